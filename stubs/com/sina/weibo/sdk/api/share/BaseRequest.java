/*
 * Stand-in for the old Sina Weibo Android SDK (weibosdkcore 3.x, package com.sina.weibo.sdk.api;
 * not served by Maven Central): BaseRequest, a request sent to the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
