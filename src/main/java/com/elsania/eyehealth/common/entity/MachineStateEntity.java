/*
 * Declares an empty type with no fields, constructors beyond the default, or methods.
 */
package com.elsania.eyehealth.common.entity;

public class MachineStateEntity {
}
