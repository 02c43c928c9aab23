package com.huawei.hms.support.log;

import android.content.Context;

/**
 * Log node: set up with a context and a tag, then writes tag, level, message and details.
 */
interface e {
    void a(Context context, String tag);

    void a(String tag, int level, String message, String details);
}
