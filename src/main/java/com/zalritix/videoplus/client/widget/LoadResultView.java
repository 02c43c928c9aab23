package com.zalritix.videoplus.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

/**
 * 加载结果视图：0 加载中，2 无数据（图片和文字可由调用方设置），3 加载失败（点击重试），4 加载完成（隐藏）
 */
public class LoadResultView extends LinearLayout {

    private ProgressBar loadingBar;

    private ImageView   ivResult;

    private TextView    tvLoadResult;

    private int          emptyImageRes = 0;

    private CharSequence emptyText     = "暂无数据";

    public int state = 0;

    public LoadResultView(Context context) {
        this(context, null);
    }

    public LoadResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingBar = new ProgressBar(context);
        ivResult = new ImageView(context);
        tvLoadResult = new TextView(context);
        tvLoadResult.setGravity(Gravity.CENTER);
        tvLoadResult.setPadding(0, 20, 0, 0);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(ivResult, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvLoadResult, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(0);
    }

    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                ivResult.setVisibility(View.GONE);
                tvLoadResult.setVisibility(View.VISIBLE);
                tvLoadResult.setText("正在加载...");
                break;
            case 2:
                setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                showResult(emptyImageRes, emptyText);
                break;
            case 3:
                setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                showResult(R.drawable.img_failed, "加载失败，点击重试");
                break;
            case 4:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showResult(int imageRes, CharSequence text) {
        if (imageRes != 0) {
            ivResult.setImageResource(imageRes);
            ivResult.setVisibility(View.VISIBLE);
        } else {
            ivResult.setVisibility(View.GONE);
        }
        tvLoadResult.setVisibility(View.VISIBLE);
        tvLoadResult.setText(text);
    }

    /**
     * 无数据时显示的图片
     */
    public final void setIvResult(int resId) {
        emptyImageRes = resId;
        if (state == 2) {
            showResult(emptyImageRes, emptyText);
        }
    }

    /**
     * 无数据时显示的文字
     */
    public final void setTvLoadResult(CharSequence text) {
        emptyText = text;
        if (state == 2) {
            showResult(emptyImageRes, emptyText);
        }
    }

    public final void setTvLoadResult(int resId) {
        setTvLoadResult(getContext().getText(resId));
    }
}
