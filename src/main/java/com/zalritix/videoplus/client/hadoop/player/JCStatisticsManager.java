/*
 * Collects one playback session's statistics into a shared StatisticsData and turns them into
 * three reported events. getInstance creates the singleton and a fresh StatisticsData together.
 * initStatistics2 fills in the media identity fields and zeroes the counters, and the play, pause,
 * buffer and error methods update timings as player events arrive. The three upload methods read
 * the shared data and pass an event to EventReporter; playActionUpload2 also records traffic
 * baselines that playQosUpload2 later subtracts.
 */
package com.zalritix.videoplus.client.hadoop.player;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.utils.TrafficUtils;

public class JCStatisticsManager {
    public final static String TAG = JCStatisticsManager.class.getSimpleName();
    /**
     * Created only in getInstance and set to null in reset; the static methods read statisticsData
     * directly, so getInstance must have run first.
     */
    public static JCStatisticsManager instance;

    public static StatisticsData statisticsData;

    public long playStartTime = 0; // 播放开始时间
    /**
     * Holds the absolute target position of the last seek start. PlaybackStatisticsListener sets
     * it and adds it to seekTotalTimeCost when the seek finishes.
     */
    long seekTime = 0;
    public long pauseStartTime = 0; // 暂停开始时间
    private long bufferStartTime = 0; // 缓冲开始时间
    /**
     * Received-traffic counters captured by playActionUpload2; trafficStatistics2 subtracts them
     * to get usage since that point.
     */
    private long mobileRxBaseline = 0;
    private long wifiRxBaseline = 0;

    boolean seeking = false; // 是否正在快进
    private boolean paused = false; // 是否在暂停状态

    /**
     * Creates the manager and a new StatisticsData together, so a fresh data object appears only
     * after reset().
     */
    public static JCStatisticsManager getInstance() {
        if (instance == null) {
            instance = new JCStatisticsManager();
            statisticsData = new StatisticsData();
        }
        return instance;
    }

    public static StatisticsData getStatisticsData() {
        return statisticsData;
    }

    /**
     * Fills statisticsData for the source at curPosition and zeroes the counters and error state;
     * getSources().get throws if curPosition is outside the list.
     */
    public static void initStatistics2(int curPosition, MediaData mediaData, int source, String shareId) {
        Log.d(TAG, "initStatistics() - curPosition : " + curPosition);
        statisticsData.playId = DeviceUtils.generateUuid();
        MediaData.SourcesBean sourcesBean = mediaData.getSources().get(curPosition);
        statisticsData.ctype = sourcesBean.getMediaType();
        statisticsData.uuid = sourcesBean.getUuid();

        statisticsData.cid = mediaData.getId();
        // With an empty media id, the source id is taken as a playbill id. Otherwise it is the pid
        // and playbillId is blanked, and the upload methods branch on the same emptiness of cid.
        if (TextUtils.isEmpty(mediaData.getId())) {
            statisticsData.pid = "";
            statisticsData.playbillId = sourcesBean.getId();
        } else {
            statisticsData.pid = sourcesBean.getId();
            statisticsData.playbillId = "";
        }

        // Source times are seconds and are stored as milliseconds; for example, "1600" becomes
        // 1600000. A non-numeric string throws NumberFormatException, and an empty one keeps the
        // value from the previous session.
        if (!TextUtils.isEmpty(sourcesBean.getStartTime())) {
            statisticsData.playbillStartTime = Long.parseLong(sourcesBean.getStartTime()) * 1000;
        }
        if (!TextUtils.isEmpty(sourcesBean.getEndTime())) {
            statisticsData.playbillEndTime = Long.parseLong(sourcesBean.getEndTime()) * 1000;
        }
        statisticsData.setNo = sourcesBean.getSetNumber();
        statisticsData.totalNumber = mediaData.getSources().size();

        statisticsData.url = sourcesBean.getActionURL();

        statisticsData.source = source;

        statisticsData.shareId = shareId;

        // Counters restart for each session, but startTime, endTime, startPoint, endPoint and the
        // traffic fields are not reset here.
        statisticsData.seekCount = 0;
        statisticsData.seekTotalTimeCost = 0;
        statisticsData.pauseCount = 0;
        statisticsData.pauseTotalTimeCost = 0;
        statisticsData.bufferCount = 0;
        statisticsData.bufferTotalTimeCost = 0;

        statisticsData.playTotalTimeCost = 0;

        // -1 means no error; playQosUpload2 reports the error fields only when errorType is not
        // -1.
        statisticsData.errorType = -1;
        statisticsData.errorInfo = "";
        Log.d(TAG, "initStatistics() : DATA --> " +
                statisticsData.toString());
    }

