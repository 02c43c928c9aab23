/*
 * Subclass whose behaviour comes entirely from BaseWXPayEntryActivity.
 */
package com.zalritix.videoplus.client.hlj.wxapi;

import com.zalritix.videoplus.client.BaseWXPayEntryActivity;

public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
