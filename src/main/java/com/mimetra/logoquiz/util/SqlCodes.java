/*
 * prepare does nothing; getSqlMarker returns a fixed string when month is 3 and "nocode" for any
 * other value.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

public class SqlCodes {

    public static void prepare(Context ctx) {
    }

    public static String getSqlMarker(int month) {
        if (month + 3 == 6) {
            return "SQL_CODE_PART_PLACEHOLDER";
        }

        return "nocode";
    }

}
