package com.zalritix.videoplus.client.core.view.familytv;

import com.zalritix.videoplus.client.message.MessageEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EventBus subscriber of the remote screen: when the family TV list changes (event 6012, e.g.
 * after a TV was bound by scanning its code), the remote reloads its devices. Registered on
 * creation; RemoteActivity unregisters it and clears the callback in onDestroy.
 */
public final class ScanRelationHelper {
    RemoteActivity callback;

    ScanRelationHelper(RemoteActivity activity) {
        this.callback = activity;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent2 event) {
        if (event.type == 6012 && callback != null) {
            callback.loadData();
        }
    }
}
