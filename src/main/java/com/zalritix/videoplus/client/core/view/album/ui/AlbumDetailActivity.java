package com.zalritix.videoplus.client.core.view.album.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.album.AlbumCastPresenter;
import com.zalritix.videoplus.client.core.contract.album.cast.AlbumUploadView;
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.SharedStringList;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An album item full screen. Images (type 1) page through the list left in SharedStringList,
 * starting at "position", and can be rotated; a video (type 2, "path", "len" in ms) plays in place.
 * The bottom bar casts the item to the bound TV (uploading it first) or shares it. A cloud album
 * item ("yun", its address in "path", its name in "name") can be downloaded.
 */
public class AlbumDetailActivity extends AlbumBaseActivity implements AlbumUploadView {

    @BindView(R.id.vp_photo_detail_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_right_rotate)
    TextView tvRightRotate;
    @BindView(R.id.tv_left_rotate)
    TextView tvLeftRotate;
    @BindView(R.id.fl_photo_rotate_layout)
    FrameLayout rotateLayout;
    @BindView(R.id.fl_album_photo_layout)
    FrameLayout photoLayout;
    @BindView(R.id.videoview_mediaplayer)
    EMVideoView mVideoView;
    @BindView(R.id.pb_mediaplayer_cacheprogess)
    ProgressBar mCacheProgressBar;
    @BindView(R.id.iv_castscreen_video_img)
    ImageView mVideoImage;
    @BindView(R.id.iv_castscreen_video_pause)
    ImageView imgPause;
    @BindView(R.id.fl_album_video_layout)
    FrameLayout videoLayout;
    @BindView(R.id.iv_album_bottom_screencast)
    ImageView mImageScreenCast;
    @BindView(R.id.iv_album_bottom_share)
    ImageView tvBottomShare;
    @BindView(R.id.iv_album_bottom_download)
    ImageView ivBottomDownload;
    @BindView(R.id.ll_album_bottom_download)
    LinearLayout llAlbumBottomDownload;

