/*
 * Finds and caches this device's IPv4 broadcast address and its first non-loopback IPv4 address by
 * walking the network interfaces. Each getter scans only while its cache is empty, so
 * onNetWorkChange must be called after connectivity changes to make the next call rescan.
 */
package com.iflytek.util;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetAddrTools
{
	private String mBroadcastAddress;
	private String mLocalAddress;
	
	public String getBroadcastAddress() throws SocketException {
		if(TextUtils.isEmpty(mBroadcastAddress))
		{
			// Sets the JVM to prefer the IPv4 stack before enumerating; the first broadcast
			// address found on a non-loopback interface wins.
			System.setProperty("java.net.preferIPv4Stack", "true");
			for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements();) {
				NetworkInterface ni = niEnum.nextElement();
				if (!ni.isLoopback()) {
					for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
						if (interfaceAddress.getBroadcast() != null) {
							// For an address without a host name, toString starts with '/', which
							// substring(1) removes to leave just the numeric address.
							mBroadcastAddress = interfaceAddress.getBroadcast().toString().substring(1);
							return mBroadcastAddress;
						}
					}
				}
			}
			// Null, not an empty string, when no interface has a broadcast address; the cache
			// stays empty, so the next call scans again.
			return null;
		}
		else
		{
			return mBroadcastAddress;
		}
	}
	
	public String getLocalAddress()
	{
		if(!TextUtils.isEmpty(mLocalAddress))
		{
			return mLocalAddress;
		}
		else
		{
			try
			{
				for(Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces(); niEnum.hasMoreElements();)
				{
					NetworkInterface ni = niEnum.nextElement();
					for(Enumeration<InetAddress> ipEnum = ni.getInetAddresses();ipEnum.hasMoreElements();)
					{
						InetAddress ip = ipEnum.nextElement();
						if(!ip.isLoopbackAddress())
						{
							String ipAddr = ip.getHostAddress().toString();
							// Addresses containing ':' are IPv6 and are skipped.
							if(!ipAddr.contains(":"))//IPv6
							{
								mLocalAddress = ipAddr;
								return mLocalAddress;
							}
						}
					}
				}
			} catch (SocketException e)
			{
				e.printStackTrace();
			}
		}
		// Empty string when nothing matches or the enumeration fails; nothing is cached.
		return "";
	}
	
	public void onNetWorkChange()
	{
		// TextUtils.isEmpty treats empty strings as unset, which forces both getters to rescan.
		mBroadcastAddress = "";
		mLocalAddress = "";
	}
}
