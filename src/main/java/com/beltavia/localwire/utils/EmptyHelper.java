/*
 * Declares an empty class with no fields or methods.
 */
package com.beltavia.localwire.utils;

public class EmptyHelper {
}
