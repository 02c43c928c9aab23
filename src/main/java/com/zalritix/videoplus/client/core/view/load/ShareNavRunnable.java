/*
 * Turns on the share action in a WebViewActivity's toolbar. Running it swaps the right toolbar
 * view to the share icon and installs a click listener. That listener opens ShareLocalActivity
 * with the page address, a thumbnail, a title and a description. It prefers values from the bean
 * and falls back to the ones the activity received in its intent.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.bean.WebNavBean;
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.hlj.R;

public final class ShareNavRunnable implements Runnable {

    final WebViewActivity activity;
    final WebNavBean bean;

    public ShareNavRunnable(WebViewActivity activity, WebNavBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        //右上角设置可用,设置按钮为转发
        activity.setRightViews(true, R.drawable.ic_h5_share, false, 0);
        activity.rightClickListener = new BaseToolbarNoSwipeActivity.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                Intent intent = new Intent(activity, ShareLocalActivity.class);
                String location = activity.mWebView.getUrl();
                // When the web view reports no URL, the address the activity was started with is
                // shared instead.
                intent.putExtra("path", TextUtils.isEmpty(location) ? activity.actionUrl : location);
                intent.putExtra("type", 0);
                intent.putExtra("thumbPath", bean.getPosterUrl());
                intent.putExtra("webTitle", bean.getTitle());
                intent.putExtra("hotTitle", bean.getDesc());
                //当前网页的title和thumb
                if(TextUtils.isEmpty(bean.getPosterUrl())){
                    intent.putExtra("thumbPath", activity.actionThumb);
                }
                if(TextUtils.isEmpty(bean.getTitle())){
                    intent.putExtra("webTitle", activity.actionTitle);
                }
                if(TextUtils.isEmpty(bean.getDesc())){
                    intent.putExtra("hotTitle", activity.actionDesc);
                }
                activity.startActivity(intent);
            }
        };
    }
}