    /**
     * type 1 marks the start and stores the wall clock and start position. Any other type marks
     * the end and stores the time elapsed since the start: a start at 10000 ms and a stop at 75000
     * ms gives playTotalTimeCost 65000. totalTimeCost is overwritten on both calls.
     */
    public final void playStatistics2(int type, int position, int totalTimeCost) {
        Log.d(TAG, "playStatistics() - type ： " + type);
        if (type == 1) {
            playStartTime = System.currentTimeMillis();
            statisticsData.startTime = playStartTime;
            statisticsData.startPoint = position;
        } else {
            statisticsData.endTime = System.currentTimeMillis();
            statisticsData.endPoint = position;
            int curPlayTotalTime = (int) (System.currentTimeMillis() - playStartTime);
            Log.d(TAG, "playStatistics() - curPlayTotalTime ： " + curPlayTotalTime);
            statisticsData.playTotalTimeCost = curPlayTotalTime;
        }
        statisticsData.totalTimeCost = totalTimeCost;
    }

    /**
     * type 1 opens a pause; any other type closes it only if one is open, so a resume without a
     * matching pause adds nothing. For example, a pause at 5000 ms and a resume at 8000 ms adds
     * one pause and 3000 ms.
     */
    public final void pauseStatistics2(int type) {
        Log.d(TAG, "pauseStatistics() - type ： " + type);
        if (type == 1) {
            pauseStartTime = System.currentTimeMillis();
            paused = true;
        } else {
            if (paused) {
                statisticsData.pauseCount += 1;
                int curPauseTotalTime = (int) (System.currentTimeMillis() - pauseStartTime);
                Log.d(TAG, "pauseStatistics() - curPauseTotalTime ： " + curPauseTotalTime +
                        "; pauseCount : " + statisticsData.pauseCount);
                statisticsData.pauseTotalTimeCost += curPauseTotalTime;

                pauseStartTime = 0;
                paused = false;
            }
        }
    }

    /**
     * No open-interval flag is kept, so every call with a type other than 1 counts one buffering
     * and measures from the last recorded start.
     */
    public final void bufferStatistics2(int type) {
        Log.d(TAG, "bufferStatistics() - type ： " + type);
        if (type == 1) {
            bufferStartTime = System.currentTimeMillis();
        } else {
            statisticsData.bufferCount += 1;
            int curBufferTotalTime = (int) (System.currentTimeMillis() - bufferStartTime);
            Log.d(TAG, "bufferStatistics() - curBufferTotalTime ： " + curBufferTotalTime +
                    "; bufferCount : " + statisticsData.bufferCount);
            statisticsData.bufferTotalTimeCost += curBufferTotalTime;
        }
    }

    /**
     * This overwrites any earlier error, so only the last error of a session is reported.
     */
    public static void errorStatistics2(ErrorType err) {
        Log.d(TAG, "errorStatistics() - type : " + err.code + "; info : " + err.info);
        statisticsData.errorType = err.code;
        statisticsData.errorInfo = err.info;
    }


    /**
     * Measures usage since the baselines taken in playActionUpload2, in the units TrafficUtils
     * returns; before any baseline exists, both baselines are 0 and the raw counters are stored.
     */
    public final void trafficStatistics2() {
        Log.d(TAG, "trafficStatistics()");
        long curMobileRxBytes = TrafficUtils.getMobileRxKb() - mobileRxBaseline;
        long curWifiRxBytes = TrafficUtils.getWifiRxKb() - wifiRxBaseline;
        statisticsData.mobileStream = curMobileRxBytes;
        statisticsData.wifiStream = curWifiRxBytes;
        Log.d(TAG, "trafficStatistics() - curMobileRxBytes ： " + curMobileRxBytes +
                "; curWifiRxBytes : " + curWifiRxBytes);
    }

    /**
     * Drops the singleton and the data together. The static methods must not be called again until
     * getInstance has rebuilt both.
     */
    public static void reset() {
        if (instance == null) return;
        instance = null;
        statisticsData = null;
    }

    /**
     * The start time here is the current time, not the recorded startTime. Playbill fields are
     * filled only when cid is empty.
     */
    public static void openActionUpload2() {
        Log.d(TAG, "openActionUpload()");
        EventBean.Openaction openactionEvent = new EventBean.Openaction();
        openactionEvent.playid = statisticsData.playId;
        openactionEvent.ctype = statisticsData.ctype;
        openactionEvent.uuid = statisticsData.uuid;
        openactionEvent.cid = statisticsData.cid;
        openactionEvent.pid = statisticsData.pid;
        if (TextUtils.isEmpty(statisticsData.cid)) {
            openactionEvent.playbill_id = statisticsData.playbillId;
            openactionEvent.playbill_start_time = statisticsData.getPlaybillStartTime();
            openactionEvent.playbill_end_time = statisticsData.getPlaybillEndTime();
        }
        openactionEvent.set_no = statisticsData.setNo;
        openactionEvent.start_time = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        openactionEvent.url = statisticsData.url;
        openactionEvent.source = statisticsData.source;
        openactionEvent.share_id = statisticsData.shareId;
        EventReporter.reportEvent("openaction", openactionEvent);
    }

