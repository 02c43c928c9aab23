package com.zalritix.videoplus.client.core.view.familytv;

import android.os.Bundle;
import android.widget.ImageView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.hlj.R;

/**
 * Help page of the remote control, opened from the remote's right toolbar text.
 */
public class YkqHelpActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.album_help));
        setRightViews(false, 0, false, 0);
        ((ImageView) findViewById(R.id.iv_help)).setImageResource(R.drawable.img_ykq_help);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ykq_help;
    }
}
