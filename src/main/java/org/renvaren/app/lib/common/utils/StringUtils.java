/*
 * Parses a decimal int from a string; null or non-numeric input throws NumberFormatException.
 */
package org.renvaren.app.lib.common.utils;

public class StringUtils {

    public static int getIntFromString(String value) {
        return Integer.parseInt(value);
    }
}
