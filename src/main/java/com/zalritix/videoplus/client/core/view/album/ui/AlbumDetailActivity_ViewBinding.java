/*
 * Connects an AlbumDetailActivity to the views of its inflated layout and later disconnects it.
 * The constructor looks up each required view by id under the source view, casts it and stores it
 * in a field of the target. For the pager and the clickable views it installs listeners that
 * forward events to the target. Views that carry a listener are also kept in private fields, so
 * unbind can detach exactly those listeners and then null every reference. unbind may run only
 * once.
 */
package com.zalritix.videoplus.client.core.view.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zalritix.videoplus.client.hlj.R;

public class AlbumDetailActivity_ViewBinding<T extends AlbumDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove pageListener from the same pager. The other private View fields
   * serve the same purpose for their click listeners.
   */
  private View pagerView;
  private ViewPager.OnPageChangeListener pageListener;
  private View rotateRightView;
  private View rotateLeftView;
  private View pauseView;
  private View screenCastView;
  private View shareView;
  private View downloadView;
  private View titleRightView;

  @UiThread
  public AlbumDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, when the id is absent from
    // the source view. So every view listed here must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.vp_photo_detail_viewPager, "field 'mViewPager', method 'onPageSelected', and method 'onPageScrollStateChanged'");
    // castView throws in the same way if the found view is not a ViewPager.
    target.mViewPager = Utils.castView(view, R.id.vp_photo_detail_viewPager, "field 'mViewPager'", ViewPager.class);
    pagerView = view;
    // Only page selection and scroll-state changes reach the activity; the empty onPageScrolled
    // drops scroll offsets.
    pageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        target.onPageScrollStateChanged(state);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageListener);
    view = Utils.findRequiredView(source, R.id.tv_right_rotate, "field 'tvRightRotate' and method 'onClick'");
    target.tvRightRotate = Utils.castView(view, R.id.tv_right_rotate, "field 'tvRightRotate'", TextView.class);
    rotateRightView = view;
    // Every click listener here forwards to the same target.onClick and passes the clicked view,
    // so the activity must tell the seven views apart by that view. The debouncing wrapper filters
    // rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_rotate, "field 'tvLeftRotate' and method 'onClick'");
    target.tvLeftRotate = Utils.castView(view, R.id.tv_left_rotate, "field 'tvLeftRotate'", TextView.class);
    rotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are looked up and cast in one step. They get no listener, so they need no
    // private field for unbind.
    target.rotateLayout = Utils.findRequiredViewAsType(source, R.id.fl_photo_rotate_layout, "field 'rotateLayout'", FrameLayout.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.fl_album_photo_layout, "field 'photoLayout'", FrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview_mediaplayer, "field 'mVideoView'", EMVideoView.class);
    target.mCacheProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_mediaplayer_cacheprogess, "field 'mCacheProgressBar'", ProgressBar.class);
    target.mVideoImage = Utils.findRequiredViewAsType(source, R.id.iv_castscreen_video_img, "field 'mVideoImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_castscreen_video_pause, "field 'imgPause' and method 'onClick'");
    target.imgPause = Utils.castView(view, R.id.iv_castscreen_video_pause, "field 'imgPause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.fl_album_video_layout, "field 'videoLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_album_bottom_screencast, "field 'mImageScreenCast' and method 'onClick'");
    target.mImageScreenCast = Utils.castView(view, R.id.iv_album_bottom_screencast, "field 'mImageScreenCast'", ImageView.class);
    screenCastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album_bottom_share, "field 'tvBottomShare' and method 'onClick'");
    target.tvBottomShare = Utils.castView(view, R.id.iv_album_bottom_share, "field 'tvBottomShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album_bottom_download, "field 'ivBottomDownload' and method 'onClick'");
    target.ivBottomDownload = Utils.castView(view, R.id.iv_album_bottom_download, "field 'ivBottomDownload'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAlbumBottomDownload = Utils.findRequiredViewAsType(source, R.id.ll_album_bottom_download, "field 'llAlbumBottomDownload'", LinearLayout.class);
    // This toolbar view is bound for its click only; no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_iv, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor. A second call finds target null and throws IllegalStateException
   * instead of touching views that are already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the activity's hold on the view tree; reading any of them after
    // unbind yields null.
    target.mViewPager = null;
    target.tvRightRotate = null;
    target.tvLeftRotate = null;
    target.rotateLayout = null;
    target.photoLayout = null;
    target.mVideoView = null;
    target.mCacheProgressBar = null;
    target.mVideoImage = null;
    target.imgPause = null;
    target.videoLayout = null;
    target.mImageScreenCast = null;
    target.tvBottomShare = null;
    target.ivBottomDownload = null;
    target.llAlbumBottomDownload = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pageListener);
    pageListener = null;
    pagerView = null;
    // Each clickable view has its listener set to null before its reference is dropped, so later
    // clicks no longer reach the released activity.
    rotateRightView.setOnClickListener(null);
    rotateRightView = null;
    rotateLeftView.setOnClickListener(null);
    rotateLeftView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    screenCastView.setOnClickListener(null);
    screenCastView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    // Marks the bindings as cleared, which the null check at the top of unbind relies on.
    this.target = null;
  }
}
