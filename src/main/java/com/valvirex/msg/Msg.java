/*
 * An event record for the bus: an int code, two int arguments, an optional object and a lazily
 * created Bundle. Instances come from the obtain overloads, which fill any omitted int with
 * DEFAULT_INT, and recycle resets the fields to that sentinel.
 */
package com.valvirex.msg;

import android.os.Bundle;

import java.util.Locale;

/**
 * Structure used to pass information between event bus
 */
public final class Msg {

    /**
     * This sentinel marks an omitted argument; a real argument equal to Integer.MIN_VALUE cannot
     * be told apart from it.
     */
    public static final int DEFAULT_INT = Integer.MIN_VALUE;

    private int what;
    private int arg1;
    private int arg2;
    private Object obj;

    private Bundle data;

    private Msg() {
    }

    private Msg(int what, int arg1, int arg2, Object obj) {
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
    }

    public static Msg obtain(int what) {
        return obtain(what, DEFAULT_INT, DEFAULT_INT, null);
    }

    public static Msg obtain(int what, int arg1) {
        return obtain(what, arg1, DEFAULT_INT, null);
    }

    public static Msg obtain(int what, int arg1, Object obj) {
        return obtain(what, arg1, DEFAULT_INT, obj);
    }

    public static Msg obtain(int what, int arg1, int arg2) {
        return obtain(what, arg1, arg2, null);
    }

    public static Msg obtain(int what, Object obj) {
        return obtain(what, DEFAULT_INT, DEFAULT_INT, obj);
    }

    /**
     * Every other overload ends up here; for example, obtain(5, obj) gives what 5 with arg1 and
     * arg2 set to DEFAULT_INT.
     */
    public static Msg obtain(int what, int arg1, int arg2, Object obj) {
        final Msg msg = new Msg();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    public final int what() {
        return what;
    }

    public final int arg1() {
        return arg1;
    }

    public final int arg2() {
        return arg2;
    }

    public final Object obj() {
        return obj;
    }

    /**
     * The bundle is created on the first call, so toString shows null for it until then.
     */
    public final Bundle data() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }


    /* package */ final void recycle() {
        what = DEFAULT_INT;
        arg1 = DEFAULT_INT;
        arg2 = DEFAULT_INT;
        obj = null;
        if (data != null) {
            // The bundle is cleared in place rather than dropped, so a later data() call returns
            // the same, now empty, instance.
            data.clear();
        }
    }

    @Override
    public final String toString() {
        // Locale.US keeps the number formatting the same whatever the device locale.
        return String.format(Locale.US,
                "Msg{what: %d, arg1: %d, arg2: %d, obj: %s, bundle: {%s}}",
                what, arg1, arg2, obj, data);
    }
}
