/*
 * Holds one playback session's statistics, which JCStatisticsManager and
 * PlaybackStatisticsListener write and the upload methods read when they build events. Time fields
 * hold milliseconds. The three getters format them as date strings and return an empty string when
 * the value is 0 or less, so unset times are sent blank.
 */
package com.zalritix.videoplus.client.hadoop.player;

import com.zalritix.videoplus.client.utils.TimeUtils;

public final class StatisticsData {
    public String playId;// 本次视频播放 ID
    public String ctype;
    public String uuid;

    public String cid;// 连续剧/电影 id
    public String pid;
    public String playbillId;
    public long playbillStartTime;//精确到ms
    public long playbillEndTime;//精确到ms

    public String setNo;// 集号
    public int totalNumber;//总集数
    /**
     * Set by playStatistics2 from the wall clock; getStartTime formats it.
     */
    long startTime;// 视频播放开始时间
    long endTime;// 视频结束时间
    public String url;
    public int source;
    public String shareId;// 播放入口绑定ID
    public int startPoint;// 开始时播放点
    int endPoint;// 当次播放结束时播放点
    int seekCount;// 快进快退总次数
    long seekTotalTimeCost;// 快进快退总时间

    int pauseCount;// 总暂停次数
    public long pauseTotalTimeCost;// 总暂停时间
    int bufferCount;// 总加载次数
    public int bufferTotalTimeCost;// 总加载时间

    /**
     * Wall time from play start to stop, including pauses and buffering, which playQosUpload2
     * subtracts.
     */
    int playTotalTimeCost;// 播放总时间
    public int totalTimeCost;// 视频总时间

    int errorType = -1; // 0-未知 1-token验证失效 2-视频下线或不存在 3-下载播放失败 4-断网 -1-无错误（默认）
    String errorInfo;

    /**
     * Traffic since the last baseline taken in playActionUpload2, refreshed by trafficStatistics2.
     */
    public long wifiStream;
    public long mobileStream;

    public final String getPlaybillStartTime() {
        return playbillStartTime > 0 ? TimeUtils.formatDate(playbillStartTime,
                "yyyy-MM-dd HH:mm:ss") : "";
    }

    public final String getPlaybillEndTime() {
        return playbillEndTime > 0 ? TimeUtils.formatDate(playbillEndTime,
                "yyyy-MM-dd HH:mm:ss") : "";
    }

    public final String getStartTime() {
        return startTime > 0 ? TimeUtils.formatDate(startTime,
                "yyyy-MM-dd HH:mm:ss") : "";
    }

    @Override
    public final String toString() {
        // The first field is labeled "id" but holds playId.
        return "JCStatisticsData{" +
                "id='" + playId + '\'' +
                ", ctype='" + ctype + '\'' +
                ", uuid='" + uuid + '\'' +
                ", cid='" + cid + '\'' +
                ", pid='" + pid + '\'' +
                ", playbillId='" + playbillId + '\'' +
                ", playbillStartTime=" + playbillStartTime +
                ", playbillEndTime=" + playbillEndTime +
                ", setNo='" + setNo + '\'' +
                ", totalNumber=" + totalNumber +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", url='" + url + '\'' +
                ", source=" + source +
                ", shareId='" + shareId + '\'' +
                ", startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", seekCount=" + seekCount +
                ", seekTotalTimeCost=" + seekTotalTimeCost +
                ", pauseCount=" + pauseCount +
                ", pauseTotalTimeCost=" + pauseTotalTimeCost +
                ", bufferCount=" + bufferCount +
                ", bufferTotalTimeCost=" + bufferTotalTimeCost +
                ", playTotalTimeCost=" + playTotalTimeCost +
                ", totalTimeCost=" + totalTimeCost +
                ", errorType=" + errorType +
                ", errorInfo='" + errorInfo + '\'' +
                ", wifiStream=" + wifiStream +
                ", mobileStream=" + mobileStream +
                '}';
    }
}
