package com.huawei.hms.support.log;

/**
 * Holder of the log node that the logging tasks b and c hand their work to.
 */
class a$a {
    final e a;

    a$a(e node) {
        this.a = node;
    }
}
