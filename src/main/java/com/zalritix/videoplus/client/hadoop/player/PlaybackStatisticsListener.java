/*
 * Turns player callbacks into JCStatisticsManager updates. Progress codes 0 and 6 open and close
 * the play interval, and code 4 opens a seek. State codes 2 and 3 drive pauses, 7 and 8 drive
 * buffering, 5 closes a seek and 9 records an error. Other codes are ignored.
 */
package com.zalritix.videoplus.client.hadoop.player;

import android.util.Log;

import com.zalritix.videoplus.client.core.bean.play.MediaData;

public final class PlaybackStatisticsListener implements PlayerEventListener {

    @Override
    public final void onPlayStart(int curPosition, MediaData mediaData, int source, String shareId) {
        // getInstance must run first, because it creates statisticsData, which the static
        // initStatistics2 writes into.
        JCStatisticsManager.getInstance();
        JCStatisticsManager.initStatistics2(curPosition, mediaData, source, shareId);
    }

    @Override
    public final void onPlayProgress(int type, int position, int totalTimeCost) {
        Log.d("playerdbg", "curPos : " + position);
        switch (type) {
            case 0: // play progress start
                JCStatisticsManager.getInstance().playStatistics2(1, position, totalTimeCost);
                break;
            case 4: { // seek start
                JCStatisticsManager manager = JCStatisticsManager.getInstance();
                Log.d(JCStatisticsManager.TAG, "seekStatistics() - type ： 1");
                // The seek's target position, not a duration, is what later adds to
                // seekTotalTimeCost; abs turns a negative position positive, so -300 becomes 300.
                manager.seekTime = Math.abs(position);
                manager.seeking = true;
                break;
            }
            case 6: // play progress stop
                JCStatisticsManager.getInstance().playStatistics2(2, position, totalTimeCost);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPlayState(int state) {
        switch (state) {
            case 2: // pause
                JCStatisticsManager.getInstance().pauseStatistics2(1);
                break;
            case 3: // resume
                JCStatisticsManager.getInstance().pauseStatistics2(2);
                break;
            case 5: { // seek finished
                JCStatisticsManager manager = JCStatisticsManager.getInstance();
                Log.d(JCStatisticsManager.TAG, "seekStatistics() - type ： 2");
                // A finish counts only after a recorded seek start, so a stray finish event adds
                // nothing; clearing the flag closes the interval.
                if (manager.seeking) {
                    JCStatisticsManager.statisticsData.seekCount = JCStatisticsManager.statisticsData.seekCount + 1;
                    Log.d(JCStatisticsManager.TAG,
                            "seekStatistics() - curSeekTotalTime ： " + manager.seekTime + "; seekCount : "
                            + JCStatisticsManager.statisticsData.seekCount);
                    JCStatisticsManager.statisticsData.seekTotalTimeCost =
                            JCStatisticsManager.statisticsData.seekTotalTimeCost + manager.seekTime;
                    manager.seeking = false;
                }
                break;
            }
            case 7: // buffering start
                JCStatisticsManager.getInstance().bufferStatistics2(1);
                break;
            case 8: // buffering end
                JCStatisticsManager.getInstance().bufferStatistics2(2);
                break;
            case 9: // error
                // getInstance makes sure statisticsData exists before the static errorStatistics2
                // writes into it.
                JCStatisticsManager.getInstance();
                JCStatisticsManager.errorStatistics2(JCStatisticsManager.ErrorType.DownloadPlayErr);
                break;
            default:
                break;
        }
    }
}
