/*
 * Shows one pushed message passed in as a MessageBean under the "MsgPushData" extra.
 * loadMessageDetail fills the views through showMessageDetail, except for mediaShare messages of
 * ctype "hvideo", which are fetched from MsgPresenter by cid. For those, showMsgData stores the
 * returned video URL and poster in the bean and runs showMessageDetail. The action type and ctype
 * then decide which panels appear and what the bottom button says, and onClick() carries out the
 * matching action. Downloads need storage permission, and onPermissionGranted runs the download
 * again. All video playback is released on pause.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.core.bean.home.MsgDe;
import com.zalritix.videoplus.client.core.contract.home.DownloadContract;
import com.zalritix.videoplus.client.core.contract.person.DownloadPresenter.DownloadView;
import com.zalritix.videoplus.client.core.home.MsgPresenter;
import com.zalritix.videoplus.client.core.presenter.DownloadPresenter;
import com.zalritix.videoplus.client.core.view.album.ui.AlbumBaseActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.push.MessageManager;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.PermissionUtils2;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心详情页
 */
public class MsgDetailActivity extends AlbumBaseActivity
        implements DownloadContract.View2,DownloadView {

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.ib_shijia_play)
    ImageButton ibShijiaPlay;
    @BindView(R.id.videoview_mediaplayer)
    JCVideoPlayerStandard mVideoView;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_director)
    TextView tvVideoDirector;
    @BindView(R.id.tv_video_actor)
    TextView tvVideoActor;
    @BindView(R.id.pb_video)
    ProgressBar pbVideo;
    @BindView(R.id.btn_bottm)
    Button btnBottm;
    @BindView(R.id.fl_1)
    FrameLayout fl1;
    @BindView(R.id.fl_2)
    FrameLayout fl2;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;

    /**
     * Downloads into shared storage and reports back through onDownloadSuccess and
     * onDownloadFailed.
     */
    private DownloadPresenter downloadHelper;
    /**
     * Loads details for "hvideo" messages and delivers them to showMsgData, showError or
     * showNetworkError.
     */
    private MsgPresenter videoPresenter;
    /**
     * The message on screen. showMsgData changes its action data and poster, and the buttons and
     * the download read it later.
     */
    MessageBean pushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        videoPresenter = new MsgPresenter(this);
        downloadHelper = new DownloadPresenter(MsgDetailActivity.this, this);
        setToolbarTitle(getString(R.string.msg_detail_title));
        // state 0: loading
        loadResultView.setState(0);
        loadMessageDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    private void loadMessageDetail() {
        // The bean is read from the intent on every call, including retries from the result view.
        pushMessage = (MessageBean) getIntent().getSerializableExtra("MsgPushData");
        if (pushMessage != null) {
            // An exception thrown while reading the data or filling the views is logged. The
            // visibility setup below still runs.
            try {
                switch (pushMessage.getActionType()) {
                    case "mediaShare":
                        try {
                            JSONObject json = MessageManager.getDataJson(pushMessage);
                            // ctypes other than video, photo and hvideo leave the detail views
                            // unfilled.
                            switch (json.optString("ctype")) {
                                case "video":
                                case "photo":
                                    showMessageDetail();
                                    break;
                                // "hvideo" content is fetched by its cid. The view is only filled
                                // in when showMsgData arrives.
                                case "hvideo":
                                    videoPresenter.loadMessageDetail(json.optString("cid"));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        showMessageDetail();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button is shown by default; the cases below either relabel it or hide it.
            btnBottm.setVisibility(View.VISIBLE);
            loadResultView.setState(4);
            String ctype = MessageManager.getDataJson(pushMessage).optString("ctype");
            // For example, albumShare with ctype "photo" shows ivShare and fl2 and labels the
            // button for download. text messages keep the button only for "vipExpired", and
            // mediaShare "hvideo" hides it.
            switch (pushMessage.getActionType()) {
                case "text":
                    tvDesc.setVisibility(View.VISIBLE);
                    switch (ctype) {
                        case "vipExpired":
                            btnBottm.setText(getString(R.string.msg_vip));
                            break;
                        default:
                            btnBottm.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "albumShare":
                    switch (ctype) {
                        case "video":
                            fl2.setVisibility(View.VISIBLE);
                            btnBottm.setText(getString(R.string.msg_download));
                            break;
                        case "photo":
                            ivShare.setVisibility(View.VISIBLE);
                            fl2.setVisibility(View.VISIBLE);
                            btnBottm.setText(getString(R.string.msg_download));
                            break;
                    }
                    break;
                case "mediaShare":
                    switch (ctype) {
                        case "hvideo":
                            tvDesc.setVisibility(View.VISIBLE);
                            fl2.setVisibility(View.VISIBLE);
                            btnBottm.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case "invite":
                    fl1.setVisibility(View.VISIBLE);
                    btnBottm.setText(getString(R.string.msg_accept));
                    break;
                case "share":
                    tvDesc.setVisibility(View.VISIBLE);
                    fl1.setVisibility(View.VISIBLE);
                    btnBottm.setText(getString(R.string.msg_watch));
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    /**
     * 下载成功
     *
     * @param path 文件路径
     */
    @Override
    public void onDownloadSuccess(String path) {
        dismissLoading();
        ToastUtils.showIconToast(this, R.drawable.img_success, R.string.album_download_success);
        // The scan broadcast lets the media scanner index the new file so gallery apps can list
        // it.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed() {
        dismissLoading();
        ToastUtils.showIconToast(this, R.drawable.img_failed, R.string.album_download_failed);
    }

    /**
     * 消息详情无数据
     */
    @Override
    public void showError() {
        loadResultView.setState(2);
    }

    /**
     * 消息详情加载失败
     */
    @Override
    public void showNetworkError() {
        loadResultView.setState(3);
    }

    @OnClick({R.id.load_result_view, R.id.ib_shijia_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadMessageDetail();
                break;
            case R.id.ib_shijia_play:
                // The play button routes the message through MessageManager instead of playing it
                // here.
                MessageManager.goActivity(pushMessage, this);
                break;
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> grantedPermissions, boolean isAllGranted) {
        // requestCode and the grant results are not checked here; downloadVideo runs again after
        // any grant callback.
        downloadVideo();
    }

    @OnClick(R.id.btn_bottm)
    public void onClick() {
        // Each case matches the label set in loadMessageDetail: VIP for "text", download for
        // "albumShare", and MessageManager routing for "share" and "invite". Other action types do
        // nothing.
        switch (pushMessage.getActionType()) {
            case "text":
                startActivity(new Intent(this, OpenVipActivity.class));
                break;
            case "albumShare":
                downloadVideo();
                break;
            case "share":
            case "invite":
                MessageManager.goActivity(pushMessage, this);
                break;
        }
    }

    private void downloadVideo() {
        // The download starts only when this returns true; otherwise the onPermissionGranted
        // callback calls downloadVideo again.
        if (PermissionUtils2.requestStoragePermissions(this, 8)) {
            String linkUrl = MessageManager.getDataJson(pushMessage).optString("linkUrl");
            showLoading(R.string.album_downloading);
            // The file name is everything after the last '/': "a/b/clip.mp4" gives "clip.mp4".
            // With no '/', lastIndexOf gives -1 and the whole string is used.
            String fileName = linkUrl.substring(linkUrl.lastIndexOf('/') + 1);
            Log.i("mmsg","download name:"+fileName);
            // The file is saved under DCIM/download in external storage.
            downloadHelper.downloadFile(
                    Environment.getExternalStorageDirectory().getPath() + "/DCIM/download",
                    fileName, linkUrl);
        }
    }

    /**
     * 显示消息详情
     */
    private void showMessageDetail() {
        // expJson supplies the program name, director and actor. dataJson's linkUrl serves both as
        // the player's source and as the image shown in ivShare.
        JSONObject expJson = MessageManager.getExpJson(pushMessage);
        JSONObject dataJson = MessageManager.getDataJson(pushMessage);
        loadResultView.setState(4);
        tvTitle.setText(pushMessage.getTitle());
        // sendTime is held as text and parsed back to a long here.
        tvTime.setText(TimeUtils.formatRelativeTime(Long.parseLong(pushMessage.getSendTime())));
        tvDesc.setText(Html.fromHtml(pushMessage.getDesc()));
        // LinkMovementMethod makes links in the HTML description respond to taps.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        ImageLoader2.getInstance().loadImageWithPlaceholder(this, pushMessage.getPosterUrl(), R.drawable.icon_load_bg, ivBg);

        tvVideoTitle.setText(expJson.optString("pName"));
        // The director and actor lines are set only when non-empty, each with a colored label in
        // front of the value.
        if (!TextUtils.isEmpty(expJson.optString("direct"))) {
            tvVideoDirector.setText(Html.fromHtml("<font color='#04D170'>导演  </font>" + expJson.optString("direct")));
        }
        if (!TextUtils.isEmpty(expJson.optString("actor"))) {
            tvVideoActor.setText(Html.fromHtml("<font color='#04D170'>主演  </font>" + expJson.optString("actor")));
        }
        String videoUrl = dataJson.optString("linkUrl");
        String poster = pushMessage.getPosterUrl();
        mVideoView.setUp(videoUrl, 0, "");
        ImageLoader2.getInstance().loadImageWithPlaceholder(this, poster, com.galtetia.bj.calllib.R.color.black, mVideoView.thumbImageView);
        // setCanShow(false) and setShowfull(false) of the modified player: no title, no full-screen button.
        mVideoView.titleTextView.setVisibility(View.GONE);
        mVideoView.fullscreenButton.setVisibility(View.GONE);
        // The same linkUrl given to the player is loaded as the shared image, with a placeholder
        // while it loads.
        ImageLoader2.getInstance().loadImageWithPlaceholder(this, dataJson.optString("linkUrl"), R.drawable.icon_holder_msg, ivShare);
    }

    /**
     * 加载消息详情成功
     */
    @Override
    public void showMsgData(MsgDe data) {
        try {
            // Replaces the bean's action data with a JSON that holds only linkUrl, so
            // showMessageDetail reads the fetched video URL from it through getDataJson.
            JSONObject json = new JSONObject();
            json.put("linkUrl", data.getVideoUrl());
            pushMessage.setActionData(json.toString());
            pushMessage.setPosterUrl(data.getPoster());
            showMessageDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
