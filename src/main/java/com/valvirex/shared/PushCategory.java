/*
 * Integer codes for push message categories: 0 to 3 for the main kinds, 20 for binding, and 200
 * and 201 for debug and automated testing.
 */
package com.valvirex.shared;

/**
 * push define.
 *
 */

public class PushCategory {

    private PushCategory() {

    }

    public static final int ECHO = 0;
    public static final int SIGNALING = 1;
    public static final int BUSINESS = 2;
    public static final int REAL_NOTIFICATION = 3;
    public static final int BIND = 20;
    public static final int DEBUG = 200;
    public static final int AUTOTEST = 201;
}
