/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk; not served by
 * Maven Central, whose opensdk uses the other package com.tencent.mm.opensdk): BaseReq, a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
