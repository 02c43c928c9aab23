/*
 * Lays out remote call videos in up to nine pooled slots: the selected slot fills the big
 * container and the other used slots sit in a strip container. Each account name maps to a
 * RenderHolder taken from the free pool. A RenderHolder holds a slot layout, its video view and a
 * microphone cover that is shown when the talk type is 0. Tapping a strip video swaps it with the
 * selected one, and removing the selected account promotes another connected slot to the big
 * container. initViews must run first, since every other method uses the views and the slot list
 * it sets up.
 */
package com.galtetia.bj.calllib.blinkactivity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraren.blink.engine.binstack.json.module.StatusReportRecv;
import com.belraren.blink.engine.binstack.json.module.StatusReportSend;
import com.belraren.blink.engine.view.BlinkVideoView;
import com.galtetia.bj.calllib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoViewManager {
    private final String TAG = VideoViewManager.class.getSimpleName();
    private Context context;
    private TextView debugInfoView;

    private RenderHolder selectedRender;

    /**
     * Receives the selected slot through its addView(RenderHolder, int) overload, together with
     * the screen width measured in initViews.
     */
    private ContainerLayout holderBigContainer;
    private LinearLayout holderContainer;
    /**
     * Free slots, starting as indices 0 to 8; setVideoView always takes element 0, so the lowest
     * free slot is used next as long as the list stays ordered.
     */
    private List<RenderHolder> unUsedRemoteRenders = new ArrayList<>();
    private View.OnClickListener selectedRenderClickListener = null;
    /**
     * Maps each account name to the slot showing that account; unlike positionRenders, it also
     * holds the selected slot.
     */
    private HashMap<String, RenderHolder> connetedRemoteRenders = new HashMap<>();
    /**
     * Strip slots in the same order as the children of holderContainer; touchRender relies on this
     * to put a swapped-out slot back at the same index.
     */
    private ArrayList<RenderHolder> positionRenders = new ArrayList<>();
    private boolean isObserver;
    private int screenWidth;


    private RelativeLayout remoteRenderLayout2;
    private RelativeLayout remoteRenderLayout3;
    private RelativeLayout remoteRenderLayout4;
    private RelativeLayout remoteRenderLayout5;
    private RelativeLayout remoteRenderLayout6;
    private RelativeLayout remoteRenderLayout7;
    private RelativeLayout remoteRenderLayout8;
    private RelativeLayout remoteRenderLayout9;
    /**
     * Size of each strip slot, 178 by 100 dp, converted to pixels in initViews.
     */
    LinearLayout.LayoutParams remoteLayoutParams;
    private RelativeLayout remoteRenderLayout;
    long lastClickTime = 0L;
    int tapStep = 0;


    /**
     * Binds the views from rootView and builds the slot pool. context is stored before getSize
     * because getSize reads it. The slot layouts are looked up before initRemoteRendersList
     * because each RenderHolder keeps the layout reference it is built with. Both containers are
     * then emptied so no stale views remain.
     */
    public void initViews(Context context, View rootView, boolean isObserver) {
        if (rootView == null) {
            Log.e(TAG, "initViews fail, rootView is null!");
            return;
        }
        this.context = context;
        getSize();
        remoteLayoutParams = new LinearLayout.LayoutParams(dip2px(context, 178), dip2px(context, 100));

        holderContainer = (LinearLayout) rootView.findViewById(R.id.call_reder_container);
        holderBigContainer = (ContainerLayout) rootView.findViewById(R.id.call_render_big_container);
        debugInfoView = (TextView) rootView.findViewById(R.id.debug_info);
        debugInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubleClick(false);
            }
        });
        this.isObserver = isObserver;
        remoteRenderLayout = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout);
        remoteRenderLayout2 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout2);
        remoteRenderLayout3 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout3);
        remoteRenderLayout4 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout4);
        remoteRenderLayout5 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout5);
        remoteRenderLayout6 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout6);
        remoteRenderLayout7 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout7);
        remoteRenderLayout8 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout8);
        remoteRenderLayout9 = (RelativeLayout) rootView.findViewById(R.id.remote_video_layout9);

        initRemoteRendersList();
        holderContainer.removeAllViews();
        holderBigContainer.removeAllViews();
        toggleTips();
    }

    /**
     * Reads the display width in pixels; it is read only here, during initViews.
     */
    private void getSize() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        screenWidth = width;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5
        // + 0.5 = 23.0, so the result is 23 px rather than 22.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void doubleClick(boolean touchBigRender) {
    }

    /**
     * Builds one Send line and one line per received stream, each with codec, encode or decode
     * time, packet counts, frame size and frame rate; an empty receive list leaves only the Recv
     * header.
     */
    public void updateDebugInfo(StatusReportSend statusReportSend, List<StatusReportRecv> statusReportRecvs) {
        String debugInfo = "Send:\n";
        debugInfo += "codec:" + statusReportSend.googCodecName + " Ms:" + statusReportSend.googAvgEncodeMs + " send:" + statusReportSend.packetsSent
                + " lost:" + statusReportSend.packetsLost + " W:" + statusReportSend.googFrameWidthSent + " H:" + statusReportSend.googFrameHeightSent + " " + statusReportSend.googFrameRateSent + "\n";
        debugInfo += "Recv:\n";
        for (StatusReportRecv statusReport : statusReportRecvs) {
            debugInfo += "codec:" + statusReport.googCodecName + " Ms:" + statusReport.googDecodeMs + " recv:" + statusReport.packetsReceived
                    + " lost:" + statusReport.packetsLost + " W:" + statusReport.googFrameWidthReceived + " H:" + statusReport.googFrameHeightReceived + " " + statusReport.googFrameRateReceived + "\n";
        }
        debugInfoView.setText(debugInfo);
    }

    /**
     * Swaps the tapped strip slot with the selected one. Example: selected A, strip [B, C];
     * tapping C gives position 1, positionRenders becomes [B, A], C moves into the big container
     * and A is inserted into the strip at index 1. Needs selectedRender to be set; tapping the
     * selected slot itself changes nothing here.
     */
    private void touchRender(RenderHolder renderHolder) {
        if (renderHolder != selectedRender) {
            int position = positionRenders.indexOf(renderHolder);
            RenderHolder tmp = selectedRender;
            // The outgoing slot returns to the strip, so it needs the swap listener again instead
            // of the caller's selected-slot listener.
            tmp.blinkVideoView.setOnClickListener(new RemoteRenderClickListener(tmp));
            positionRenders.set(position, selectedRender);
            selectedRender = renderHolder;
            selectedRenderClickListener();
            // Each layout is removed from its old parent before being added to the new one,
            // because Android throws when a view that still has a parent is added again.
            holderContainer.removeView(selectedRender.containerLayout);
            holderBigContainer.removeView(tmp.containerLayout);
            holderBigContainer.addView(selectedRender, screenWidth);
            // Keeps the rule used throughout this class: the selected video gets
            // setZOrderMediaOverlay(false) and every strip video gets true.
            selectedRender.blinkVideoView.setZOrderMediaOverlay(false);
            holderContainer.addView(tmp.containerLayout, position, remoteLayoutParams);
            tmp.blinkVideoView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * One of the nine slots: a fixed layout, the video view currently shown in it, and the talk
     * type that decides whether the microphone cover hides that video.
     */
    class RenderHolder {
        RenderHolder(RelativeLayout containerLayout, int index, int color) {
            this.containerLayout = containerLayout;
            // targetZindex is the slot's index, 0 to 8, which removeVideoView uses to put a freed
            // slot back in order.
            targetZindex = index;
            bgColor = color;
        }
        RelativeLayout containerLayout;
        int targetZindex;
        BlinkVideoView blinkVideoView;
        int bgColor;
        private ImageView coverView;

        /**
         * Defaults to 1, so a slot shows no cover until a talk type of 0 is given.
         */
        private long talkType = 1;

        /**
         * Creates the cover once and reuses it. Removing it before adding keeps it from being
         * added twice and places it after the video view in child order.
         */
        public void setCoverView()  {
            if (coverView == null) {
                coverView = new ImageView(context);
                coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                coverView.setBackgroundColor(context.getResources().getColor(bgColor));
                coverView.setImageResource(R.drawable.ic_toolbar_mic);
                coverView.setPadding(dip2px(context, 15), dip2px(context, 15), dip2px(context, 15), dip2px(context, 15));
            }
            RelativeLayout.LayoutParams paramsFill = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            removeCoverView();
            containerLayout.addView(coverView, paramsFill);
        }
        public void removeCoverView() {
            containerLayout.removeView(coverView);
        }

        /**
         * Adds the video view only when the layout is empty, so repeated calls do not add it
         * again, while a released slot gets the new view. A talkType of 0 covers the video and any
         * other value uncovers it.
         */
        public void init(long talkType) {
            this.talkType = talkType;
            if (containerLayout.getChildCount() == 0) {
                containerLayout.addView(blinkVideoView);
            }
            if (talkType == 0) {
                setCoverView();
            } else {
                removeCoverView();
            }
        }
        /**
         * Reapplies the stored talk type, as when a new video view replaces the old one for the
         * same account.
         */
        public void init() {
            init(talkType);
        }

        /**
         * Empties the slot layout but keeps blinkVideoView and talkType, so a later init can
         * rebuild the slot.
         */
        public void release() {
            if (containerLayout != null) {
                containerLayout.requestLayout();
                containerLayout.removeAllViews();
            }
        }
    }

    /**
     * Bound to one slot; a tap swaps that slot into the big container.
     */
    private class RemoteRenderClickListener implements View.OnClickListener {
        private RenderHolder renderHolder;

        public RemoteRenderClickListener(RenderHolder renderHolder) {
            this.renderHolder = renderHolder;
        }

        @Override
        public void onClick(View v) {
            touchRender(renderHolder);
            doubleClick(true);
        }
    }

    /**
     * Builds the nine free slots in index order from the layouts found in initViews, each with
     * black as its cover background.
     */
    private void initRemoteRendersList() {

        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout, 0, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout2, 1, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout3, 2, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout4, 3, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout5, 4, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout6, 5, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout7, 6, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout8, 7, R.color.blink_black));
        unUsedRemoteRenders.add(new RenderHolder(remoteRenderLayout9, 8, R.color.blink_black));
    }

    /**
     * Only stores the listener; it is applied when a slot next becomes selected, by first join,
     * swap or promotion, not to the slot selected now.
     */
    public void setSelectedRenderClickListener(View.OnClickListener listener) {
        selectedRenderClickListener = listener;
    }

    private void selectedRenderClickListener() {
        if (selectedRenderClickListener != null && selectedRender != null && selectedRender.blinkVideoView != null) {
            selectedRender.blinkVideoView.setOnClickListener(selectedRenderClickListener);
        }
    }

    /**
     * Handles three cases: the first account fills the big container, a new account takes the next
     * free slot in the strip, and a known account has its video view replaced in place. When no
     * slot is free nothing happens, even for a known account, because the last two cases both
     * require a free slot.
     */
    public void setVideoView(String accountName, BlinkVideoView videoView, long talkType) {
        if (connetedRemoteRenders.size() == 0) {
            RenderHolder renderHolder = unUsedRemoteRenders.get(0);
            renderHolder.blinkVideoView = videoView;
            renderHolder.init(talkType);

            renderHolder.blinkVideoView.setOnClickListener(new RemoteRenderClickListener(renderHolder));
            connetedRemoteRenders.put(accountName, renderHolder);
            unUsedRemoteRenders.remove(0);
            renderHolder.blinkVideoView.setZOrderMediaOverlay(false);
            selectedRender = renderHolder;
            // Replaces the swap listener set above when the caller has supplied a listener.
            selectedRenderClickListener();
            holderBigContainer.addView(selectedRender, screenWidth);
            toggleTips();
        } else if (unUsedRemoteRenders.size() != 0 && connetedRemoteRenders != null
                && !connetedRemoteRenders.containsKey(accountName)) {
            RenderHolder renderHolder = unUsedRemoteRenders.get(0);
            renderHolder.blinkVideoView = videoView;
            renderHolder.init(talkType);
            renderHolder.blinkVideoView.setOnClickListener(new RemoteRenderClickListener(renderHolder));
            connetedRemoteRenders.put(accountName, renderHolder);
            positionRenders.add(renderHolder);
            unUsedRemoteRenders.remove(0);
            renderHolder.blinkVideoView.setZOrderMediaOverlay(true);
            holderContainer.addView(renderHolder.containerLayout, remoteLayoutParams);
            toggleTips();
            // Clicking the second account's view runs touchRender through its listener, so with
            // two connected accounts the newer one becomes the big video and the first moves to
            // the strip.
            if (connetedRemoteRenders.size() == 2) {
                renderHolder.blinkVideoView.performClick();
            }
        } else if (unUsedRemoteRenders.size() != 0 && connetedRemoteRenders != null
                && connetedRemoteRenders.containsKey(accountName)) {
            // Releasing first empties the layout so init adds the new video view; the cover comes
            // back if the stored talk type is 0.
            RenderHolder renderHolder = connetedRemoteRenders.get(accountName);
            renderHolder.release();
            renderHolder.blinkVideoView = videoView;
            renderHolder.init();
            renderHolder.blinkVideoView.setOnClickListener(new RemoteRenderClickListener(renderHolder));
            // The new view needs the listener set again, and its z order follows whether this slot
            // is the selected one.
            renderHolder.blinkVideoView.setZOrderMediaOverlay(renderHolder != selectedRender);
            if (renderHolder == selectedRender) {
                selectedRenderClickListener();
            }
        }
    }


    /**
     * Frees the account's slot and returns it to the pool, promoting another slot to the big
     * container if the removed one was selected; unknown accounts are ignored.
     */
    public void removeVideoView(String accountName) {
        if (connetedRemoteRenders.containsKey(accountName)) {
            connetedRemoteRenders.get(accountName).release();
            RenderHolder renderHolder = connetedRemoteRenders.remove(accountName);
            int target = 0;
            // Inserts the freed slot before the first free slot with a higher index: freeing slot
            // 1 while [3, 4] are free gives [1, 3, 4], so setVideoView reuses slot 1 next.
            for (int i = 0; i < unUsedRemoteRenders.size(); i++) {
                RenderHolder holder = unUsedRemoteRenders.get(i);
                if (renderHolder.targetZindex < holder.targetZindex) {
                    target = i;
                    break;
                }
            }
            unUsedRemoteRenders.add(target, renderHolder);
            if (selectedRender == renderHolder) {
                if (connetedRemoteRenders.size() != 0) {
                    // Takes the first entry in HashMap iteration order as the new selected slot;
                    // this order does not follow join order.
                    Set<Map.Entry<String, RenderHolder>> entrys = connetedRemoteRenders.entrySet();
                    Iterator<Map.Entry<String, RenderHolder>> itr = entrys.iterator();
                    if (itr.hasNext()) {
                        RenderHolder tmp = itr.next().getValue();
                        // The promoted slot leaves the strip and positionRenders, since the big
                        // container's slot is tracked only as selectedRender.
                        holderContainer.removeView(tmp.containerLayout);
                        holderBigContainer.addView(tmp, screenWidth);
                        selectedRender = tmp;
                        selectedRenderClickListener();
                        positionRenders.remove(tmp);
                    }
                }
                holderBigContainer.removeView(renderHolder.containerLayout);
            } else {
                holderContainer.removeView(renderHolder.containerLayout);
                positionRenders.remove(renderHolder);
            }
            selectedRender.blinkVideoView.setZOrderMediaOverlay(false);
            refreshViews();
        }
    }

    /**
     * refresh sorts of views when User's action.
     */
    public void refreshViews() {
        // Sets media-overlay z order on every strip video again and requests layout after a
        // removal has changed the strip.
        for (int i = 0; i < positionRenders.size(); i++) {
            RenderHolder renderHolder = positionRenders.get(i);
            renderHolder.blinkVideoView.setZOrderMediaOverlay(true);
            renderHolder.blinkVideoView.requestLayout();
        }
        toggleTips();
    }

    /**
     * TODO:toggle tips is showing.
     */
    private void toggleTips() {
    }

    /**
     * toggle local render showing.
     *
     * @param isShow
     */
    public void toggleLocalView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the container's space in the layout; nothing changes
        // when the container is already in the requested state.
        boolean isVisiable = holderBigContainer.getVisibility() == View.VISIBLE ? true : false;
        if (isShow == isVisiable) {
            return;
        } else {
            if (isShow) {
                holderBigContainer.setVisibility(View.VISIBLE);
            } else {
                holderBigContainer.setVisibility(View.INVISIBLE);
            }
        }
    }


    public boolean hasConnectedUser() {
        // The threshold is 0 for an observer and 1 otherwise: a non-observer with one connected
        // entry gets false, and with two gets true.
        int memberCount = isObserver ? 0 : 1;
        return connetedRemoteRenders.size() > memberCount;
    }

    /**
     * Re-inits the account's slot, so a talk type of 0 adds the cover and any other value removes
     * it; unknown accounts are ignored.
     */
    public void updateTalkType(String account, long talkType) {
        if (connetedRemoteRenders.containsKey(account)) {
            connetedRemoteRenders.get(account).init(talkType);
        }
    }

}
