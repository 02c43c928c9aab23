/*
 * On each timer emission, marks the fragment as watching and saves the watch record. It then
 * builds a heartbeat event from the player position, the shared statistics data and the pause and
 * play timestamps, and reports it as "heartbeat". Errors and completion are ignored.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hadoop.player.JCStatisticsManager;
import com.zalritix.videoplus.client.utils.TimeUtils;

import rx.Observer;

// 心跳上传
final class HeartbeatUploadObserver implements Observer {

    final MediaFragment fragment;

    HeartbeatUploadObserver(MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable throwable) {

    }

    @Override
    public final void onNext(Object o) {
        fragment.watchState = "watching";
        Log.d("MediaFragment", "watching");
        fragment.saveWatchRecord();
        // The total time is taken from the player's duration before each heartbeat. The live
        // branch below can override the reported value.
        JCStatisticsManager.getInstance().getStatisticsData().totalTimeCost = fragment.mVideoView.getDuration();
        JCStatisticsManager manager = JCStatisticsManager.getInstance();
        // The current player position is read once, so the logged point and curr_point match.
        int heartBeatPoint = fragment.mVideoView.getCurrentPosition();
        Log.d(JCStatisticsManager.TAG, "heartBeatUpload() curPoint : " + heartBeatPoint);

        long currentTimeMillis = System.currentTimeMillis();
        EventBean.Heartbeat heartbeat = new EventBean.Heartbeat();
        heartbeat.playid = JCStatisticsManager.statisticsData.playId;
        heartbeat.ctype = JCStatisticsManager.statisticsData.ctype;
        heartbeat.uuid = JCStatisticsManager.statisticsData.uuid;
        heartbeat.cid = JCStatisticsManager.statisticsData.cid;
        heartbeat.pid = JCStatisticsManager.statisticsData.pid;
        //先用播放总时长初始化，直播时在下面重新赋值
        heartbeat.total_time_cost = JCStatisticsManager.statisticsData.totalTimeCost;
        //cid为空时表示直播
        if (TextUtils.isEmpty(JCStatisticsManager.statisticsData.cid)) {
            heartbeat.playbill_id = JCStatisticsManager.statisticsData.playbillId;
            heartbeat.playbill_start_time = JCStatisticsManager.statisticsData.getPlaybillStartTime();
            heartbeat.playbill_end_time = JCStatisticsManager.statisticsData.getPlaybillEndTime();
            // For example, an end of 10800000 minus a start of 7200000 gives 3600000 in the stored
            // units. The cast to int truncates the difference.
            int playbillTimeCost = (int) (JCStatisticsManager.statisticsData.playbillEndTime - JCStatisticsManager.statisticsData.playbillStartTime);
            if (playbillTimeCost > 0) {
                heartbeat.total_time_cost = playbillTimeCost;
            } else
                //直播节目时长不大于0时，上报的总时长设置为0
                heartbeat.total_time_cost = 0;
        }
        heartbeat.set_no = JCStatisticsManager.statisticsData.setNo;
        heartbeat.total_number = JCStatisticsManager.statisticsData.totalNumber;
        heartbeat.start_time = JCStatisticsManager.statisticsData.getStartTime();
        heartbeat.curr_time = TimeUtils.formatDate(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
        heartbeat.start_point = JCStatisticsManager.statisticsData.startPoint;
        heartbeat.curr_point = heartBeatPoint;
        int pauseTime = 0;
        // A non-zero pauseStartTime means a pause is still running. Its length so far is
        // subtracted along with the pauses already totalled.
        if (manager.pauseStartTime != 0) {
            pauseTime = (int) (currentTimeMillis - manager.pauseStartTime);
        }
        // For example, 600000 ms since play start, minus 60000 ms of finished pauses, minus 30000
        // ms of the current pause, gives 510000.
        heartbeat.curr_play_time_cost = (int) (currentTimeMillis - manager.playStartTime) - JCStatisticsManager.statisticsData.pauseTotalTimeCost - pauseTime;
        // This call comes before wifiStream and mobileStream are copied, so any values it sets go
        // into this heartbeat.
        JCStatisticsManager.getInstance().trafficStatistics2();
        heartbeat.wifi_stream = JCStatisticsManager.statisticsData.wifiStream;
        heartbeat.mobile_stream = JCStatisticsManager.statisticsData.mobileStream;
        heartbeat.url = JCStatisticsManager.statisticsData.url;
        heartbeat.source = JCStatisticsManager.statisticsData.source;
        heartbeat.share_id = JCStatisticsManager.statisticsData.shareId;

        //上报
        EventReporter.reportEvent("heartbeat",heartbeat);
    }
}
