/*
 * Stand-in for the old Sina Weibo Android SDK (weibosdkcore 3.x, package com.sina.weibo.sdk.api;
 * not served by Maven Central): WeiboMultiMessage, the message a share request carries.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
