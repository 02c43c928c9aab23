/*
 * Handles the response of an upload that has no caller callback. onNext casts to BaseBean, runs
 * ApiSubscriber's onNext and logs a debug line stamped with the local time. No onError is
 * overridden, so failures stay with ApiSubscriber.
 */
package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WatchedUploadSubscriber extends ApiSubscriber {
    final UserService userService;
    public WatchedUploadSubscriber(UserService userService, ApiRequest apiRequest) {
        super(apiRequest);
        this.userService = userService;
    }
    @Override
    public final void onNext(Object t) {
        BaseBean baseBean= (BaseBean)t;
        super.onNext(baseBean);
        //时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is taken when the response arrives, not when the upload was sent.
        Log.d(UserService.tag,"add watched data result = TODO fix;上传时间："+sdf.format(new Date()));
    }
}
