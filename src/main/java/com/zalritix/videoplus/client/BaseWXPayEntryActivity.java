package com.zalritix.videoplus.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalritix.videoplus.client.core.pay.WeChatApiFactory;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls back here (as hlj.wxapi.WXPayEntryActivity) with the result of the PayReq sent by
 * OrderPayPresenter. A paid order posts 1006, which closes the order and payment pages; any other
 * result is toasted as a failed payment.
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayresult);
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
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new MessageEvent2(1006));
            } else {
                ToastUtils.showToast(this, getString(R.string.pay_phone_payfail));
            }
        }
        finish();
    }
}
