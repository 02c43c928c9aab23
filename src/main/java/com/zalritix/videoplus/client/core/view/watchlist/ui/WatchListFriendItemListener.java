/*
 * Turns a tap on a friend-list row into a PlayData bundle and opens the play detail screen. Along
 * the way it records which list was used in shared preferences and, for a logged-in user, reports
 * a click event. Only the first content entry of the tapped item is used.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListFriendAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

final class WatchListFriendItemListener implements WatchListFriendAdapter.OnItemClickListener {
    final WatchListFriendFragment fragment;

    WatchListFriendItemListener(WatchListFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // position indexes the fragment's items list, the same list given to the adapter, and must
        // be in range.
        WatchListFriendBean.ResultListBean bean = fragment.items.get(position);
        // Each item needs at least one content entry; an empty content list throws here.
        WatchListFriendBean.ResultListBean.ContentBean mContentBean = bean.getContent().get(0);
        Bundle bundle = new Bundle();
        PlayData playData = new PlayData();
        // vod entries get the series id and name. Every other type gets the channel fields and
        // times, plus a uuid for live and replay or a program set id for watchtv. Any other
        // non-vod type gets only the shared channel fields.
        if (TextUtils.equals("vod", mContentBean.getContentType())) {
            playData.setProgramSetId(mContentBean.getContentInfo().getProgramSeriesId());
            playData.setProgramSeriesName(mContentBean.getContentInfo().getProgramSeriesName());
        } else {
            if (TextUtils.equals("live", mContentBean.getContentType())) {
                playData.setUuid(mContentBean.getContentInfo().getChannelUuid());
            } else if (TextUtils.equals("replay", mContentBean.getContentType())) {
                playData.setUuid(mContentBean.getContentInfo().getChannelUuid());
            } else if (TextUtils.equals("watchtv", mContentBean.getContentType())) {
                playData.setProgramSetId(mContentBean.getContentInfo().getProgramSeriesId());
            }
            playData.setChannelLogo(mContentBean.getContentInfo().getChannelLogo());
            playData.setChannelName(mContentBean.getContentInfo().getChannelName());
            playData.setProgramSeriesName(mContentBean.getContentInfo().getProgramSeriesName());
            // The start and end strings must be numeric, or parseLong throws. Dividing by 1000
            // truncates, so "12345678" becomes 12345.
            playData.setStartTime(Long.parseLong(mContentBean.getContentInfo().getStartTime()) / 1000);
            playData.setEndTime(Long.parseLong(mContentBean.getContentInfo().getEndTime()) / 1000);
        }
        playData.setVideoType(mContentBean.getContentType());

        bundle.putSerializable("PlayData", playData);
        // Stores 2 under "watchlist"; the recommend listener stores 1 under the same key.
        SharedPrefUtils.getInstance().saveInt(fragment.context, "watchlist", 2);
        //埋点数据
        if (UserInfoDbManager.getInstance().getCurrentUser() != null) {
            EventBean.Click_Kandan clickKandan = new EventBean.Click_Kandan();
            clickKandan.recid = fragment.getRecId();
            // Positions are zero-based, so tapping the first row gives the widget id "2.3.1".
            clickKandan.widget_id = fragment.getPageName() + "." + (position + 1);
            "watchtv".equals(mContentBean.getContentType());
            clickKandan.cid = mContentBean.getContentInfo().getProgramSeriesId();
            clickKandan.uuid = mContentBean.getContentInfo().getChannelUuid();
            EventReporter.reportEvent("click", clickKandan);
        }

        // Runs for every tap, whether or not a click event was reported.
        PlayDetailActivity.start(fragment.context, bundle, "看单", "大家在看",
                mContentBean.getContentInfo().getProgramSeriesName());
    }
}
