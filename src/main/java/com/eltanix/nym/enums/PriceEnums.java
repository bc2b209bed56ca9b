/*
 * Declares an enum type with no constants, fields or methods.
 */
package com.eltanix.nym.enums;

public enum PriceEnums {
    ;
}
