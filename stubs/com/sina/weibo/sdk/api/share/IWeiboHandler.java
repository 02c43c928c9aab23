/*
 * Stand-in for the old Sina Weibo Android SDK (weibosdkcore 3.x, package com.sina.weibo.sdk.api;
 * not served by Maven Central): IWeiboHandler, whose Response the share result activity implements.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
