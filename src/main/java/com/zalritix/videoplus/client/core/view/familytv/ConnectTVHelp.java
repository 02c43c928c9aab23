package com.zalritix.videoplus.client.core.view.familytv;

import android.os.Bundle;
import android.widget.ImageView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.hlj.R;

/**
 * Help page opened from the guide's "connect TV" button: shows how a TV is bound to the phone.
 */
public class ConnectTVHelp extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.familyTV_title));
        setRightViews(false, 0, false, 0);
        ((ImageView) findViewById(R.id.iv_help)).setImageResource(R.drawable.img_connect_tv_help);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_connect_tv_help;
    }
}
