/*
 * When an XMPP device is chosen, switches to XMPP casting, closes the popup and starts the cast.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.videoplus.client.core.view.familytv.XmppDeviceAdapter;

final class XmppDeviceSelectedListener implements XmppDeviceAdapter.OnDeviceSelectedListener {

    final MediaFragment fragment;

    XmppDeviceSelectedListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDeviceSelected() {
        fragment.castType = MediaFragment.CastType.CAST_TYPE_XMPP;
        fragment.dismissDevicePopup();
        fragment.startCast();
        // Clearing selectedDevice after startCast means a later DLNA tap skips the check for an
        // already-cast device, because that check needs a non-null selectedDevice.
        fragment.selectedDevice = null;
    }
}