    public static void playActionUpload2() {
        Log.d(TAG, "playActionUpload()");
        EventBean.Playaction playactionEvent = new EventBean.Playaction();
        playactionEvent.playid = statisticsData.playId;
        playactionEvent.ctype = statisticsData.ctype;
        playactionEvent.uuid = statisticsData.uuid;
        playactionEvent.cid = statisticsData.cid;
        playactionEvent.pid = statisticsData.pid;
        if (TextUtils.isEmpty(statisticsData.cid)) {
            playactionEvent.playbill_id = statisticsData.playbillId;
            playactionEvent.playbill_start_time = statisticsData.getPlaybillStartTime();
            playactionEvent.playbill_end_time = statisticsData.getPlaybillEndTime();
        }
        playactionEvent.set_no = statisticsData.setNo;
        playactionEvent.start_time = statisticsData.getStartTime();
        playactionEvent.url = statisticsData.url;
        playactionEvent.source = statisticsData.source;
        playactionEvent.share_id = statisticsData.shareId;
        EventReporter.reportEvent("playaction", playactionEvent);

        // After reporting, the traffic baselines move to the current counters and the stored
        // traffic is zeroed, so playqos counts traffic from this point on.
        JCStatisticsManager manager = getInstance();
        manager.mobileRxBaseline = TrafficUtils.getMobileRxKb();
        manager.wifiRxBaseline = TrafficUtils.getWifiRxKb();

        if (statisticsData != null) {
            statisticsData.wifiStream = 0;
            statisticsData.mobileStream = 0;
        }
    }

    public static void playQosUpload2() {
        Log.d(TAG, "playQosUpload()");
        EventBean.Playqos playqosEvent = new EventBean.Playqos();
        playqosEvent.playid = statisticsData.playId;
        playqosEvent.ctype = statisticsData.ctype;
        playqosEvent.uuid = statisticsData.uuid;
        playqosEvent.cid = statisticsData.cid;
        playqosEvent.pid = statisticsData.pid;
        playqosEvent.total_time_cost = statisticsData.totalTimeCost;
        // For playbill playback the duration is the playbill's span instead of totalTimeCost; for
        // example, 1800000 ms for a 30-minute slot. If either bound is still 0, the duration is 0.
        if (TextUtils.isEmpty(statisticsData.cid)) {
            playqosEvent.playbill_id = statisticsData.playbillId;
            playqosEvent.playbill_start_time = statisticsData.getPlaybillStartTime();
            playqosEvent.playbill_end_time = statisticsData.getPlaybillEndTime();
            if (statisticsData.playbillEndTime == 0 || statisticsData.playbillStartTime == 0) {
                playqosEvent.total_time_cost = 0;
            } else {
                playqosEvent.total_time_cost = (int) (statisticsData.playbillEndTime - statisticsData.playbillStartTime);
            }
        }
        playqosEvent.set_no = statisticsData.setNo;
        playqosEvent.total_number = statisticsData.totalNumber;

        playqosEvent.start_time = statisticsData.getStartTime();
        playqosEvent.end_time = statisticsData.endTime > 0 ? TimeUtils.formatDate(statisticsData.endTime, "yyyy-MM-dd HH:mm:ss") : "";
        playqosEvent.start_point = statisticsData.startPoint;
        playqosEvent.end_point = statisticsData.endPoint;
        playqosEvent.seek_count = statisticsData.seekCount;
        playqosEvent.seek_total_time_cost = statisticsData.seekTotalTimeCost;
        playqosEvent.pause_count = statisticsData.pauseCount;
        playqosEvent.pause_total_time_cost = statisticsData.pauseTotalTimeCost;
        playqosEvent.buffer_count = statisticsData.bufferCount;
        playqosEvent.buffer_total_time_cost = statisticsData.bufferTotalTimeCost;
        // Reported play time leaves out pauses and buffering: 65000 elapsed minus 3000 paused
        // minus 2000 buffering gives 60000.
        playqosEvent.play_total_time_cost = statisticsData.playTotalTimeCost - statisticsData.pauseTotalTimeCost - statisticsData.bufferTotalTimeCost;

        // The traffic fields are refreshed just before they are copied, so they cover playback up
        // to this upload.
        getInstance().trafficStatistics2();
        playqosEvent.wifi_stream = statisticsData.wifiStream;
        playqosEvent.mobile_stream = statisticsData.mobileStream;

        playqosEvent.url = statisticsData.url;
        playqosEvent.source = statisticsData.source;
        playqosEvent.share_id = statisticsData.shareId;

        if (statisticsData.errorType != -1) {
            // The code is sent as text, so code 3 becomes "3".
            playqosEvent.error_type = statisticsData.errorType + "";
            playqosEvent.error_info = statisticsData.errorInfo;
        }
        EventReporter.reportEvent("playqos", playqosEvent);
    }

    /**
     * Codes 0 to 4 stay apart from the -1 default that StatisticsData.errorType uses for no error;
     * PlaybackStatisticsListener raises DownloadPlayErr.
     */
    public enum ErrorType {
        TokenInvalidate(1, "token验证失效"),
        UrlIsEmpty(2, "视频下线或不存在"),
        DownloadPlayErr(3, "下载播放失败"),
        NoNetwork(4, "断网"),
        Unknown(0, "未知");

        private int code;
        private String info;

        ErrorType(int code, String s) {
            this.code = code;
            this.info = s;
        }
    }

}
