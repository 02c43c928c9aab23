/*
 * Collects quality-of-service numbers for one video play at a time in a lazily created shared
 * instance. Callers fill the public fields and feed pause and buffer changes through
 * updatePauseState and updateBufferState. reportPlayQos then turns the collected times, positions
 * and traffic deltas into one playqos event and clears everything with reset. While a play is not
 * stopped, HeartbeatHandler can send interim heartbeat events for message 0 from the same fields.
 * finish reports a still-running play before resetting, so a play is reported at most once.
 */
package com.zalritix.videoplus.client.hadoop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.utils.TrafficUtils;
import com.zalritix.videoplus.client.utils.TimeUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;

/**
 * 视频播放状态统计
 */
public final class PlayStats {
    /**
     * Created on the first getInstance call and reused afterwards; no locking guards the creation.
     */
    private static PlayStats instance;
    /**
     * While true, reportPlayQos and the heartbeat handler send nothing.
     */
    public boolean stopped = true;
    /**
     * -1 means no error; any other value adds error_type and error_info to the report.
     */
    public int errorType = -1;
    public String errorInfo = "";
    public String playId;
    public HotBean.ListBean program;
    public JCVideoPlayerStandard player;
    public int startPoint;
    public long openTime;
    public long playStartTime;
    public long loadTime;
    int pauseCount = 0;
    int pauseTotalTime = 0;
    private long pauseStartTime;
    int bufferCount = 0;
    int bufferTotalTime = 0;
    private long bufferStartTime;
    public int seekCount = 0;
    public int seekTotalTime = 0;
    /**
     * Received-traffic readings in KB taken as a baseline; each report sends the difference from
     * the current readings.
     */
    public long wifiBaseline;
    public long mobileBaseline;
    public HeartbeatHandler heartbeatHandler;
    public long lastActiveTime;

    public static PlayStats getInstance() {
        if (instance == null) {
            instance = new PlayStats();
        }
        return instance;
    }

    /**
     * openTime and lastActiveTime are not cleared here and carry over between plays.
     */
    private void reset() {
        playId = "";
        program = null;
        stopped = true;
        player = null;
        // Pending heartbeat messages are dropped so none fires after the play state is gone.
        if (heartbeatHandler != null) {
            heartbeatHandler.removeMessages(0);
            heartbeatHandler = null;
        }
        errorType = -1;
        errorInfo = "";
        playStartTime = 0;
        loadTime = 0;
        startPoint = 0;
        pauseCount = 0;
        pauseTotalTime = 0;
        bufferCount = 0;
        bufferTotalTime = 0;
        seekCount = 0;
        seekTotalTime = 0;
        pauseStartTime = 0;
        bufferStartTime = 0;
        mobileBaseline = 0;
        wifiBaseline = 0;
    }

    public final void finish() {
        if (!stopped) {
            reportPlayQos();
        }
        reset();
    }

