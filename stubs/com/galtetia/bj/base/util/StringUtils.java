/*
 * Stand-in of the galtetia "base" library (not served by any registry), written for this build.
 */
package com.galtetia.bj.base.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
