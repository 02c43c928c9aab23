package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListTodayAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

/**
 * 播放
 **/

final class WatchListTodayFragment$1 implements WatchListTodayAdapter.OnItemClickListener {
    /**
     * Back reference to the owning fragment, used for its list, context and rec id.
     */
    final WatchListTodayFragment this$0;

    WatchListTodayFragment$1(WatchListTodayFragment watchListTodayFragment) {
        this.this$0 = watchListTodayFragment;
    }

    @Override
    public final void onItemClick(int position) {
        // Reads from the fragment's resultList, which is the list shared with the adapter. Only
        // the first content entry is played.
        WatchListTodayBean.ResultListBean.ContentBean contentBean = (WatchListTodayBean.ResultListBean.ContentBean) ((WatchListTodayBean.ResultListBean) this.this$0.resultList.get(position)).getContent().get(0);
        Bundle bundle = new Bundle();
        PlayData data = new PlayData();

        // Non-vod content carries start and end times as numeric strings. A null or non-numeric
        // value throws NumberFormatException.
        if (!TextUtils.equals("vod", contentBean.getContentType())) {
            data.setStartTime(Long.parseLong(contentBean.getContentInfo().getStartTime()));
            data.setEndTime(Long.parseLong(contentBean.getContentInfo().getEndTime()));
        }
        data.setVideoType(contentBean.getContentType());
        data.setProgramSetId(contentBean.getContentInfo().getProgramSeriesId());
        data.setProgramName(contentBean.getContentInfo().getProgramSeriesName());
        bundle.putSerializable("PlayData", data);
        // Resets the stored "watchlist" value to 0 before opening playback.
        SharedPrefUtils.getInstance().saveInt(this.this$0.context, "watchlist", 0);

        // The click event is reported only for a logged-in user. Playback starts regardless.
        if ( UserInfoDbManager.getInstance().getCurrentUser()!=null) {
            EventBean.Click_Kandan data1 = new EventBean.Click_Kandan();
            // Must match the fragment's getPageName() value "2.1". Position 0 becomes "2.1.1".
            data1.widget_id = "2.1" + "." + (position + 1);
            data1.recid = this.this$0.getRecId();
            if ("watchtv".equals(contentBean.getContentType())) {
                data1.cid = contentBean.getContentInfo().getProgramSeriesId();
            } else {
                data1.cid = contentBean.getContentInfo().getProgramSeriesId();
            }
            EventReporter.reportEvent("click", data1);
        }

        PlayDetailActivity.start(this.this$0.context,
                bundle,
                "看单",
                "今日看单",
                contentBean.getContentInfo().getProgramSeriesName());
    }
}
