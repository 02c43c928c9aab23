package com.zalritix.videoplus.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.pay.WeChatApiFactory;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

/**
 * WeChat calls back here (as hlj.wxapi.WXEntryActivity) with the result of a share sent by
 * ShareUtils or ShareAwardActivity; the result is toasted and the page closes.
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChatApiFactory.createWxApi(this);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showIconToast(this, R.drawable.album_record_ok, R.string.album_share_success);
                if (resp.transaction.startsWith("video")) {
                    // 1 for short videos, 0 otherwise
                    EventTracker.trackShare(this, resp.transaction.split("_")[1].equals("short")
                            ? 1 : 0, "");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showIconToast(this, R.drawable.album_record_cancel, R.string.album_share_cancel);
                break;
            default:
                ToastUtils.showIconToast(this, R.drawable.album_record_cancel, R.string.share_failure);
                break;
        }
        finish();
    }
}