    /** 1: image, 2: video. */
    private int type;
    private String path;
    /** True for a cloud album item, whose path is its address. */
    private boolean yun;
    private List<String> paths = new ArrayList<>();
    private int position;
    /** The rotation of each image page, in degrees. */
    private final List<Float> rotations = new ArrayList<>();
    private AlbumCastPresenter presenter;
    /** True once the current item is shown on the TV, so rotations are sent there too. */
    private boolean casting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new AlbumCastPresenter(this, this);
        type = getIntent().getIntExtra("type", 1);
        path = getIntent().getStringExtra("path");
        yun = getIntent().getBooleanExtra("yun", false);
        // Local files can not be downloaded again.
        llAlbumBottomDownload.setVisibility(yun ? View.VISIBLE : View.GONE);
        setRightViews(false, 0, false, 0);
        if (type == 2) {
            photoLayout.setVisibility(View.GONE);
            rotateLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            setToolbarTitle(new File(path).getName());
            mCacheProgressBar.setVisibility(View.VISIBLE);
            mVideoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    mCacheProgressBar.setVisibility(View.GONE);
                    mVideoImage.setVisibility(View.GONE);
                    mVideoView.start();
                }
            });
            mVideoView.setVideoURI(yun ? Uri.parse(path) : Uri.fromFile(new File(path)));
        } else {
            videoLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            rotateLayout.setVisibility(View.VISIBLE);
            if (SharedStringList.getInstance().list != null) {
                paths = SharedStringList.getInstance().list;
            } else {
                paths.add(path);
            }
            for (int i = 0; i < paths.size(); i++) {
                rotations.add(0f);
            }
            position = getIntent().getIntExtra("position", 0);
            mViewPager.setAdapter(new PhotoPagerAdapter());
            mViewPager.setCurrentItem(position);
            showTitle();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (type == 2 && mVideoView.isPlaying()) {
            mVideoView.pause();
            imgPause.setImageResource(R.drawable.ic_play_castscreen);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == 2) {
            mVideoView.release();
        }
    }

    private void showTitle() {
        setToolbarTitle((position + 1) + "/" + paths.size());
    }

    public void onPageSelected(int position) {
        this.position = position;
        path = paths.get(position);
        casting = false;
        showTitle();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_rotate:
                rotate(90f, "rotateR");
                break;
            case R.id.tv_left_rotate:
                rotate(-90f, "rotateL");
                break;
            case R.id.iv_castscreen_video_pause:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    imgPause.setImageResource(R.drawable.ic_play_castscreen);
                } else {
                    mVideoView.start();
                    imgPause.setImageResource(R.drawable.ic_playing_white);
                }
                break;
            case R.id.iv_album_bottom_screencast:
                // The file is uploaded first (or its earlier upload reused); onUploadResult casts it.
                showLoading(R.string.castscreen_loading);
                presenter.uploadAlbumFile(type, path);
                break;
            case R.id.iv_album_bottom_share:
                Intent intent = new Intent(this, ShareLocalActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("path", path);
                intent.putExtra("thumbPath", path);
                if (type == 2) {
                    intent.putExtra("videoLen", getIntent().getIntExtra("len", 0));
                }
                startActivity(intent);
                break;
            case R.id.iv_album_bottom_download:
                showLoading(R.string.album_downloading);
                presenter.downloadFile(path, getIntent().getStringExtra("name"));
                break;
            default:
                break;
        }
    }

    /** Turns the current image and, while it is on the TV, the TV's copy too. */
    private void rotate(float degrees, String action) {
        float rotation = (rotations.get(position) + degrees) % 360f;
        rotations.set(position, rotation);
        View page = mViewPager.findViewWithTag(position);
        if (page != null) {
            page.setRotation(rotation);
        }
        if (casting) {
            presenter.castScreen("photo", action, path);
        }
    }

    @Override
    public void onUploadResult(final String url) {
        // The presenter answers from its upload thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.isEmpty()) {
                    dismissLoading();
                    ToastUtils.showToast(AlbumDetailActivity.this, getString(R.string.castscreen_error));
                    return;
                }
                presenter.castScreen(type == 2 ? "video" : "photo", "play", url);
            }
        });
    }

    @Override
    public void onCastSuccess(String msg) {
        dismissLoading();
        casting = true;
        ToastUtils.showToast(this, getString(R.string.album_castscreen_success));
    }

    @Override
    public void onNoTvDevice() {
        dismissLoading();
        ToastUtils.showToast(this, getString(R.string.album_castscreen_notv));
    }

    @Override
    public void onLargeFileOnSameNet() {
        dismissLoading();
        ToastUtils.showToast(this, App.instance.getString(R.string.album_castscreen_tolarge));
    }

    @Override
    public void onError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtils.showToast(AlbumDetailActivity.this, msg);
            }
        });
    }

    @Override
    public void onAlbumVerified() {
    }

    @Override
    public void onAlbumVerifyFailed() {
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        dismissLoading();
        ToastUtils.showIconToast(this, R.drawable.img_success, R.string.album_download_success);
        // A media-scan broadcast makes the downloaded file appear in gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    @Override
    public void onDownloadFail() {
        dismissLoading();
        ToastUtils.showIconToast(this, R.drawable.img_failed, R.string.album_download_failed);
    }

    /** Image pages; each page is tagged with its position so rotate can find it. */
    final class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(AlbumDetailActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide keeps its request in the image view's tag, so the page holding it carries the position.
            FrameLayout page = new FrameLayout(AlbumDetailActivity.this);
            page.setTag(position);
            page.setRotation(rotations.get(position));
            page.addView(imageView);
            ImageLoader2.loadPhotoThumbnail(AlbumDetailActivity.this, (yun ? "" : "file://") + paths.get(position), imageView);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
