package com.zalritix.videoplus.client.core.view.play.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalritix.videoplus.client.core.bean.play.ShareBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.media.SharePresenter;
import com.zalritix.videoplus.client.core.presenter.play.ShareContract;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ShareUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Share sheet of the player (portrait; ShareActivityLand is the landscape one). The user picks a
 * channel, may add a comment and pick the share point (the current position, or 30 or 60 seconds
 * earlier), then confirms. Friends get an in-app message through ChatInviteActivity; the other
 * channels first register the share with the server, then open the channel with a link to the
 * video share page.
 */
public class ShareActivity extends Activity implements ShareContract.ShareView {

    @BindView(R.id.tv_share_friend)
    TextView tvShareFriend;
    @BindView(R.id.tv_share_weixin)
    TextView tvShareWeixin;
    @BindView(R.id.tv_share_circle)
    TextView tvShareCircle;
    @BindView(R.id.tv_share_weibo)
    TextView tvShareWeibo;
    @BindView(R.id.tv_share_contact)
    TextView tvShareContact;
    @BindView(R.id.tv_share_cancle)
    TextView tvShareCancle;
    @BindView(R.id.activity_share_rl)
    RelativeLayout activityShareRl;
    @BindView(R.id.activity_share_et)
    EditText activityShareEt;
    @BindView(R.id.activity_share_pre30)
    TextView sharePre30;
    @BindView(R.id.activity_share_pre60)
    TextView sharePre60;
    @BindView(R.id.activity_sharebutton_cancel)
    Button btShareCancel;
    @BindView(R.id.activity_sharebutton_confirm)
    Button btShareConfirm;
    @BindView(R.id.activity_share_llcenter)
    LinearLayout shareLlcenter;
    @BindView(R.id.activity_share_llbuttom)
    LinearLayout shareLlbuttom;
    @BindView(R.id.activity_share_title)
    TextView activityShareTitle;

    private Unbinder unbinder;
    private SharePresenter presenter;
    private Bundle extras;
    /** The play parameters of the share sent to the server, with the share point and comment. */
    private Bundle shareExtras;
    /** The chosen channel: friend, weixin, circle, weibo or contact. */
    private String channel = "";
    /** Seconds before the current position the share starts at (0, 30 or 60). */
    private int rewindSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = new SharePresenter(this, this);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        activityShareTitle.setText(extras.getString("contentName"));
        // The channel list shows first; the comment panel after a channel is picked.
        shareLlcenter.setVisibility(View.GONE);
        shareLlbuttom.setVisibility(View.VISIBLE);
    }

    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_friend:
                chooseChannel("friend");
                break;
            case R.id.tv_share_weixin:
                chooseChannel("weixin");
                break;
            case R.id.tv_share_circle:
                chooseChannel("circle");
                break;
            case R.id.tv_share_weibo:
                chooseChannel("weibo");
                break;
            case R.id.tv_share_contact:
                chooseChannel("contact");
                break;
            case R.id.activity_share_pre30:
                selectRewind(30);
                break;
            case R.id.activity_share_pre60:
                selectRewind(60);
                break;
            case R.id.activity_sharebutton_confirm:
                share();
                break;
            case R.id.activity_sharebutton_cancel:
                shareLlcenter.setVisibility(View.GONE);
                shareLlbuttom.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_share_cancle:
            case R.id.activity_share_rl:
                finish();
                break;
            default:
                break;
        }
    }

    private void chooseChannel(String channel) {
        this.channel = channel;
        shareLlbuttom.setVisibility(View.GONE);
        shareLlcenter.setVisibility(View.VISIBLE);
    }

    /** Tapping the chosen rewind again goes back to the current position. */
    private void selectRewind(int seconds) {
        rewindSeconds = rewindSeconds == seconds ? 0 : seconds;
        sharePre30.setSelected(rewindSeconds == 30);
        sharePre60.setSelected(rewindSeconds == 60);
    }

    /** The play position shared, in ms. */
    private int sharePoint() {
        return Math.max(0, extras.getInt("datePoint") - rewindSeconds * 1000);
    }

    private void share() {
        Bundle bundle = new Bundle(extras);
        bundle.putInt("datePoint", sharePoint());
        if (!TextUtils.isEmpty(activityShareEt.getText())) {
            bundle.putString("comment", activityShareEt.getText().toString());
        }
        if ("friend".equals(channel)) {
            Intent intent = new Intent(this, ChatInviteActivity.class);
            bundle.putInt("InviteType", 6);
            bundle.putString("InviteTitle", ChatUtils.buildShareContentJson(bundle, 6).optString("content"));
            bundle.putString("InviteContentObject", ChatUtils.buildShareContentJson(bundle, 6).toString());
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        shareExtras = bundle;
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        params.put("contentType", extras.getString("contentType", ""));
        params.put("contentName", extras.getString("contentName", ""));
        params.put("uuid", extras.getString("uuid", ""));
        params.put("point", String.valueOf(sharePoint() / 1000));
        params.put("channel", String.valueOf(ShareUtils.getShareChannelCode(channel)));
        presenter.requestShare(params);
    }

    @Override
    public void onShareData(ShareBean shareBean) {
        // The page link carries the same play parameters as an in-app share.
        String url = ServerConfig.getInstance().getConfig("BIMS_VIDEO_SHARE_SERVICE") + "?" + ChatUtils.buildPlayParams(shareExtras).substring(1);
        String desc = shareExtras.getString("comment", "");
        ShareUtils.share(this, url, null, extras.getString("contentName", ""), desc, channel);
        reportShare(0);
        finish();
    }

    @Override
    public void onShareComplete() {
        ToastUtils.showToast(this, getString(R.string.share_failure));
        reportShare(1);
    }

    /** result: 0 shared, 1 failed. */
    private void reportShare(int result) {
        EventBean.Share_Video shareVideo = new EventBean.Share_Video();
        shareVideo.share_id = "";
        shareVideo.result = result;
        shareVideo.type = 0;
        shareVideo.way = ShareUtils.getShareChannelCode(channel);
        shareVideo.uuid = extras.getString("uuid");
        shareVideo.cid = extras.getString("pID");
        shareVideo.pid = extras.getString("programId");
        shareVideo.time = extras.getInt("time");
        shareVideo.point = String.valueOf(sharePoint() / 1000);
        shareVideo.source = extras.getInt("source");
        EventReporter.reportEvent("share", shareVideo);
    }
}
