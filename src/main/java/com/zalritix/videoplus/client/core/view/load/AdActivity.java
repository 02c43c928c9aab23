/*
 * Startup screen that shows a stored splash ad with a countdown in seconds, then moves on.
 * onCreate picks the first ad record whose local file type is 1 and loads its image if the file is
 * on disk. It then starts a one-second timer; when the timer completes it calls navigateNext,
 * which opens MainActivity or LoginActivity according to the "type" extra and finishes. Tapping
 * the image opens MainActivity with the ad's action data, and tapping the text skips ahead. Each
 * tap path unsubscribes the shared subscription first, so the timer's completion cannot open a
 * second screen.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.bean.home.AdBean;
import com.zalritix.videoplus.client.greendao.AdBeanDao;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 启动广告页
 */
public class AdActivity extends BaseActivity {

    @BindView(R.id.iv_ad) ImageView ivAd;
    @BindView(R.id.tv_ad) TextView tvAd;
    @BindView(R.id.activity_ad) RelativeLayout activityAd;

    private Subscription subscription;
    private AdBean adBean;

    /** 广告停留时长 */
    private int countdownSeconds = 3;

    /**
     * Read from the "type" extra with a default of 0; navigateNext sends 0 to MainActivity and any
     * other value to LoginActivity.
     */
    private int adType;

    /**
     * Format string with one placeholder, filled with the remaining seconds on each tick.
     */
    private String adTextTemplate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        adType = intent.getIntExtra("type", 0);

        // Only records with local file type 1 are considered, and only the first one returned is
        // used.
        List<AdBean> list = DbCore.getDaoSession().getAdBeanDao().queryBuilder()
                .where(AdBeanDao.Properties.LocalFileType.eq(1)).list();
        if (list != null && list.size() > 0) {
            adBean = list.get(0);
        }

        // 是否显示广告
        boolean isShowAdv = intent.getBooleanExtra("isShowAdv", true);
        if (adBean == null || !isShowAdv) {
            // 无广告则直接跳转
            navigateNext();
        } else {
            // 显示下载好的广告界面
            if (new File(adBean.getLocalFilePath()).exists()) {
                try {
                    // The ad's own duration replaces the default of 3 when it parses as an
                    // integer; a non-numeric value leaves 3 in place.
                    countdownSeconds = Integer.parseInt(adBean.getTimeCount());
                } catch (NumberFormatException e) {
                    /* ignore */
                }
                Glide.with(this).load(adBean.getLocalFilePath()).into(ivAd);
            } else {
                // 广告文件不存在，清空广告记录并直接跳转
                DbCore.getDaoSession().getAdBeanDao().deleteAll();
                navigateNext();
            }
        }

        adTextTemplate = getResources().getString(R.string.ad_text);
        String s = String.format(adTextTemplate, countdownSeconds);
        tvAd.setText(s);
        // The timer emits 0, 1, 2, ... one second apart, starting immediately, and each tick is
        // mapped to countdownSeconds minus the tick. With 3, the text reads 3, 2, 1, 0 over about
        // three seconds, and then completion fires.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                // 换算为剩余秒数
                .map(new Func1<Long, Long>() {
                    @Override public Long call(Long aLong) {
                        return countdownSeconds - aLong;
                    }
                })
                // 从countdownSeconds倒数到0，共countdownSeconds + 1项
                .take(countdownSeconds + 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    // Reached only when every tick has been delivered; a tap that unsubscribed
                    // earlier prevents this call.
                    @Override public void onCompleted() {
                        navigateNext();
                    }

                    // Errors are swallowed, so a failed timer neither updates the text nor
                    // navigates.
                    @Override public void onError(Throwable e) { /* */ }

                    // Runs on the main thread because of observeOn, which the TextView update
                    // needs.
                    @Override public void onNext(Long aLong) {
                        String text = String.format(adTextTemplate, aLong);
                        tvAd.setText(text);
                    }
                });
    }

    /**
     * Finishes after starting the next screen so that back does not return to the ad.
     */
    private void navigateNext() {
        if (adType == 0) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no tick or completion reaches a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the app-wide exit and the click agent teardown run.
        App.getInstance().exitApp();
        ZalritixClickAgent.destroy();
    }

    @OnClick({R.id.iv_ad, R.id.tv_ad}) public void onClick(View view) {
        // Neither tap does anything when no ad record was loaded.
        if (adBean == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.iv_ad:
            String actionType = adBean.getActionType();
            String programSeriesId = "";
            // "inner" passes the ad's program series id, and "outter" passes an empty id and
            // relies on actionUrl. Any other type leaves the switch without navigating, and the
            // countdown keeps running.
            if (TextUtils.equals(actionType, "inner")) {
                programSeriesId = adBean.getProgramSeriesId();
            } else if (TextUtils.equals(actionType, "outter")) {
                // 外链
            } else {
                // 其他或者不跳转
                break;
            }
            EventTracker.onEvent(this, "U_ClickAdv");

            // 跳转到主页
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("actionType", actionType);
            intent.putExtra("programSeriesId", programSeriesId);
            intent.putExtra("actionUrl", adBean.getActionUrl());
            startActivity(intent);
            // Stopped before finishing so that the pending onCompleted cannot call navigateNext
            // and open MainActivity a second time.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            finish();
            break;
        case R.id.tv_ad:
            // Cancelling the timer first means the skip opens only one next screen; navigateNext
            // then acts as if the countdown had ended.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            EventTracker.onEvent(this, "U_PassAdv");
            navigateNext();
            break;
        default:
            break;
        }
    }
}
