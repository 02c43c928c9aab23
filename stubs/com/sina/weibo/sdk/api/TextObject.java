/*
 * Stand-in for the old Sina Weibo Android SDK (weibosdkcore 3.x, package com.sina.weibo.sdk.api;
 * not served by Maven Central): TextObject, the text part of a Weibo post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String actionUrl;
}
