package com.zalritix.videoplus.client.core.view.play.ui;

import com.zalritix.videoplus.client.hlj.R;

/**
 * The share sheet shown over the full-screen player, in a landscape layout.
 */
public class ShareActivityLand extends ShareActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_land;
    }
}
