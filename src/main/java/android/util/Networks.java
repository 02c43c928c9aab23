package android.util;

import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Turns the active {@link NetworkInfo} into a {@link NetworkState}.
 */
public class Networks {

    /**
     * No info or a network that is not connected gives {@link NetworkState#NO_NETWORK}. A
     * connected network without a usable local IPv4 address yet gives null (not known).
     */
    public static NetworkState parse(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkState.NO_NETWORK;
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return new NetworkState(info.getType(), address, toMac(networkInterface.getHardwareAddress()));
                    }
                }
            }
        } catch (SocketException e) {
            Log.w("Networks", "parse: " + e.getMessage());
        }
        return null;
    }

    private static String toMac(byte[] hardwareAddress) {
        if (hardwareAddress == null) {
            return "";
        }
        StringBuilder mac = new StringBuilder();
        for (byte b : hardwareAddress) {
            if (mac.length() > 0) {
                mac.append(':');
            }
            mac.append(String.format("%02x", b & 0xff));
        }
        return mac.toString();
    }
}
