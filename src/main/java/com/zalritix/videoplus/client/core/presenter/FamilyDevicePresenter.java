/*
 * Fetches the family TV list through MsConnectManager and tells the view which entry to mark as
 * selected. It picks that entry by matching each device's TV uid against the device currently held
 * in App. Both loadDevices overloads end in the same request; the one without arguments passes
 * notify as false.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.text.TextUtils;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.contract.person.DeviceListContract;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.List;

public final class FamilyDevicePresenter implements DeviceListContract.Presenter {

    DeviceListContract.DeviceListView view;

    public FamilyDevicePresenter(DeviceListContract.DeviceListView deviceListView) {
        view = deviceListView;
    }

    @Override
    public void loadDevices() {
        loadDevices(false);
    }

    @Override
    public void loadDevices(boolean notify) {
        // notify true sends 1 and false sends 2; the callback and the "default" argument are the
        // same in both cases.
        MsConnectManager.getInstance().getTvList2(notify ? 1 : 2, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                // This is an unchecked cast, so the manager must deliver a List of FamilyDevice.
                List<FamilyDevice> devices = (List<FamilyDevice>) object;

                // App.getInstance().familyDevice must already be set when a response arrives,
                // because its uid is read without a check.
                FamilyDevice currentDevice = App.getInstance().familyDevice;
                String tvuid = currentDevice.getTvUid();
                int checkPosition = 0;
                // Counts entries until the first uid match. For example, list [A, B, C] with the
                // current uid equal to B's gives 1. TextUtils.equals also treats two null uids as
                // equal.
                for (FamilyDevice item : devices) {
                    if (TextUtils.equals(item.getTvUid(), tvuid)) {
                        break;
                    }
                    checkPosition++;
                }
                // no matching device: select the first one
                if (checkPosition == devices.size()) {
                    checkPosition = 0;
                }

                // An empty list also takes the no-match branch above: the count 0 equals the size
                // 0, so the view receives position 0 with no entries.
                view.onDevicesLoaded(devices, checkPosition);
            }

            @Override
            public void onFailure(String error) {
                view.onLoadFailed();
            }
        }, "default");
    }
}
