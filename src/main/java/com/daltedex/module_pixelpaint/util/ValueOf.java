/*
 * Converts a double to an int with a plain Java cast, which truncates toward zero.
 */
package com.daltedex.module_pixelpaint.util;

public class ValueOf {

    public static int toInt(double value) {
        return (int) value;
    }
}
