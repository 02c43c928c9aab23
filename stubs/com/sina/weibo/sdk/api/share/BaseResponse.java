/*
 * Stand-in for the old Sina Weibo Android SDK (weibosdkcore 3.x, package com.sina.weibo.sdk.api;
 * not served by Maven Central): BaseResponse, the answer of the Weibo app (errCode 0 ok, 1 cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
