/*
 * Handles a tap on a recommended tile. Ad and app entries are ignored. Any other entry is turned
 * into a PlayData bundle, recorded in shared preferences, reported as a click for a logged-in
 * user, and opened in the play detail screen. Only the first content entry of the tapped item is
 * read.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListRecommendAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

final class WatchListRecommendItemListener implements WatchListRecommendAdapter.OnItemClickListener {
    final WatchListRecommendFragment fragment;

    WatchListRecommendItemListener(WatchListRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // position must be valid for the fragment's items list, which is the list given to the
        // adapter.
        WatchListRecommendBean.ResultListBean bean = fragment.items.get(position);
        // The item needs at least one content entry, or this throws.
        WatchListRecommendBean.ResultListBean.ContentBean mContentBean = bean.getContent().get(0);
        // Ad and app types return before any bundle, preference write, event or navigation; the
        // comparison ignores case.
        if (mContentBean.getContentType().equalsIgnoreCase("ad")
                || mContentBean.getContentType().equalsIgnoreCase("app")) {
            return;
        }
        Bundle bundle = new Bundle();
        PlayData playData = new PlayData();
        // vod sets only the series id and type. Other types get channel fields, times and type,
        // plus a program set id for watchtv or a uuid for live. Replay, and any other non-vod
        // type, gets no id.
        if (TextUtils.equals("vod", mContentBean.getContentType())) {
            playData.setProgramSetId(mContentBean.getContentInfo().getProgramSeriesId());
            playData.setVideoType(mContentBean.getContentType());
        } else {
            if (TextUtils.equals("watchtv", mContentBean.getContentType())) {
                playData.setProgramSetId(mContentBean.getContentInfo().getProgramSeriesId());
            } else if (TextUtils.equals("live", mContentBean.getContentType())) {
                playData.setUuid(mContentBean.getContentInfo().getChannelUuid());
            }
            playData.setChannelName(mContentBean.getContentInfo().getChannelName());
            playData.setChannelLogo(mContentBean.getContentInfo().getChannelLogo());
            // The strings must parse as longs, or parseLong throws. Integer division truncates, so
            // "12345678" becomes 12345.
            playData.setStartTime(Long.parseLong(mContentBean.getContentInfo().getStartTime()) / 1000);
            playData.setEndTime(Long.parseLong(mContentBean.getContentInfo().getEndTime()) / 1000);
            playData.setVideoType(mContentBean.getContentType());
        }
        // Applies to every type, using the series name as the program name.
        playData.setProgramName(mContentBean.getContentInfo().getProgramSeriesName());

        bundle.putSerializable("PlayData", playData);
        // Stores 1 under "watchlist"; the friend listener stores 2 under the same key.
        SharedPrefUtils.getInstance().saveInt(fragment.context, "watchlist", 1);
        //埋点数据
        if (UserInfoDbManager.getInstance().getCurrentUser() != null) {
            EventBean.Click_Kandan clickKandan = new EventBean.Click_Kandan();
            clickKandan.recid = fragment.getRecId();
            // Positions are zero-based, so the third tile gives "2.2.3".
            clickKandan.widget_id = fragment.getPageName() + "." + (position + 1);
            "watchtv".equals(mContentBean.getContentType());
            clickKandan.cid = mContentBean.getContentInfo().getProgramSeriesId();
            clickKandan.uuid = mContentBean.getContentInfo().getChannelUuid();
            EventReporter.reportEvent("click", clickKandan);
        }
        PlayDetailActivity.start(fragment.context, bundle, "看单", "猜你想看",
                mContentBean.getContentInfo().getProgramSeriesName());
    }
}
