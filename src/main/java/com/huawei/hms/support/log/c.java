/*
 * A Runnable that keeps a tag, an integer level, a message and a details string, and passes them
 * in that order to the owner's a field when run.
 */
package com.huawei.hms.support.log;

/**
 * Log writing task
 *
 */
class c implements Runnable {
    final a$a e;
    final String a_5;
    final int b;
    final String c;
    final String d;

	c(a$a owner, String tag, int level, String message, String details) {
        this.e = owner;
        this.a_5 = tag;
        this.b = level;
        this.c = message;
        this.d = details;
    }

    @Override
    public void run() {
        this.e.a.a(this.a_5, this.b, this.c, this.d);
    }
}
