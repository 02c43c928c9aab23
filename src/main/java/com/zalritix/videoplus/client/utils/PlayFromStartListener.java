/*
 * Dialog button listener that passes the watch-history entry to WatchHistoryPlayer.play with the
 * flag false on any button click, where ConfirmPlayListener passes true.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.zalritix.videoplus.client.core.bean.person.HistoryBean;

public final class PlayFromStartListener implements DialogInterface.OnClickListener {

  final HistoryBean.DataBean bean;
  final Context context;

  public PlayFromStartListener(HistoryBean.DataBean bean, Context context) {
    this.bean = bean;
    this.context = context;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    WatchHistoryPlayer.play(bean, context, false);
  }
}
