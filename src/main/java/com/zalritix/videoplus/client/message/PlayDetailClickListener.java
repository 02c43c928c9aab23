/*
 * Dialog button listener that opens the play detail screen for a pushed program. It parses the
 * stored message into PlayData, puts that into a Bundle under PlayData, and starts
 * PlayDetailActivity with fixed source labels and the program name.
 */
package com.zalritix.videoplus.client.message;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.utils.ChatUtils;

/**
 * @desc 点击进入播放详情的监听事件
 */
public final class PlayDetailClickListener implements DialogInterface.OnClickListener {
    final MessageHelper helper;
    final Message message;
    final Context context;

    public PlayDetailClickListener(MessageHelper helper, final Message message, Context context) {
        this.helper = helper;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The parsed result is used to read the program name, so parsing must return a non-null
        // PlayData.
        PlayData playData = ChatUtils.parseLiveData(message);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", playData);
        PlayDetailActivity.start(context, bundle, "消息推送", "看单提醒", playData.getProgramName());
    }
}
