/*
 * Declares an empty public class with no fields or methods.
 */
package com.fast.frame.dialog;

public class Utils {
}
