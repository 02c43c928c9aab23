/*
 * Resolves the host name the SDK connects to: private-cloud mode takes precedence, and otherwise
 * the static development flag picks between the development and production hosts.
 */
package com.valvirex.sdk;

import android.utils.PrivateCloudUtils;

public class ServerAddress {

    private static boolean devEnvironment = false;

    public static void setDevEnvironment(boolean isDevEnvironment) {
        devEnvironment = isDevEnvironment;
    }

    public static String getServerAddress() {
        if (PrivateCloudUtils.isPrivateCloudMode()) {
           return PrivateCloudUtils.getPrivateCloudAddress();
        } else {
            return devEnvironment ? "dev.meeting.example" : "cloud.meeting.example";
        }
    }

}
