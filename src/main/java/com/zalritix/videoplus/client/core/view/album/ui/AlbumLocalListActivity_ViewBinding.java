/*
 * Wires an AlbumLocalListActivity to its layout. It finds the pager, the two radio buttons and the
 * radio group by id and stores them in the activity's fields. It forwards page selections and
 * radio clicks to the activity, and unbind reverses all of this. The listener-bearing views are
 * also held privately so their listeners can be detached. Calling unbind twice throws
 * IllegalStateException.
 */
package com.zalritix.videoplus.client.core.view.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class AlbumLocalListActivity_ViewBinding<T extends AlbumLocalListActivity> implements Unbinder {
  /**
   * Becomes null once unbind has run; that null is the check against a second unbind.
   */
  protected T target;

  private View pagerView;
  private ViewPager.OnPageChangeListener pageListener;
  private View rbImageView;
  private View rbVideoView;

  @UiThread
  public AlbumLocalListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming this description in the message.
    view = Utils.findRequiredView(source, R.id.vp_album_pager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = Utils.castView(view, R.id.vp_album_pager, "field 'mViewPager'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected is forwarded; scroll offsets and scroll-state changes are ignored here.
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
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageListener);
    view = Utils.findRequiredView(source, R.id.rb_album_image, "field 'rbAlbumImage' and method 'onClick'");
    target.rbAlbumImage = Utils.castView(view, R.id.rb_album_image, "field 'rbAlbumImage'", RadioButton.class);
    rbImageView = view;
    // Both radio buttons route to the one target.onClick, which switches on the clicked view's id.
    // The debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_album_video, "field 'rbAlbumVideo' and method 'onClick'");
    target.rbAlbumVideo = Utils.castView(view, R.id.rb_album_video, "field 'rbAlbumVideo'", RadioButton.class);
    rbVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio group is only stored. It has no listener, so unbind merely clears the field.
    target.mAlbumTab = Utils.findRequiredViewAsType(source, R.id.rg_album_tab, "field 'mAlbumTab'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first, then listeners are detached from the views still held here, and
    // finally the target itself is released.
    target.mViewPager = null;
    target.rbAlbumImage = null;
    target.rbAlbumVideo = null;
    target.mAlbumTab = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pageListener);
    pageListener = null;
    pagerView = null;
    rbImageView.setOnClickListener(null);
    rbImageView = null;
    rbVideoView.setOnClickListener(null);
    rbVideoView = null;

    this.target = null;
  }
}
