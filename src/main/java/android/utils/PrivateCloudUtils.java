package android.utils;

import android.text.TextUtils;

/**
 * Private-cloud deployment: when an address is configured, the SDK talks to it instead of the
 * public servers. Nothing in this app configures one, so the address stays null.
 */
public class PrivateCloudUtils {

    private static volatile String privateCloudAddress;

    public static boolean isPrivateCloudMode() {
        return !TextUtils.isEmpty(privateCloudAddress);
    }

    public static String getPrivateCloudAddress() {
        return privateCloudAddress;
    }
}
