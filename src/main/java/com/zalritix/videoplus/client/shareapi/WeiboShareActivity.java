/*
 * Receives the result of a Weibo share and reports it to the user. The intent that started the
 * activity, and any later one delivered to it, goes to the SDK, which calls back onResponse. That
 * method shows a toast for the result code, logs a tracking event for successful video shares and
 * then closes the activity.
 */
package com.zalritix.videoplus.client.shareapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

public class WeiboShareActivity extends Activity implements IWeiboHandler.Response {
    public IWeiboShareAPI shareApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayresult);

        shareApi = WeiboShareApiFactory.createWeiboApi(this);
        shareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the API object built in onCreate, which Android runs before onNewIntent for this
        // activity instance.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0:
                ToastUtils.showIconToast(this, R.drawable.album_record_ok, R.string.album_share_success);
                // A transaction such as video_short_7 splits into video, short and 7, so index 1
                // picks the short-video flag and tracks 1; video_long_7 tracks 0.
                if (baseResponse.transaction.startsWith("video")) {
                    // 1 for short videos, 0 otherwise
                    EventTracker.trackShare(this, baseResponse.transaction.split("_")[1].equals("short")
                            ? 1 : 0, "");
                }
                break;
            case 1:
                ToastUtils.showIconToast(this, R.drawable.album_record_cancel, R.string.album_share_cancel);
                break;
            case 2:
                ToastUtils.showIconToast(this, R.drawable.album_record_cancel, R.string.share_failure);
                break;
            default:
                break;
        }
        finish();
    }
}
