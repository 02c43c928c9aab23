package com.zalritix.videoplus.client.upgrade;

/**
 * 升级信息; the response body of IUpdateApi.checkUpdate. No caller reads a field yet.
 */
public class UpgradeInfo {
}
