/*
 * Subclass whose behaviour comes entirely from BaseWXEntryActivity.
 */
package com.zalritix.videoplus.client.hlj.wxapi;

import com.zalritix.videoplus.client.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
