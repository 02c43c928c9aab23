package com.zalritix.videoplus.client.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources reach the app's code: the loading dialog inflates its layout and shows its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {
    @Test
    public void showsMessageInItsLayout() {
        LoadingDialog dialog = new LoadingDialog(RuntimeEnvironment.getApplication(), "Loading");
        dialog.show();
        TextView text = (TextView) dialog.findViewById(R.id.loadingTextView);
        assertEquals("Loading", text.getText().toString());
    }
}
