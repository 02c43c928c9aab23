/*
 * Handles a tap on a DLNA device in the cast popup. It selects the device on the renderer service,
 * switches the cast type to DLNA and closes the popup. Then it stops any current DLNA playback and
 * starts casting. selectedDevice records the tapped device only after startCast has run.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.text.TextUtils;

import com.zalritix.dlna.DlnaClient;
import com.zalritix.dlna.DlnaManager;
import com.zalritix.videoplus.client.core.view.familytv.DLNADeviceAdapter;

import org.fourthline.cling.model.meta.Device;

final class DlnaDeviceSelectedListener implements DLNADeviceAdapter.OnDlnaDeviceSelectedListener {

    final MediaFragment fragment;

    DlnaDeviceSelectedListener (MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDeviceSelected(int position) {

        DlnaClient client = DlnaClient.getInstance();
        Device device = fragment.dlnaDevices.get(position);
        // With no renderer service the selectDevice call is skipped, but the cast still starts
        // below.
        if (client.rendererService != null) {
            client.rendererService.selectDevice(device, client.upnpService.getControlPoint());
        }

        fragment.castType = MediaFragment.CastType.CAST_TYPE_DLNA;
        fragment.dismissDevicePopup();
        // Tapping the device already being cast to returns early, matched by friendly name. If
        // reading either name throws, the names stay empty and no early return happens. castType
        // and the popup are changed before this check either way.
        if (fragment.castScreening && fragment.selectedDevice != null) {
            String curTvFriendlyName = "";
            String clickTvFriendlyName = "";
            try {
                curTvFriendlyName = fragment.selectedDevice.getDetails().getFriendlyName();
                clickTvFriendlyName = fragment.dlnaDevices.get(position).getDetails().getFriendlyName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 点击的是正在投屏的设备时不做处理
            if (!TextUtils.isEmpty(curTvFriendlyName) && TextUtils.equals(curTvFriendlyName, clickTvFriendlyName)) {
                return;
            }
        }

        try {
            // The stop request is asynchronous and its callback ignores the result. The 500 ms
            // sleep blocks the calling thread to give it time. Any exception is only printed, so
            // startCast still runs.
            DlnaManager.PlaybackController.stop3(new DlnaStopBeforeCastCallback(this));
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragment.startCast();

        fragment.selectedDevice = fragment.dlnaDevices.get(position);
    }
}
