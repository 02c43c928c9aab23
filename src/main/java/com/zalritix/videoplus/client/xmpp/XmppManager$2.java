package com.zalritix.videoplus.client.xmpp;

/**
 * Makes sure the XMPP login is there (started before a cast): logs in when not logged in.
 */
public final class XmppManager$2 implements Runnable {
    final XmppManager manager;

    public XmppManager$2(XmppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.connect(false, false);
    }
}
