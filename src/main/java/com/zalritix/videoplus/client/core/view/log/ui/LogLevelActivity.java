package com.zalritix.videoplus.client.core.view.log.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

/**
 * Debug screen that picks the log level (android.util.Log priorities VERBOSE..ERROR). The choice is
 * saved at once under "PRE_LOG_LEVEL"; nothing stored reads as VERBOSE.
 */
public class LogLevelActivity extends BaseActivity {

    private static final String[] LEVEL_NAMES = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_level);
        RadioGroup levelGroup = (RadioGroup) findViewById(R.id.rg_log_level);
        int level = SharedPrefUtils.getInstance().getInt2(this, "PRE_LOG_LEVEL");
        if (level < Log.VERBOSE || level > Log.ERROR) {
            level = Log.VERBOSE;
        }
        // Each button's id is its priority, so the checked id is the level itself.
        for (int i = 0; i < LEVEL_NAMES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(Log.VERBOSE + i);
            button.setText(LEVEL_NAMES[i]);
            levelGroup.addView(button);
        }
        levelGroup.check(level);
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                SharedPrefUtils.getInstance().saveInt(LogLevelActivity.this, "PRE_LOG_LEVEL", checkedId);
            }
        });
    }
}
