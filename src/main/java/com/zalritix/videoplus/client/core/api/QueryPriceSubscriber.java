/*
 * Handles the reply to OrderManager.queryPrice2. It updates the locally stored user for the
 * queried uid with VIP state and coupon URL, saves that user, sets the crash-report user id, and
 * then passes the updated user to the callback. Errors skip all of this and reach the callback
 * only as the throwable's text.
 */
package com.zalritix.videoplus.client.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.login.VIPBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.Map;

final class QueryPriceSubscriber extends ApiSubscriber {

    final long uid;
    final ResponseCallback callback;
    final OrderManager orderManager;

    QueryPriceSubscriber(OrderManager orderManager,ApiRequest apiRequest, final long uid, final ResponseCallback callback) {
        super(apiRequest);
        this.orderManager = orderManager;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onNext(Object object) {
        VIPBean queryPriceBean = (VIPBean) object;
        super.onNext(queryPriceBean);
        Log.i(orderManager.tag, "鉴权成功");
        // The queried uid must already have a local user record, because the setters below are
        // called on the result directly.
        UserInfoBean user = UserInfoDbManager.getInstance().findUserByUid(uid);
        // Example: result "ORD-000" with isMember "0" marks the user VIP and copies the expiry
        // date and notAllowSub. The same result with isMember "1", or any other result code, only
        // clears the VIP flag and leaves the stored expiry date and notAllowSub as they were.
        if ("ORD-000".equals(queryPriceBean.getResult()) && TextUtils.equals("0", queryPriceBean.getIsMember())) {
            user.setIsVip(true);
            user.setVipExpireDate(queryPriceBean.getExpireDate());
            // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
            // other text gives false.
            user.setNotAllowSub(Boolean.parseBoolean(queryPriceBean.getNotAllowSub()));
        }else{
            user.setIsVip(false);
        }
        String rightsContent = queryPriceBean.getRightsContent();
        if (TextUtils.isEmpty(rightsContent)) {
            user.setCouponUrl("");
        }else{
            // rightsContent is parsed as a JSON object of strings, and only exchangeCouponUrl is
            // kept. If that key is absent, the coupon URL becomes null rather than an empty
            // string.
            user.setCouponUrl(new Gson().<Map<String,String>>fromJson(rightsContent, new CouponMapTypeToken(this).getType()).get("exchangeCouponUrl"));
        }

        // The user is saved before the callback runs, so code that rereads the database from
        // onResponse sees the new VIP and coupon state.
        UserInfoDbManager.getInstance().saveUser(user);
        CrashReport.setUserId(user.getUid() + "");
        callback.onResponse(user);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
