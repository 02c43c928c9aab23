package android.util;

import java.net.InetAddress;

/**
 * The device's network as the call engine sees it: the connectivity type, the local address and
 * the hardware address of the interface.
 */
public class NetworkState {

    /**
     * No connected network. The address is the loopback address, so it is never null.
     */
    public static final NetworkState NO_NETWORK = new NetworkState(-1, InetAddress.getLoopbackAddress(), "");

    public final int mType;
    public final InetAddress mAddress;
    public final String mMac;

    public NetworkState(int type, InetAddress address, String mac) {
        mType = type;
        mAddress = address;
        mMac = mac;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState that = (NetworkState) o;
        return mType == that.mType
                && (mAddress == null ? that.mAddress == null : mAddress.equals(that.mAddress))
                && (mMac == null ? that.mMac == null : mMac.equals(that.mMac));
    }

    @Override
    public int hashCode() {
        int result = mType;
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (mMac != null ? mMac.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkState{type=" + mType + ", address=" + mAddress + ", mac=" + mMac + "}";
    }
}
