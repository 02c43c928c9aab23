package com.zalritix.videoplus.client;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the pages with a title bar: a back button (or a left text), the title, and a right
 * icon or text. The page's own layout (getLayoutId) goes below the bar.
 */
public abstract class BaseToolbarNoSwipeActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView leftTextView;
    protected TextView rightTextView;
    protected ImageView rightImageView;
    public RightClickListener rightClickListener;
    public LeftClickListener leftClickListener;

    public interface RightClickListener {
        void onRightClick(View view);
    }

    public interface LeftClickListener {
        void onLeftClick();
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
        ViewGroup content = (ViewGroup) findViewById(R.id.content);
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title_layout_title);
        leftTextView = (TextView) findViewById(R.id.toolbar_title_layout_left_tv);
        rightTextView = (TextView) findViewById(R.id.toolbar_title_layout_right_tv);
        rightImageView = (ImageView) findViewById(R.id.toolbar_title_layout_right_iv);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick(v);
                }
            }
        };
        rightTextView.setOnClickListener(rightListener);
        rightImageView.setOnClickListener(rightListener);
    }

    private void onLeftClick() {
        if (leftClickListener != null) {
            leftClickListener.onLeftClick();
        } else {
            finish();
        }
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the right icon and/or the right text; 0 leaves that one unset. */
    public void setRightViews(boolean showIcon, int iconRes, boolean showText, int textRes) {
        rightImageView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        if (showIcon && iconRes != 0) {
            rightImageView.setImageResource(iconRes);
        }
        rightTextView.setVisibility(showText ? View.VISIBLE : View.GONE);
        if (showText && textRes != 0) {
            rightTextView.setText(textRes);
        }
    }

    public void setRightText(CharSequence text) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(text);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void showRightText() {
        rightTextView.setVisibility(View.VISIBLE);
    }

    public void hideRightText() {
        rightTextView.setVisibility(View.GONE);
    }

    /** Puts a text in place of the back button. */
    public void setLeftText(int resId) {
        toolbar.setNavigationIcon(null);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(resId);
    }

    /** Keeps a long title to one line of at most ten characters. */
    public void limitTitleLength() {
        titleView.setMaxEms(10);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
    }

    public void hideNavigationIcon() {
        toolbar.setNavigationIcon(null);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The page's id in the click statistics. */
    public String getPageId() {
        return getPageName();
    }

    public String getPageWidgetId() {
        return getPageId();
    }

    /** Called with the permissions the user granted, once the request is answered. */
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        onPermissionsGranted(requestCode, granted, permissions.length > 0 && granted.size() == permissions.length);
    }
}