    /**
     * The program length string is in seconds, so "95" gives 95000 ms; an empty value gives 0, and
     * a non-number or a null program also yields 0 through the caught exception.
     */
    final int getDuration() {
        try {
            String timeLength = program.getTimeLength();
            if (!TextUtils.isEmpty(timeLength)) {
                return Integer.parseInt(timeLength) * 1000;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public final void reportPlayQos() {
        // A zero playStartTime means playback never started, so nothing is reported.
        if (stopped || playStartTime == 0) {
            return;
        }
        // Marked stopped before anything else so a second call, or a queued heartbeat, does
        // nothing.
        stopped = true;
        if (heartbeatHandler != null) {
            heartbeatHandler.removeMessages(0);
            heartbeatHandler = null;
        }

        EventBean.Playqos playQos = new EventBean.Playqos();
        playQos.playid = playId;
        playQos.cid = program.getProgramSeriesId();
        playQos.start_time = TimeUtils.formatDate(playStartTime, "yyyy-MM-dd HH:mm:ss");
        playQos.end_time = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        playQos.ctype = "short";
        playQos.start_point = startPoint;
        playQos.end_point = player.getCurrentPositionWhenPlaying();
        playQos.load_time = (int) loadTime;
        playQos.seek_count = seekCount;
        playQos.seek_total_time_cost = seekTotalTime;
        // An open pause or buffer interval is closed first so the time up to now is counted in the
        // totals.
        if (pauseStartTime != 0) {
            updatePauseState(false);
        }
        playQos.pause_count = pauseCount;
        playQos.pause_total_time_cost = pauseTotalTime;
        if (bufferStartTime != 0) {
            updateBufferState(false);
        }
        playQos.buffer_count = bufferCount;
        playQos.buffer_total_time_cost = bufferTotalTime;
        // Example: a play started 120000 ms ago with 15000 ms paused and 5000 ms buffering gives
        // 100000 ms of actual playing.
        playQos.play_total_time_cost = System.currentTimeMillis() - playStartTime - pauseTotalTime - bufferTotalTime;
        playQos.total_time_cost = getDuration();
        long mobile = TrafficUtils.getMobileRxKb();
        long wifi = TrafficUtils.getWifiRxKb();
        playQos.wifi_stream = wifi - wifiBaseline;
        playQos.mobile_stream = mobile - mobileBaseline;
        playQos.url = program.getVideoUrl();
        playQos.source = 3;
        if (errorType != -1) {
            playQos.error_type = "" + errorType;
            playQos.error_info = errorInfo;
        }
        EventReporter.reportEvent(ZalritixClickAgent.playqos, playQos);

        reset();
    }

    /**
     * true counts a new pause and notes its start; false adds the time since that start to the
     * total and clears the start.
     */
    public final void updatePauseState(boolean pause) {
        if (pause) {
            ++pauseCount;
            pauseStartTime = System.currentTimeMillis();
        } else {
            long curPauseTime = System.currentTimeMillis() - pauseStartTime;
            pauseStartTime = 0;
            pauseTotalTime += curPauseTime;
        }
    }

    public final void updateBufferState(boolean isBuffering) {
        if (isBuffering) {
            ++bufferCount;
            bufferStartTime = System.currentTimeMillis();
        } else if (bufferStartTime != 0) {
            long curBufferTime = System.currentTimeMillis() - bufferStartTime;
            bufferStartTime = 0;
            bufferTotalTime += curBufferTime;
        }
    }

    /**
     * Holds the stats through a weak reference so a queued message does not keep them alive; the
     * no-argument Handler constructor binds it to the looper of the creating thread.
     */
    public static final class HeartbeatHandler extends Handler {
        private WeakReference<PlayStats> ref;

        public HeartbeatHandler(PlayStats playStats) {
            super();
            ref = new WeakReference<>(playStats);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 0) {
                PlayStats playStats = ref.get();
                if (playStats == null || playStats.stopped) return;

                EventBean.Heartbeat heartbeat = new EventBean.Heartbeat();
                heartbeat.playid = playStats.playId;
                heartbeat.cid = playStats.program.getProgramSeriesId();
                heartbeat.ctype = "short";
                heartbeat.start_time = TimeUtils.formatDate(playStats.playStartTime, "yyyy-MM-dd HH:mm:ss");
                heartbeat.curr_time = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                heartbeat.start_point = playStats.startPoint;
                heartbeat.curr_point = playStats.player.getCurrentPositionWhenPlaying();
                // Unlike the final report, a pause or buffer still in progress is not subtracted
                // here.
                heartbeat.curr_play_time_cost = (int) (System.currentTimeMillis() - playStats.playStartTime - playStats.pauseTotalTime - playStats.bufferTotalTime);
                heartbeat.total_time_cost = playStats.getDuration();
                long mobile = TrafficUtils.getMobileRxKb();
                long wifi = TrafficUtils.getWifiRxKb();
                heartbeat.wifi_stream = wifi - playStats.wifiBaseline;
                heartbeat.mobile_stream = mobile - playStats.mobileBaseline;
                heartbeat.url = playStats.program.getVideoUrl();
                heartbeat.source = 3;
                EventReporter.reportEvent(ZalritixClickAgent.heartbeat, heartbeat);
            }
        }
    }
}
