package com.zalritix.videoplus.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环翻页、自动播放、标题/副标题和指示器。
 * indicatorStyle：0 无指示器，1 圆点，2 数字，3 数字+标题，4 圆点+标题，5 标题内嵌圆点。
 */
public class CustomBanner extends FrameLayout {

    /** 循环时每张图重复的次数 */
    private static final int LOOP_TIMES = 1000;

    public int               indicatorStyle = 1;

    private final ViewPager  viewPager;

    private final LinearLayout bottomLayout;

    private final TextView   titleView;

    private final TextView   subTitleView;

    private final TextView   numIndicator;

    private final LinearLayout dotIndicator;

    private List<String>     titles         = new ArrayList<>();

    private List<String>     subTitles      = new ArrayList<>();

    private List<?>          images         = new ArrayList<>();

    private ImageLoader      imageLoader;

    private OnBannerListener listener;

    private int              delayTime      = 2000;

    private boolean          autoPlay       = false;

    private final Handler    handler        = new Handler();

    private final Runnable   playTask       = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLayout.setBackgroundColor(Color.parseColor("#44000000"));
        bottomLayout.setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subTitleView = new TextView(context);
        subTitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
        subTitleView.setTextSize(12);
        subTitleView.setSingleLine(true);
        subTitleView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(titleView);
        textLayout.addView(subTitleView);
        bottomLayout.addView(textLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(12);
        bottomLayout.addView(numIndicator);

        dotIndicator = new LinearLayout(context);
        dotIndicator.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.addView(dotIndicator);

        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM;
        addView(bottomLayout, bottomParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(toRealPosition(position));
            }
        });
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setBannerSubTitles(List<String> subTitles) {
        this.subTitles = subTitles == null ? new ArrayList<String>() : subTitles;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        subTitleView.setGravity(gravity);
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * 按当前设置重新生成页面并开始自动播放
     */
    public void start() {
        int count = getRealCount();
        boolean showTitle = indicatorStyle >= 3 && !titles.isEmpty();
        boolean showDots = (indicatorStyle == 1 || indicatorStyle == 4 || indicatorStyle == 5) && count > 1;
        boolean showNum = (indicatorStyle == 2 || indicatorStyle == 3) && count > 1;
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        subTitleView.setVisibility(showTitle && !subTitles.isEmpty() ? View.VISIBLE : View.GONE);
        numIndicator.setVisibility(showNum ? View.VISIBLE : View.GONE);
        dotIndicator.setVisibility(showDots ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(showTitle || showDots || showNum ? View.VISIBLE : View.GONE);

        dotIndicator.removeAllViews();
        if (showDots) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                dotIndicator.addView(dot, params);
            }
        }

        viewPager.setAdapter(new BannerPagerAdapter());
        int startItem = count > 1 ? count * (LOOP_TIMES / 2) : 0;
        viewPager.setCurrentItem(startItem, false);
        updateIndicator(0);
        startAutoPlay();
    }

    public void onVisible() {
        startAutoPlay();
    }

    public void onHidden() {
        stopAutoPlay();
    }

    private void startAutoPlay() {
        handler.removeCallbacks(playTask);
        autoPlay = true;
        handler.postDelayed(playTask, delayTime);
    }

    private void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停自动播放，抬起后继续
        int action = ev.getAction();
        if (autoPlay) {
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(playTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(playTask);
                handler.postDelayed(playTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    private int getRealCount() {
        return images.size();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    private void updateIndicator(int realPosition) {
        int count = getRealCount();
        if (count == 0) {
            return;
        }
        titleView.setText(realPosition < titles.size() ? titles.get(realPosition) : "");
        subTitleView.setText(realPosition < subTitles.size() ? subTitles.get(realPosition) : "");
        numIndicator.setText((realPosition + 1) + "/" + count);
        for (int i = 0; i < dotIndicator.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == realPosition ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            dotIndicator.getChildAt(i).setBackgroundDrawable(drawable);
        }
    }

    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(realPosition), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 回调的位置从1开始
                        listener.OnBannerClick(realPosition + 1);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerListener {

        void OnBannerClick(int position);
    }

    /**
     * 图片加载器，由调用方实现具体的加载方式
     */
    public abstract static class ImageLoader {

        public abstract void displayImage(Context context, Object path, View imageView);
    }
}
