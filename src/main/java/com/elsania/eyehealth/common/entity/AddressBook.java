package com.elsania.eyehealth.common.entity;

/**
 * Reply type of the template call ApiService.getAddressBook (GET "text"). No caller reads a
 * member, so it declares none.
 */
public class AddressBook {
}
