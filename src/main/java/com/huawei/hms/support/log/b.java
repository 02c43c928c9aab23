/*
 * A Runnable that keeps a context and a message until run() passes both to the a method of the
 * owner's a field.
 */
package com.huawei.hms.support.log;

import android.content.Context;

/**
 * Contextual logging task
 *
 */
class b implements Runnable {
    final a$a c;
    final Context a_5;
    final String b;

    b(a$a owner, Context context, String message) {
        this.c = owner;
        this.a_5 = context;
        this.b = message;
    }

    @Override
    public void run() {
        this.c.a.a(this.a_5, this.b);
    }
}
