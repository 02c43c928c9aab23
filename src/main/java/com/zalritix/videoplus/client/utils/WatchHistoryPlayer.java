/*
 * Turns a watch-history entry into a PlayData and opens PlayDetailActivity with it in a Bundle
 * under the key "PlayData". It also passes the entry's object name and the caller's play flag, the
 * only value in which the two dialog listeners differ.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;

public final class WatchHistoryPlayer {

  public static void play(HistoryBean.DataBean bean, Context context, boolean play) {
    Bundle bundle = new Bundle();
    PlayData data = new PlayData();
    data.setMediaStartTime(bean.getSeconds());
    data.setEnterType("watched");
    data.setSeriesNumber(bean.getSeriesNumber());
    data.setProgramId(bean.getLastProgramId());
    data.setStartWatchTime(bean.getStartWatchTime());
    data.setEndWatchTime(bean.getEndWatchTime());
    data.setBusinessType(bean.getBusinessType());
    data.setPlayType(bean.getPlayType());
    // Business type "vod" maps directly to video type vod, with objectId as the program set id.
    // Any other business type is classified by playType and also receives start and end times, the
    // program name and objectId as uuid.
    if (TextUtils.equals("vod", bean.getBusinessType())) {
      data.setProgramSetId(bean.getObjectId());
      data.setVideoType("vod");
    } else {//点播和回看的区分根据这个地方的playType
      // Requires a non-null playType; a value other than live, replay or vod leaves the video type
      // unset, and "vod" becomes "watchtv".
      if (bean.getPlayType().equals("live")) {
        data.setVideoType("live");
      } else if (bean.getPlayType().equals("replay")) {
        data.setVideoType("replay");
      } else if (bean.getPlayType().equals("vod")) {
        data.setVideoType("watchtv");
        data.setProgramSetId(bean.getObjectId());
      }
      data.setStartTime(bean.getStartTime());
      data.setEndTime(bean.getEndTime());
      data.setProgramName(bean.getLastProgramName());
      data.setUuid(bean.getObjectId());
    }
    bundle.putSerializable("PlayData", data);
    PlayDetailActivity.start(context, bundle, "我的", "最近观看", bean.getObjectName(), play);
  }
}
