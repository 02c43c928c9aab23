package com.valvirex.util;

/**
 * Booleans travel through {@link com.valvirex.msg.Msg} int arguments as 1 (true) and 0 (false).
 */
public final class Booleans {

    private Booleans() {
    }

    /**
     * Only 1 is true; 0, {@link com.valvirex.msg.Msg#DEFAULT_INT} and any other value are false.
     */
    public static boolean i2b(int value) {
        return value == 1;
    }

    public static int b2i(boolean value) {
        return value ? 1 : 0;
    }
}
