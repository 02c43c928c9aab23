/*
 * Static helper that shows push messages as dialogs on the current activity. For share, invite and
 * media or album share, showDialog opens a two-button alert whose positive button routes the
 * message through MessageManager.goActivity; other types go to MessageView. pushDialog keeps one
 * bottom MessageDialog in a static field. If the current screen cannot show it, the dialog is
 * marked pending so that reShow can display it later.
 */
package com.zalritix.videoplus.client.push;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomDialog;

/**
 * @desc 消息框管理类
 */
public class DialogManager {

    /**
     * Latest dialog built by pushDialog; each call dismisses the previous one and then replaces
     * it.
     */
    static MessageDialog dialog = null;
    /**
     * Set to true when pushDialog could not show its dialog, and reset when the dialog is shown or
     * closed with its close icon.
     */
    static boolean noneShow = false;

    public static void showDialog(MessageBean msg) {
        if (msg == null) return;
        Log.i("msgpush", "msg:" + msg.toString());

        String actionType = msg.getActionType();
        // A null action type becomes empty and falls to the default branch, because a switch on a
        // null String would throw.
        if (actionType == null) actionType = "";
        switch (actionType) {
            case "share":
                shareDialog(msg, R.string.xmpp_watchlater, R.string.xmpp_watchnow, false);
                break;
            case "invite":
                shareDialog(msg, R.string.xmpp_reject, R.string.xmpp_appoint, false);
                break;
            case "mediaShare":
            case "albumShare":
                shareDialog(msg, R.string.cancel, R.string.xmpp_goto, true);
                break;
            default :
                MessageView.show(App.getInstance().getCurrentActivity(), msg);
                break;
        }
    }

    public static void pushDialog(MessageBean msgBean) {
        if (dialog != null) dialog.dismiss();
        MessageDialog.Builder builder = new MessageDialog.Builder(App.getInstance().getCurrentActivity())
                .setCancelClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        noneShow = false;
                    }
                });
        dialog = builder.create();
        // The bean is set after create, because setMsgBean writes into the views that create looks
        // up.
        builder.setMsgBean(msgBean);
        // The dialog is shown only where canShow allows it; otherwise noneShow marks it as pending
        // for reShow.
        if (canShow() && !dialog.isShowing()) {
            dialog.show();
            noneShow = false;
        } else
            noneShow = true;
    }


    /**
     * Builds and shows a cancelable alert whose title and message default to empty strings. The
     * positive button routes the message and reports an openapp event that uses the message
     * channel as the app name.
     */
    public static void shareDialog(final MessageBean messageBean, int cancalInt, int configInt, boolean showPoster) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(App.getInstance().getCurrentActivity());
        String title = messageBean.getTitle();
        builder.title = title == null ? "" : title;
        builder.cancelable = true;
        String desc = messageBean.getDesc();
        builder.message = desc == null ? "" : desc;
        builder = builder.setNegativeButton(true, cancalInt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogI, int which) {
            }
        }).setPositiveButton(configInt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogI, int which) {
                MessageManager.goActivity(messageBean, App.getInstance().getCurrentActivity());
                EventBean.Openapp msg = new EventBean.Openapp();
                msg.appName = messageBean.getChannel();
                EventReporter.reportEvent("openapp", msg);
            }
        });
        // With showPoster set, the poster URL is shown as a centred image.
        if (showPoster) {
            String posterUrl = messageBean.getPosterUrl();
            builder.showPoster = true;
            builder.posterInCenter = true;
            builder.imageUrl = posterUrl;
        }
        builder.create().show();
    }

    public static boolean canShow() {
        // Returns false only when the screen is landscape and the current activity is a
        // PlayDetailActivity; every other case returns true.
        return !isLand() || !(App.getInstance().getCurrentActivity() instanceof PlayDetailActivity);
    }

    public static boolean isLand() {
        return App.getInstance().getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void reShow() {
        // Shows the held dialog once, and clearing the flag stops a later call from showing it
        // again.
        if (noneShow && dialog != null) {
            dialog.show();
            noneShow = false;
        }
    }

}
