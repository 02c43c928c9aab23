package com.zalritix.videoplus.client;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.zalritix.videoplus.client.push.MessageView;

/**
 * The base of the app's full-screen activities: toasts, the page name the analytics use, and the
 * pending push banner, shown again on each resume.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MessageView.check(this);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
