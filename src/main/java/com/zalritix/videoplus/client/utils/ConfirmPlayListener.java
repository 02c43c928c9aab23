/*
 * Dialog button listener for a watch-history entry: when shouldPlay is true, any button click
 * passes the entry to WatchHistoryPlayer.play with the flag true; when it is false, the click does
 * nothing.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.zalritix.videoplus.client.core.bean.person.HistoryBean;

public final class ConfirmPlayListener implements DialogInterface.OnClickListener {

  final boolean shouldPlay;
  final HistoryBean.DataBean bean;
  final Context context;

  public ConfirmPlayListener(boolean shouldPlay, HistoryBean.DataBean bean, Context context) {
    this.shouldPlay = shouldPlay;
    this.bean = bean;
    this.context = context;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    if (shouldPlay) {
      WatchHistoryPlayer.play(bean, context, true);
    }
  }
}
