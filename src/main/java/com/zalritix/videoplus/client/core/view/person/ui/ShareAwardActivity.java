/*
 * Shows the award sharing page. onCreate binds the views, chooses which invite and tip views are
 * visible, styles the tip text, and prepares three shared values from the current user and server
 * config: a web link, a QR code bitmap and a title string. Click listeners on the three share
 * views then read those values to send a WeChat webpage message to a chat or to the timeline, or
 * to show the QR bitmap in a dialog. The InviteContract.InviteView callbacks dismiss the loading
 * dialog when one exists and switch the invite overlay, tip, success text, button and input
 * between states. onResume reports the page id to ZalritixClickAgent.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.contract.person.InviteContract;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.pay.WeChatApiFactory;
import com.zalritix.videoplus.client.core.presenter.SharePresenter;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.QrCodeGenerator;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ShareUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;

/**
 * Implements InviteView so the presenter created in onCreate, which is given this activity, can
 * report invite results through the four callbacks below.
 */
public class ShareAwardActivity extends BaseToolbarActivity implements InviteContract.InviteView {
    static final String TAG = ShareAwardActivity.class.getSimpleName();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_award_layout;
    }

    @BindView(R.id.tv_share_tips)
    TextView share_tip;
    @BindView(R.id.tv_other_add)
    TextView otherAdd;
    @BindView(R.id.tv_shareWX)
    TextView share_wx;
    @BindView(R.id.tv_shareFC)
    TextView share_fc;
    @BindView(R.id.tv_shareQR)
    TextView share_qr;
    @BindView(R.id.tv_js_invite_tips)
    TextView jsInviteTip;//江苏邀请码提示
    @BindView(R.id.tv_invite_success)
    TextView invite_success;
    @BindView(R.id.btn_invite_share)
    Button invite_btn;
    @BindView(R.id.et_invite_share)
    EditText invite_edit;
    @BindView(R.id.rl_js_invite)
    RelativeLayout jsInvite;//江苏邀请遮罩
    /**
     * Character index where the tip string changes from black full-size text to gray text at 0.7
     * times size; the tip resource must be at least this long, or setSpan throws an
     * IndexOutOfBoundsException.
     */
    private int titleSplitIndex = 10;
    Bitmap shareBitmap;
    String shareUrl;
    /**
     * Edge length in pixels of the square WeChat thumbnail, used for both width and height when
     * scaling the launcher icon.
     */
    private final int thumbSize = 110;
    String shareContent;
    IWXAPI wxApi;
    /**
     * Read once in onCreate and cached for both share listeners, so a WeChat install made while
     * the page is open is only seen after the activity is recreated.
     */
    boolean isWxInstalled;
    InviteContract.InvitePresenter presenter;


    /**
     * Loading dialog for the invite-state query; it stays null when that query is not started, so
     * every callback checks it before dismissing.
     */
    private LoadingDialog progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The WeChat API object is created before the listeners are attached, so both share
        // buttons reuse it and its install check.
        wxApi = WeChatApiFactory.createWxApi(ShareAwardActivity.this);
        isWxInstalled = wxApi.isWXAppInstalled();
        presenter = new SharePresenter(this);
        String rightText = getResources().getString(R.string.share_award_tip);
        if ("TPJS".equals("TPHLJ")) {//江苏
            jsInvite.setVisibility(View.GONE);
            jsInviteTip.setVisibility(View.GONE);
            share_tip.setVisibility(View.GONE);
            otherAdd.setVisibility(View.GONE);
            progressHelper = new LoadingDialog(this);
            progressHelper.show();
            presenter.queryInviteState();//查询当前用户是否需要邀请码
            invite_btn = (Button) findViewById(R.id.btn_invite_share);
            invite_edit = (EditText) findViewById(R.id.et_invite_share);
            invite_success = (TextView) findViewById(R.id.tv_invite_success);
            invite_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = invite_edit.getText().toString();
                    if (TextUtils.isEmpty(code) || code.length() < 11) {
                        ToastUtils.showToast(ShareAwardActivity.this, getResources().getString(R.string.share_award_input_right_no));
                    } else {
                        presenter.sendInvite(code);
                    }
                }
            });
        } else {//非江苏
            // Both invite views stay hidden in this branch, while the tip and the extra line are
            // shown.
            jsInvite.setVisibility(View.GONE);
            jsInviteTip.setVisibility(View.GONE);
            share_tip.setVisibility(View.VISIBLE);
            otherAdd.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(rightText);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
            RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.7f);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_color_black));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.font_color_gray));
            // The spans split the tip at titleSplitIndex. For a 24-character tip, characters 0 to
            // 9 are full size and black, and characters 10 to 23 are 0.7 size and gray.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text inserted at their
            // edges.
            spannableString.setSpan(sizeSpan, 0, titleSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan2, titleSplitIndex, rightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan, 0, titleSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundColorSpan2, titleSplitIndex, rightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            share_tip.setText(spannableString);
        }
        setToolbarTitle(getString(R.string.my_award));
        // The current user supplies the display name for the share link; an empty nickname falls
        // back to the phone number.
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        StringBuffer stringBuffer = new StringBuffer();
        String name = userInfo.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = userInfo.getPhoneNo();
        }
        String dfsTempUrl = ServerConfig.getInstance().getConfig("BIMS_SHARE_UPLOAD_URL");
        // The imageUrl parameter is added only when a face image is set. With config value U, name
        // N and avatar A the link is U?userName=N&imageUrl=A; without an avatar it is
        // U?userName=N.
        if (userInfo.getFaceImg() != null) {
            String avatar = userInfo.getFaceImg();
            stringBuffer.append(dfsTempUrl).append("?userName=").append(name).append("&imageUrl=").append(avatar);
        } else {
            stringBuffer.append(dfsTempUrl).append("?userName=").append(name);
        }
        shareUrl = new String(stringBuffer);
        // The QR code encodes the BIMS_PHONEAPK config value with the launcher icon as its logo;
        // it is built once here and shown by the QR click listener.
        shareBitmap = QrCodeGenerator.createQrCodeWithLogo(ServerConfig.getInstance().getConfig("BIMS_PHONEAPK"), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        shareContent = getResources().getString(R.string.share_hjt_content);

        // Chat share: the message title is read from the same string resource that fills
        // shareContent.
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWxInstalled) {
                    Log.d(TAG, "shareaward wechat start");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = getResources().getString(R.string.share_hjt_content);
                    // The launcher icon is decoded again on each click and scaled to 110 by 110
                    // with filtering. The unscaled bitmap is recycled only after the scaled copy
                    // exists, and the copy's PNG bytes become the thumbnail.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);
                    thumb.recycle();
                    msg.thumbData = ShareUtils.toPngBytes(thumbBmp);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id differs from the timeline share's only in its second
                    // label, weixin versus circle.
                    req.transaction = ShareUtils.buildTransactionId("shareAward", "weixin", "", "");
                    req.message = msg;
                    // WXSceneSession sends the webpage to a chat the user picks inside WeChat.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    wxApi.sendReq(req);
                } else {
                    Toast.makeText(ShareAwardActivity.this, getResources().getString(R.string.share_award_no_wechat), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "shareaward  wechat end");
                }
            }
        });
        // Timeline share: the same webpage message as the chat share, but titled with shareContent
        // and sent with WXSceneTimeline.
        share_fc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWxInstalled) {
                    Log.d(TAG, "shareaward wechat circle  start");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareUrl;

                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareContent;
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, thumbSize, thumbSize, true);
                    thumb.recycle();
                    msg.thumbData = ShareUtils.toPngBytes(thumbBmp);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ShareUtils.buildTransactionId("shareAward", "circle", "", "");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    wxApi.sendReq(req);
                    Log.d(TAG, "shareaward wechat circle  end");
                } else {
                    Toast.makeText(ShareAwardActivity.this, getResources().getString(R.string.share_award_no_wechat), Toast.LENGTH_SHORT).show();
                }

            }
        });
        share_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog layout is inflated with no parent, because the AlertDialog window
                // becomes its container below.
                View view = LayoutInflater.from(ShareAwardActivity.this).inflate(R.layout.dialogs_award_share, null);
                ImageView img = (ImageView) view.findViewById(R.id.dialogs_award_picture);
                img.setImageBitmap(shareBitmap);
                Dialog alertDialog = new AlertDialog.Builder(ShareAwardActivity.this, R.style.alertdialog_loading).create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                // show() has to come before setContentView, because AlertDialog installs its own
                // content the first time it is shown, which would replace a view set earlier.
                alertDialog.show();
                alertDialog.getWindow().setContentView(view);
                // The U_Push event is logged every time the QR dialog is opened.
                EventTracker.onEvent(ShareAwardActivity.this, "U_Push");
            }
        });
    }

    /**
     * Already invited: shows the overlay with the success text and removes the tip, button and
     * input, so no further code can be entered.
     */
    @Override
    public final void onAlreadyInvited() {
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        jsInvite.setVisibility(View.VISIBLE);
        jsInviteTip.setVisibility(View.GONE);
        invite_success.setVisibility(View.VISIBLE);
        invite_btn.setVisibility(View.GONE);
        invite_edit.setVisibility(View.GONE);
    }

    /**
     * Invite accepted: hides the keyboard, then swaps the tip, button and input for the success
     * text; the overlay visibility is left unchanged.
     */
    @Override
    public final void onInviteSent() {
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        jsInviteTip.setVisibility(View.GONE);
        invite_success.setVisibility(View.VISIBLE);
        invite_btn.setVisibility(View.GONE);
        invite_edit.setVisibility(View.GONE);
    }

    /**
     * Request failed: shows the overlay and its tip, and leaves the button and input visibility as
     * they were.
     */
    @Override
    public final void onRequestFailed() {
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        jsInvite.setVisibility(View.VISIBLE);
        jsInviteTip.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the same view changes as onRequestFailed, then adds a no-network toast.
     */
    @Override
    public final void onNetworkError() {
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
        jsInvite.setVisibility(View.VISIBLE);
        jsInviteTip.setVisibility(View.VISIBLE);
        showToast(R.string.toast_no_network);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Reports getPageName to the click agent on every resume, so the current page id is set
        // again each time the user returns.
        super.onResume();
        ZalritixClickAgent.setCurWidgetId(getPageName());
    }

    @Override
    public final String getPageName() {
        // Page id reported to ZalritixClickAgent in onResume.
        return "5.11";
    }
}
