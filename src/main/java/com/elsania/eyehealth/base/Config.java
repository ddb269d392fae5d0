/*
 * Declares an empty interface with no constants or methods.
 */
package com.elsania.eyehealth.base;

public interface Config {
}
