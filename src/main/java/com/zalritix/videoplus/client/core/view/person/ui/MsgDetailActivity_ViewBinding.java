package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Binds the views of MsgDetailActivity; the result view and the play button go to onClick(View),
 * the bottom button to onClick().
 */
public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> implements Unbinder {
  protected T target;

  private View loadResultViewView;

  private View ibShijiaPlayView;

  private View btnBottmView;

  @UiThread
  public MsgDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ib_shijia_play, "field 'ibShijiaPlay' and method 'onClick'");
    target.ibShijiaPlay = Utils.castView(view, R.id.ib_shijia_play, "field 'ibShijiaPlay'", ImageButton.class);
    ibShijiaPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview_mediaplayer, "field 'mVideoView'", JCVideoPlayerStandard.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoDirector = Utils.findRequiredViewAsType(source, R.id.tv_video_director, "field 'tvVideoDirector'", TextView.class);
    target.tvVideoActor = Utils.findRequiredViewAsType(source, R.id.tv_video_actor, "field 'tvVideoActor'", TextView.class);
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_bottm, "field 'btnBottm' and method 'onClick'");
    target.btnBottm = Utils.castView(view, R.id.btn_bottm, "field 'btnBottm'", Button.class);
    btnBottmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.fl1 = Utils.findRequiredViewAsType(source, R.id.fl_1, "field 'fl1'", FrameLayout.class);
    target.fl2 = Utils.findRequiredViewAsType(source, R.id.fl_2, "field 'fl2'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    loadResultViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivShare = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.ivBg = null;
    target.ibShijiaPlay = null;
    target.mVideoView = null;
    target.tvVideoTitle = null;
    target.tvVideoDirector = null;
    target.tvVideoActor = null;
    target.pbVideo = null;
    target.btnBottm = null;
    target.fl1 = null;
    target.fl2 = null;
    target.loadResultView = null;

    ibShijiaPlayView.setOnClickListener(null);
    ibShijiaPlayView = null;
    btnBottmView.setOnClickListener(null);
    btnBottmView = null;
    loadResultViewView.setOnClickListener(null);
    loadResultViewView = null;

    this.target = null;
  }
}
