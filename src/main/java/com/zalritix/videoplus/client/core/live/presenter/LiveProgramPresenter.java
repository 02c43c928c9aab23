/*
 * Holds the live view and a LiveModel, and starts the live-page requests, each keyed by the
 * current uid from UserInfoDbManager. Answers come back through ChannelListCallback and
 * ProgramListCallback, which reach the view through the package-visible view field. A static
 * helper finds which program in a list falls on a given day.
 */
package com.zalritix.videoplus.client.core.live.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.LiveModel;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.contract.live.LiveContract.LiveProgramView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.List;

public final class LiveProgramPresenter {
    /**
     * Package-visible so that the callbacks in this package can drive the view.
     */
    LiveProgramView view;

    public LiveModel repository;

    public LiveProgramPresenter(LiveProgramView viewCallback) {
        this.repository = new LiveModel();
        this.view = viewCallback;
    }

    public final void loadChannels() {
        // Stores the server clock offset that TimeUtils.getServerTime applies.
        repository.getTimeData("" + UserInfoDbManager.getInstance().getCurrentUid());
        // The uid becomes a string by joining it to "", so uid 42 is sent as "42".
        repository.getChannelData(new ChannelListCallback(this), "" + UserInfoDbManager.getInstance().getCurrentUid());
    }

    public final void loadPrograms(String channelUuid) {
        repository.getProgramData(new ProgramListCallback(this), channelUuid, "" + UserInfoDbManager.getInstance().getCurrentUid());
    }

    // Index of the first program whose play date (MM-dd) matches the given date, 0 if none matches.
    public static int getIndexByDate(String date, List<ProgramBean> programs) {
        for (int i = 0; i < programs.size(); i++) {
            ProgramBean program = programs.get(i);
            // The play date is held as epoch seconds in text, so multiplying by 1000 gives
            // milliseconds before it is formatted as MM-dd. Text that is not a number throws
            // NumberFormatException.
            String itemDate = TimeUtils.formatDate(Long.parseLong(program.getPlayDate()) * 1000, "MM-dd");
            Log.i("live", "getIndexByDate date:" + itemDate);
            // Only month and day are compared, so the same day in another year also matches. A
            // null date never matches, so the loop runs to the end and 0 is returned, the same as
            // for no match.
            if(date!=null&&date.equals(itemDate)) {
                return i;
            }
		}
        return 0;
    }
}
