/*
 * Shows a list of hot-video entries as rows, each holding an embedded video player, a share
 * control, a play-count label and the provider's icon and name. onBindViewHolder wires each row
 * from its bean. A share tap opens either the login screen or the share screen. A player action
 * callback drives the shared PlayStats instance through open, play start, pause, resume,
 * buffering, seek and error events, and sends openaction and playaction events through
 * EventReporter. A tap on the suggest area goes to itemClickListener. ViewHolder_ViewBinding
 * assigns a row's view fields by id and clears them again.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.home.ui.HotVideoPlayer;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.PlayStats;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.utils.TrafficUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this default with the caller's list itself, not a copy, so
     * getItemCount and binding always read the caller's current list.
     */
    public List<HotBean.ListBean> items = new ArrayList<>();
    Context context;
    /**
     * Prepended to the 1-based row position to build widget_id in click reports, e.g. prefix "hot"
     * at position 2 gives "hot.3".
     */
    String widgetPrefix;

    /**
     * Starts as null and is called without a null check from the suggest-click handler, so it must
     * be assigned before a suggest tap can occur.
     */
    public OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(HotBean.ListBean item, int postion);
    }


    /**
     * ButterKnife fills the five fields from the inflated hot_item_layout, so each bound id must
     * exist in that layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cpicon)
        ImageView ivCpicon;
        @BindView(R.id.tv_cpname)
        TextView tvCpname;
        @BindView(R.id.videoplayer)
        HotVideoPlayer videoplayer;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_share)
        TextView tvShare;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public HotAdapter(List<HotBean.ListBean> items, Context context, String widgetPrefix) {
        this.items = items;
        this.context = context;
        this.widgetPrefix = widgetPrefix;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder holder1 = (ViewHolder) holder;
        final HotBean.ListBean bean = items.get(position);
        holder1.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Anonymous users go to login with type 1. Others reach the share screen with type
                // 5, the item's data, and the player position read at tap time.
                if (UserInfoDbManager.getInstance().getCurrentUser().getIsAnony()) {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("type", 1);
                } else {
                    intent = new Intent(context, ShareLocalActivity.class);
                    intent.putExtra("type", 5);
                    intent.putExtra("thumbPath", bean.getPoster());
                    intent.putExtra("contentId", bean.getId());
                    intent.putExtra("hotTitle", bean.getTitle());
                    intent.putExtra("videoLen", bean.getTimeLength());
                    intent.putExtra("point", holder1.videoplayer.getCurrentPositionWhenPlaying());
                    intent.putExtra("programSeriesId", bean.getProgramSeriesId());
                    intent.putExtra("programseriesname", bean.getProgramSeriesName());
                }
                context.startActivity(intent);
            }
        });
        // A null or empty play count is shown as "0".
        String playCounts = "0";
        if (!TextUtils.isEmpty(bean.getPlayCounts())) {
            playCounts = bean.getPlayCounts();
        }
        holder1.tvNum.setText(context.getResources().getString(R.string.watched_times) + " " + playCounts);
        final String programSeriesId = bean.getProgramSeriesId();
        Log.i("home", "holder.videoplayer.currentState:" + holder1.videoplayer.currentState);
        // Rows are recycled, so the player can still be in state 5 or 6 from the item it showed
        // before; in those states setShowAll(false) is applied.
        if (holder1.videoplayer.currentState == 5 || holder1.videoplayer.currentState == 6) {
            holder1.videoplayer.setShowAll(false);
        }
        // The suggest area is hidden only when both the series id and the action type are empty.
        if (TextUtils.isEmpty(programSeriesId)
                && TextUtils.isEmpty(bean.getActionType())) {
            holder1.videoplayer.setCanShow(false);
        } else {
            holder1.videoplayer.setCanShow(true);
            String posterUrl = "";
            // The series poster is used only when both it and the series id are non-empty. For
            // example, a series id with an empty series poster falls back to the action poster,
            // even if that is empty too.
            if (!TextUtils.isEmpty(bean.getProgramSeriesPoster())
                    && !TextUtils.isEmpty(programSeriesId)) {
                posterUrl = bean.getProgramSeriesPoster();
            } else {
                posterUrl = bean.getActionPoster();
            }
            ImageLoader2.getInstance().loadImageWithDefault(context, posterUrl, holder1.videoplayer.suggestPoster);
            holder1.videoplayer.setSuggestUrl(posterUrl);
        }
        // A playback still being tracked on this row's player is finished when the row is bound.
        if (PlayStats.getInstance().player == holder1.videoplayer) {
            PlayStats.getInstance().finish();
        }
        // The callback is reinstalled on every bind and captures this row's bean, position and
        // player. Event 0 alone also sends the click report, while events 0, 2 and 101 all start a
        // newly tracked playback.
        holder1.videoplayer.setJcUserAction(new JCUserAction() {
            @Override
            public void onEvent(int what, String url, int screen, Object... extra) {
                if (what == 0) {
                    reportData(items.get(position), position);
                }
                if (what == 0 || what == 2 || what == 101) {
                    //open
                    PlayStats stats = PlayStats.getInstance();
                    // finish() runs before the new playId, program and player are assigned, so it
                    // still sees the previous playback's identity; only openTime already holds the
                    // new value.
                    stats.openTime = System.currentTimeMillis();
                    stats.finish();
                    stats.playId = DeviceUtils.generateUuid();
                    stats.program = bean;
                    stats.player = holder1.videoplayer;
                    // A new heartbeat handler is made per playback; event 103 later schedules its
                    // first message.
                    stats.heartbeatHandler = new PlayStats.HeartbeatHandler(stats);
                    EventBean.Openaction openaction = new EventBean.Openaction();
                    openaction.playid = stats.playId;
                    openaction.ctype = "short";
                    openaction.cid = bean.getProgramSeriesId();
                    openaction.start_time = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                    openaction.url = bean.getVideoUrl();
                    openaction.source = 3;
                    EventReporter.reportEvent("openaction", openaction);
                    // Clearing stopped lets later seek and play-start events be recorded. The
                    // received-traffic counters are stored as this playback's starting values.
                    stats.stopped = false;
                    stats.mobileBaseline = TrafficUtils.getMobileRxKb();
                    stats.wifiBaseline = TrafficUtils.getWifiRxKb();
                } else if (what == 3) {
                    //pause
                    PlayStats.getInstance().updatePauseState(true);
                } else if (what == 4) {
                    //resume
                    PlayStats.getInstance().updatePauseState(false);
                } else if (what == 6) {
                    PlayStats.getInstance().reportPlayQos();
                } else if (what == 5) {
                    //seek: count it and add up the distance jumped
                    int seekPosition = (Integer) extra[0];
                    PlayStats stats = PlayStats.getInstance();
                    if (!stats.stopped) {
                        stats.seekCount++;
                        int delta = seekPosition - stats.player.getCurrentPositionWhenPlaying();
                        stats.seekTotalTime += Math.abs(delta);
                    }
                } else if (what == 1) {
                    //error
                    PlayStats stats = PlayStats.getInstance();
                    // Any error event records errorType 0 and an empty errorInfo, whatever the
                    // cause.
                    stats.errorType = 0;
                    stats.errorInfo = "";
                } else if (what == 103) {
                    //play start: report it and schedule the periodic report
                    PlayStats stats = PlayStats.getInstance();
                    if (!stats.stopped) {
                        // loadTime is the time from open to play start; opening at t=1000 ms and
                        // starting at t=3500 ms gives 2500. This branch relies on an earlier open
                        // event having set openTime, program, player and heartbeatHandler.
                        stats.loadTime = System.currentTimeMillis() - stats.openTime;
                        stats.startPoint = stats.player.getCurrentPositionWhenPlaying();
                        EventBean.Playaction playaction = new EventBean.Playaction();
                        playaction.playid = stats.playId;
                        playaction.ctype = "short";
                        playaction.cid = stats.program.getProgramSeriesId();
                        stats.playStartTime = System.currentTimeMillis();
                        playaction.start_time = TimeUtils.formatDate(stats.playStartTime, "yyyy-MM-dd HH:mm:ss");
                        playaction.url = stats.program.getVideoUrl();
                        playaction.source = 3;
                        EventReporter.reportEvent("playaction", playaction);
                        // Message 0 is posted to the heartbeat handler 180000 ms (three minutes)
                        // after play starts.
                        stats.heartbeatHandler.sendEmptyMessageDelayed(0, 180000L);
                    }
                } else if (what == 104) {
                    //loading start
                    PlayStats.getInstance().updateBufferState(true);
                } else if (what == 105) {
                    //loading finish
                    PlayStats.getInstance().updateBufferState(false);
                } else if (what == 7) {
                    // On event 7 this same callback is attached to the second-floor player, if
                    // there is one, so that player keeps reporting.
                    JCVideoPlayer player = JCVideoPlayerManager.getSecondFloor();
                    if (player != null) {
                        player.setJcUserAction(this);
                    }
                }

            }
        });
        holder1.videoplayer.setOnSuggestClickListener(new HotVideoPlayer.OnSuggestClickListener() {
            @Override
            public void onSuggestClick() {
                // Passes the bean and position captured at bind time.
                itemClickListener.onItemClick(bean, position);
            }
        });

        // timeLength is read as whole seconds. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int duration = 0;
        if (!TextUtils.isEmpty(bean.getTimeLength())) {
            duration = Integer.parseInt(bean.getTimeLength());
        }

        // format the length as mm:ss, or hh:mm:ss from one hour on
        TextView timeView = holder1.videoplayer.durationTextView;
        String timeText;
        // Examples: 0 or less gives "00:00"; 125 gives minutes 2 and "02:05"; 3725 gives minutes
        // 62, hours 1, restMinutes 2, and 3725-3600-120=5 seconds, so "01:02:05". From 360000
        // seconds (100 hours) on, the text is capped at "99:59:59".
        if (duration <= 0) {
            timeText = "00:00";
        } else {
            int minutes = duration / 60;
            if (minutes < 60) {
                int seconds = duration % 60;
                timeText = TimeUtils.twoDigits(minutes) + ":" + TimeUtils.twoDigits(seconds);
            } else {
                int hours = minutes / 60;
                if (hours > 99) {
                    timeText = "99:59:59";
                } else {
                    int restMinutes = minutes % 60;
                    timeText = TimeUtils.twoDigits(hours) + ":" + TimeUtils.twoDigits(restMinutes) + ":"
                            + TimeUtils.twoDigits(duration - hours * 3600 - restMinutes * 60);
                }
            }
        }
        timeView.setText(timeText);

        holder1.videoplayer.titleTextView.setText(bean.getTitle());
        holder1.videoplayer.seriesNameTextView.setText(bean.getProgramSeriesName());
        // Called after the title and series labels are set, handing the player the video URL and
        // title.
        holder1.videoplayer.setUp(bean.getVideoUrl(), 1, bean.getTitle());
        holder1.videoplayer.setSuggestMsgType(bean.getActionType());
        // While the images load, the thumbnail shows black from the calllib resources and the
        // provider icon shows white.
        ImageLoader2.getInstance().loadImageWithPlaceholder(context, bean.getPoster(), com.galtetia.bj.calllib.R.color.black, holder1.videoplayer.thumbImageView);
        ImageLoader2.getInstance().loadImageWithPlaceholder(context, bean.getCpIcon(), R.color.white, holder1.ivCpicon);
        holder1.tvCpname.setText(bean.getCpName());
    }

    private void reportData(HotBean.ListBean bean, int position) {
        EventBean.Click_Hot click_hot = new EventBean.Click_Hot();
        // The widget id uses the 1-based position, so the first row of prefix "hot" reports
        // "hot.1".
        click_hot.widget_id = widgetPrefix + "." + (position + 1);
        Log.i("HotAdapter", "reportData widget = " + click_hot.widget_id);
        click_hot.uuid = "";
        click_hot.cid = bean.getProgramSeriesId();
        click_hot.pid = bean.getId();
        // The video URL is only reported for entries without a series id; series entries are
        // identified by cid and pid alone.
        if (TextUtils.isEmpty(bean.getProgramSeriesId())) {
            click_hot.url = bean.getVideoUrl();
        }
        EventReporter.reportEvent("click", click_hot);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each required view by id in source and assigns it to the holder's matching field;
     * findRequiredViewAsType fails when an id is absent or has the wrong type.
     */
    public static class ViewHolder_ViewBinding<T extends HotAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.ivCpicon = Utils.findRequiredViewAsType(source, R.id.iv_cpicon, "field 'ivCpicon'", ImageView.class);
            target.tvCpname = Utils.findRequiredViewAsType(source, R.id.tv_cpname, "field 'tvCpname'", TextView.class);
            target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", HotVideoPlayer.class);
            target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
            target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivCpicon = null;
            target.tvCpname = null;
            target.videoplayer = null;
            target.tvNum = null;
            target.tvShare = null;

            this.target = null;
        }
    }
}
