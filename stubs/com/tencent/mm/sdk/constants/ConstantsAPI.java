/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk; not served by
 * Maven Central, whose opensdk uses the other package com.tencent.mm.opensdk): ConstantsAPI, the command types of requests and responses.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;
}
