package com.zalritix.videoplus.client.core.bean.familytv;

/**
 * A DLNA renderer found on the local network.
 */
public class DLNADevice {
}
