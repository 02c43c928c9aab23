package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.contract.launch.RelationContract;

import java.util.List;

/**
 * 家庭影院 设备列表 回调
 */
public final class DeviceListContract extends RelationContract {

    /**
     * Device list callbacks; isCollapse is true when the list is collapsed.
     */
    public interface DeviceListCallback {

        void onRefresh();

        void onToggle(boolean isCollapse);

    }

    /**
     * Device list view.
     */
    public interface DeviceListView {

        /**
         * selectedPosition is the index of the current device in data (0 when none matches).
         */
        void onDevicesLoaded(List<FamilyDevice> data, int selectedPosition);

        void onLoadFailed();

    }

    /**
     * Loads the bound TV list; notify asks the server to notify the devices.
     */
    public interface Presenter {

        void loadDevices();

        void loadDevices(boolean notify);

    }
}
