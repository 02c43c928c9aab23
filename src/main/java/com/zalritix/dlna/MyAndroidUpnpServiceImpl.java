/*
 * Android UPnP service that keeps Cling's default Android configuration and changes only the
 * registry maintenance interval, to 7000 ms.
 */
package com.zalritix.dlna;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public class MyAndroidUpnpServiceImpl extends AndroidUpnpServiceImpl {
    @Override
    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration() {
            @Override
            public final int getRegistryMaintenanceIntervalMillis() {
                // Cling's registry maintainer then wakes every 7 seconds to expire stale
                // registrations.
                return 7000;
            }
        };
    }
}
