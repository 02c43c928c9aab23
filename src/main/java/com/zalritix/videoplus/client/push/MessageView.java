/*
 * Shows one in-app message banner at a time as an overlay on the current activity's content frame.
 * The message and a weak reference to its activity are kept in static fields so the banner can be
 * moved to another activity. show builds or reuses the overlay, binds the message, and wires the
 * close and tap handlers. Both handlers hide the banner and call clear, which drops the shared
 * state. check hides the banner on the old activity and re-shows the stored message on a new one,
 * while managePlayDetail hides it in landscape without dropping it.
 */
package com.zalritix.videoplus.client.push;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.lang.ref.WeakReference;

public class MessageView {
    /**
     * Weak, so holding the banner's activity does not keep it alive; null before the first show
     * and after clear.
     */
    private static WeakReference<Activity> mActivity;
    /**
     * View id given to the overlay so later calls find an existing banner in the content frame
     * instead of adding a second one.
     */
    private static final int messageContentId = 9900;
    /**
     * Message on screen or waiting to be shown again; non-null means a banner is pending.
     */
    private static MessageBean messageBean;

    /**
     * Does nothing unless a message is pending. Otherwise it hides the banner on the activity it
     * was last shown on, if that activity still exists, and shows the same message on the given
     * activity, which becomes the new owner. When both are the same activity, show undoes the hide
     * at once.
     */
    public static void check(Activity activity) {
        if (messageBean != null) {
            Activity activity1 = mActivity.get();
            if (activity1 != null) {
                FrameLayout content = (FrameLayout) activity1.getWindow().findViewById(android.R.id.content);
                RelativeLayout rl_commonMessage = (RelativeLayout) content.findViewById(messageContentId);
                if (rl_commonMessage != null) {
                    rl_commonMessage.setVisibility(View.GONE);
                }
            }
            show(activity, messageBean);
        }
    }

    private static void clear() {
        messageBean = null;
        if (null != mActivity) {
            mActivity.clear();
            mActivity = null;
        }
    }

    public static void managePlayDetail(Activity activity) {
        // In landscape the banner is only hidden; messageBean and mActivity stay set, so a later
        // portrait call reaches check and shows it again.
        if (isLand(activity)) {
            FrameLayout content = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
            RelativeLayout rl_commonMessage = (RelativeLayout) content.findViewById(messageContentId);
            if (rl_commonMessage != null) {
                rl_commonMessage.setVisibility(View.GONE);
            }
        } else {
            check(activity);
        }
    }

    private static boolean isLand(Activity activity) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return activity.getResources().getConfiguration().orientation == 2;
    }

    public static void show(final Activity activity, final MessageBean msgBean) {
        // State is stored before the landscape early return, so a message arriving during
        // landscape playback is kept for check to show later.
        mActivity = new WeakReference<>(activity);
        messageBean = msgBean;

        if (activity instanceof PlayDetailActivity && isLand((PlayDetailActivity) activity)) {
            return;
        }

        FrameLayout content = (FrameLayout) activity.getWindow().findViewById(android.R.id.content);
        final RelativeLayout finalMessageContent;
        RelativeLayout rl_commonMessage = (RelativeLayout) content.findViewById(messageContentId);
        // First banner on this activity: the overlay and its layout are built once, and later
        // calls reuse it and only rebind content and the tap handler.
        if (rl_commonMessage == null) {
            finalMessageContent = new RelativeLayout(activity);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_messagedialog, null);
            ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalMessageContent.setVisibility(View.GONE);
                    clear();
                }
            });
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            // The card is 95% of the display width, pinned to the bottom centre; e.g. 1080 px
            // gives (int) 1026.0 = 1026 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // MainActivity gets the dimen_70 bottom margin, every other activity dimen_8.
            if (activity instanceof MainActivity) {
                layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_70);
            } else {
                layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.dimen_8);
            }
            finalMessageContent.addView(dialogView, layoutParams);
            finalMessageContent.setId(messageContentId);
            // The overlay fills the content frame, so it is drawn over the activity's own views.
            content.addView(finalMessageContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            finalMessageContent = rl_commonMessage;
        }
        finalMessageContent.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView) finalMessageContent.findViewById(R.id.tv_content);
        ImageView iv_img = (ImageView) finalMessageContent.findViewById(R.id.iv_img);
        View messageBody = finalMessageContent.findViewById(R.id.messageBody);
        // With a null message, the text and image keep whatever the reused banner showed before.
        if (msgBean != null) {
            tv_content.setText(msgBean.getDesc());
            ImageLoader2.getInstance();
            ImageLoader2.loadImageWithPlaceholder(activity, msgBean.getPosterUrl(), R.drawable.ic_push, iv_img);
        }
        // A new listener replaces the one from any earlier show, so a tap acts on the latest
        // message bound to this banner.
        messageBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageManager.goActivity(msgBean, activity);
                finalMessageContent.setVisibility(View.GONE);
                EventBean.Openapp openapp = new EventBean.Openapp();
                // This reads the message this banner was shown with, not the static field.
                openapp.appName = msgBean.getChannel();
                EventReporter.reportEvent("openapp", openapp);
                // Cleared last, after the event is reported.
                clear();
            }
        });
    }
}
