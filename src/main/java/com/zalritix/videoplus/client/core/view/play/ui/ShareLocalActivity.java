package com.zalritix.videoplus.client.core.view.play.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ShareUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.utils.upload.CloudUploader;

import java.io.File;

/**
 * Share sheet for things other than the player: a web page (type 0, "path" is its URL), a local
 * image (1) or video (2) from the album, or a hot short video (5, "contentId"). Friends get an
 * in-app message through ChatInviteActivity; the other channels open with a link: the page itself,
 * the uploaded file, or the hot video share page.
 */
public class ShareLocalActivity extends Activity {

    @BindView(R.id.activity_sharelocal_title)
    TextView tvShareTitle;
    @BindView(R.id.activity_sharelocal_thumb)
    ImageView ivShareThumb;
    @BindView(R.id.activity_sharelocal_et)
    EditText etShareText;
    @BindView(R.id.activity_sharelocalbt_cancel)
    Button btShareCancel;
    @BindView(R.id.activity_sharelocalbt_confirm)
    Button btShareConfirm;
    @BindView(R.id.activity_sharelocal_llcenter)
    LinearLayout llSharecenter;
    @BindView(R.id.tv_sharelocal_friend)
    TextView tvSharelocalFriend;
    @BindView(R.id.tv_sharelocal_weixin)
    TextView tvSharelocalWeixin;
    @BindView(R.id.tv_sharelocal_circle)
    TextView tvSharelocalCircle;
    @BindView(R.id.tv_sharelocal_weibo)
    TextView tvSharelocalWeibo;
    @BindView(R.id.tv_sharelocal_contact)
    TextView tvSharelocalContact;
    @BindView(R.id.tv_sharelocal_cancle)
    TextView tvSharelocalCancle;
    @BindView(R.id.activity_sharelocal_llbuttom)
    LinearLayout llSharebuttom;
    @BindView(R.id.activity_share_rl)
    RelativeLayout activityShareRl;
    @BindView(R.id.activity_sharelocal_play)
    ImageView activitySharePlay;

    /** The last share started here, reported once its result is known. */
    private static int lastType;
    private static String lastChannel = "";
    private static String lastUrl = "";
    private static String lastContentId = "";

    private Unbinder unbinder;
    private Bundle extras;
    private int type;
    private String channel = "";
    private String title = "";
    private LoadingDialog loadingDialog;

    /**
     * Reports the result of the last share (also called by ChatInviteActivity for friend shares).
     */
    public static void recordShareResult(boolean success) {
        if (lastType == 0) {
            EventBean.Share_Topic topic = new EventBean.Share_Topic();
            topic.type = lastType;
            topic.way = ShareUtils.getShareChannelCode(lastChannel);
            topic.url = lastUrl;
            topic.result = success ? 0 : 1;
            topic.share_id = "";
            EventReporter.reportEvent("share", topic);
        } else {
            EventBean.Share_Video video = new EventBean.Share_Video();
            video.type = lastType;
            video.way = ShareUtils.getShareChannelCode(lastChannel);
            video.point = "0";
            video.result = success ? 0 : 1;
            video.share_id = "";
            video.cid = lastContentId;
            video.uuid = lastUrl;
            EventReporter.reportEvent("share", video);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_local);
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        type = extras.getInt("type", 0);
        String path = extras.getString("path");
        switch (type) {
            case 0:
                title = extras.getString("webTitle", "");
                // A web page can not be sent to friends in the app.
                tvSharelocalFriend.setVisibility(View.GONE);
                break;
            case 5:
                title = extras.getString("hotTitle", "");
                break;
            default:
                title = TextUtils.isEmpty(path) ? "" : new File(path).getName();
                break;
        }
        tvShareTitle.setText(title);
        String thumb = extras.getString("thumbPath");
        if (type == 1 || type == 2) {
            thumb = "file://" + (TextUtils.isEmpty(thumb) ? path : thumb);
        }
        ImageLoader2.loadImageOrHide(this, thumb, ivShareThumb);
        activitySharePlay.setVisibility(type == 2 || type == 5 ? View.VISIBLE : View.GONE);
        llSharecenter.setVisibility(View.GONE);
        llSharebuttom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
        unbinder.unbind();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sharelocal_friend:
                shareToFriends();
                break;
            case R.id.tv_sharelocal_weixin:
                chooseChannel("weixin");
                break;
            case R.id.tv_sharelocal_circle:
                chooseChannel("circle");
                break;
            case R.id.tv_sharelocal_weibo:
                chooseChannel("weibo");
                break;
            case R.id.tv_sharelocal_contact:
                chooseChannel("contact");
                break;
            case R.id.activity_sharelocalbt_confirm:
                shareToChannel();
                break;
            case R.id.activity_sharelocalbt_cancel:
                llSharecenter.setVisibility(View.GONE);
                llSharebuttom.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sharelocal_cancle:
            case R.id.activity_share_rl:
                finish();
                break;
            default:
                break;
        }
    }

    private void chooseChannel(String channel) {
        this.channel = channel;
        llSharebuttom.setVisibility(View.GONE);
        llSharecenter.setVisibility(View.VISIBLE);
    }

    private void remember(String url) {
        lastType = type;
        lastChannel = channel;
        lastUrl = url == null ? "" : url;
        lastContentId = extras.getString("contentId", "");
    }

    /** Images are invite type 26, videos 11 and hot videos 28; the local file is uploaded there. */
    private void shareToFriends() {
        channel = "friend";
        remember(extras.getString("path"));
        int inviteType = type == 1 ? 26 : (type == 2 ? 11 : 28);
        Bundle bundle = new Bundle(extras);
        bundle.putInt("types", type);
        bundle.putInt("InviteType", inviteType);
        bundle.putString("InviteTitle", ChatUtils.buildShareContentJson(bundle, inviteType).optString("content"));
        bundle.putString("InviteContentObject", ChatUtils.buildShareContentJson(bundle, inviteType).toString());
        Intent intent = new Intent(this, ChatInviteActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void shareToChannel() {
        final String desc = TextUtils.isEmpty(etShareText.getText()) ? extras.getString("hotTitle", "") : etShareText.getText().toString();
        switch (type) {
            case 0:
                share(extras.getString("path"), desc);
                break;
            case 5:
                share(ServerConfig.getInstance().getConfig("BIMS_HOT_VIDEO_SHARE_SERVICE") + "?" + ChatUtils.buildShareLinkParams(extras).substring(1), desc);
                break;
            default:
                // A local file is shared by the link of its uploaded copy.
                loadingDialog.show();
                CloudUploader.uploadAsync(extras.getString("path"), new ResponseCallback() {
                    @Override
                    public void onResponse(final Object response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                share((String) response, desc);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                remember(extras.getString("path"));
                                recordShareResult(false);
                                ToastUtils.showToast(ShareLocalActivity.this, getString(R.string.share_failure));
                            }
                        });
                    }
                });
                break;
        }
    }

    private void share(String url, String desc) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(this, getString(R.string.share_failure));
            return;
        }
        remember(url);
        ShareUtils.share(this, url, null, title, desc, channel);
        recordShareResult(true);
        finish();
    }
}
