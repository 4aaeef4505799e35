/*
 * Returns a fixed code string when month is 2 and "nocode" for any other value.
 */
package com.mimetra.logoquiz.util;

public class CodeLookup {

    public static String getCode(int month) {
        if (month + 2 == 4) {
            return "CODE_PART_PLACEHOLDER";
        }

        return "nocode";
    }
}
