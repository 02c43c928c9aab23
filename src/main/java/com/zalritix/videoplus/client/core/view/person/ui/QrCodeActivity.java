package com.zalritix.videoplus.client.core.view.person.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.QrCodeCallback;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.contract.person.QrCodeContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.QrCodePresenter;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.QrCodeGenerator;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's own QR code, made from the code text the multi-screen server returns, with the app
 * icon in the middle. Friends and TVs scan it to add this user.
 */
public class QrCodeActivity extends BaseToolbarActivity implements QrCodeContract.QrCodeView {

    ImageView ivQrCode;
    ImageView ivHead;
    TextView tvNickname;
    private QrCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivQrCode = (ImageView) findViewById(R.id.iv_qrcode);
        ivHead = (ImageView) findViewById(R.id.iv_qrcode_head);
        tvNickname = (TextView) findViewById(R.id.tv_qrcode_nickname);
        setToolbarTitle(getString(R.string.my_qrcode));
        presenter = new QrCodePresenter(this);
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        tvNickname.setText(user.getNickName());
        ImageLoader2.getInstance().loadCircleAvatar(this, user.getFaceImg(), ivHead);
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(user.getUid()));
        ServerConfig.getInstance();
        params.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        RetrofitClient.getInstance().getImcApi().makeQRCode(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QrCodeCallback(MsConnectManager.getInstance().mcRequests, IMCApi.MC.makeQRCode,
                        new com.zalritix.videoplus.client.core.presenter.QrCodeCallback(presenter)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void showQrCode(String url) {
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap qrCode = QrCodeGenerator.createQrCodeWithLogo(url, logo);
        if (qrCode != null) {
            ivQrCode.setImageBitmap(qrCode);
        } else {
            showError(getString(R.string.qrcode_failed));
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
