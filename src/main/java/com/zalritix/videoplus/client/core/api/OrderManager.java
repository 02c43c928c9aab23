/*
 * Builds parameter maps for order, price, payment and play-authorisation requests, sends each
 * through the order API from RetrofitClient, and reports the outcome to a ResponseCallback. Every
 * request is subscribed on the RxJava io scheduler and observed on the Android main thread, so the
 * network call runs off the UI thread and the callbacks run on it. Where user data is needed, it
 * comes from UserInfoDbManager's current user, and the device id comes from DeviceUtils.getImei.
 * Each method returns right after subscribing, before any response arrives.
 */
package com.zalritix.videoplus.client.core.api;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.order.CreateOrderBean;
import com.zalritix.videoplus.client.core.bean.order.OrderDetailsBean;
import com.zalritix.videoplus.client.core.bean.pay.PayInfoBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IOrderApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 业务核心层, 主要处理订单相关的数据请求, 主要对象Model层
 */
public class OrderManager {

    /**
     * Log tag; QueryPriceSubscriber also reads it when it logs.
     */
    public final String tag = OrderManager.class.getSimpleName();

    /**
     * Sends a create-order request built from the current user, the caller's productId, contentId
     * and businessType, an optional fromChannel, and fixed source, device-type and version values.
     * A current user must exist, because its uid and phone are read directly. On success a
     * CreateOrderBean reaches callback.onResponse; on failure the throwable's text reaches
     * onFailure.
     */
    public final void createOrder2(Map<String, String> paramMap, final ResponseCallback<CreateOrderBean> callback){
        Log.i(tag, "createOrder() start");
        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", DeviceUtils.getImei(App.instance));
        map.put("uid", userInfoBean.getUid()+"");
        map.put("phone", userInfoBean.getPhoneNo());
        // The token fields are sent as empty strings rather than left out.
        map.put("token", "");
        map.put("spToken", "");
        // paramMap.get returns null for an absent key, so a missing productId, contentId or
        // businessType goes into the map as null.
        map.put("productId", paramMap.get("productId"));
        map.put("contentId", paramMap.get("contentId"));
        map.put("source", "ANDROID");
        map.put("orderSource", "PHONE");
        map.put("businessType", paramMap.get("businessType"));
        map.put("userSource", "SP");
        map.put("reserve", "");
        map.put("version", "HLJ_6.8.0_180228");
        map.put("phoneType", "ANDROID");
        // fromChannel is always present in the request: it is the caller's value when the key
        // exists, even if that value is null, and an empty string otherwise.
        if(paramMap.containsKey("fromChannel")){
            map.put("fromChannel", paramMap.get("fromChannel"));
        }else{
            map.put("fromChannel", "");
        }
        // Subscribing starts the request: the call runs on the io scheduler, and onNext and
        // onError are delivered on the main thread.
        RetrofitClient.getInstance().getOrderApi().createOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(IOrderApi.ORD.createOrder){
                    @Override
                    public void onNext(Object object) {
                        CreateOrderBean createOrderBean = (CreateOrderBean)object;
                        super.onNext(createOrderBean);
                        callback.onResponse(createOrderBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callback.onFailure(throwable.toString());
                    }
                });
        // This line is logged as soon as the request is subscribed, normally before the response
        // has arrived.
        Log.i(tag, "createOrder() end");

    }



    /**
     * Looks up one order by sequenceId, adding only the fixed device type and version and no user
     * data. The callback receives an OrderDetailsBean on success or the error text on failure.
     */
    public final void findOrderDetails2(String sequenceId,final ResponseCallback callback){
        Log.i(tag, "findOrderDetails() start");
        Map<String, String> map = new HashMap<>();
        map.put("sequenceId", sequenceId);
        map.put("phoneType", "ANDROID");
        map.put("version", "HLJ_6.8.0_180228");
        RetrofitClient.getInstance().getOrderApi().findOrderDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(IOrderApi.ORD.findOrderDetails){
                    @Override
                    public void onNext(Object object) {
                        OrderDetailsBean orderDetailsBean = (OrderDetailsBean)object;
                        super.onNext(orderDetailsBean);
                        callback.onResponse(orderDetailsBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callback.onFailure(throwable.toString());
                    }
                });
        Log.i(tag, "findOrderDetails() end");

    }



    /**
     * Requests the member and coupon state for the given uid. QueryPriceSubscriber then updates
     * that user's stored record and calls back with it. The phone number comes from the current
     * user; when there is no current user, the request carries an empty phone value.
     */
    public final void queryPrice2(final long uid,final ResponseCallback callback){
        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        String phone = "";
        if(userInfoBean != null){
            phone = userInfoBean.getPhoneNo();
        }
        // TextUtils.isEmpty treats null and empty alike, so a null phone number is replaced here
        // by an empty string before it is put in the map.
        if(TextUtils.isEmpty(phone)){
            phone = "";
        }
        Map<String, String> map = new HashMap<>();
        // The uid argument is sent rather than the current user's uid, and the same uid is later
        // used to find the local record.
        map.put("uid", String.valueOf(uid));
        map.put("token", "");
        map.put("source", "PHONE");
        map.put("phone", phone);
        map.put("phoneType", "ANDROID");
        // Requests MEMBER and COUPON data together in one call, joined by '|'.
        map.put("type", "MEMBER|COUPON");
            RetrofitClient.getInstance().getOrderApi().queryPrice(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QueryPriceSubscriber(this, IOrderApi.ORD.queryPrice, uid, callback));
    }


    /**
     * Adds uid, device type and device id to the caller's own map and sends that map as the
     * pay-info request. The caller's map is therefore changed in place and must be mutable,
     * because an unmodifiable map throws UnsupportedOperationException. On success the callback
     * receives a PayInfoBean.
     */
    public final void getPayInfo2(Map<String, String> paramMap,final ResponseCallback<PayInfoBean> callback){
        // The uid comes from getCurrentUid and overwrites any uid the caller already put in the
        // map.
        paramMap.put("uid", Long.toString(UserInfoDbManager.getInstance().getCurrentUid()));
        paramMap.put("phoneType", "ANDROID");
        paramMap.put("deviceId", DeviceUtils.getImei(App.instance));
        paramMap.put("phoneType", "ANDROID");
        RetrofitClient.getInstance().getOrderApi().getPayInfo(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(IOrderApi.ORD.getPayInfo){
                    @Override
                    public void onNext(Object object) {
                        PayInfoBean payInfoBean = (PayInfoBean)object;
                        super.onNext(payInfoBean);
                        callback.onResponse(payInfoBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callback.onFailure(throwable.toString());
                    }
                });
    }

    /**
     * Asks whether the current user may play a content item. It sends the content id,
     * cosInquiryInfo and fromChannel as given, the device id, the current uid and phone, and fixed
     * VIDEO business type, source and version. On success an AuthenticBean reaches
     * callback.onResponse; errors reach onFailure as text.
     */
    public final void movieAuthentic2(String contentId, String cosInquiryInfo,String ppvId,String fromChannel,final ResponseCallback callback){
        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        String phone = "";
        if(userInfoBean != null){
            phone = userInfoBean.getPhoneNo();
        }
        if(TextUtils.isEmpty(phone)){
            phone = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", "");
        map.put("contentId", contentId);
        map.put("cosInquiryInfo", cosInquiryInfo);
        map.put("deviceId", DeviceUtils.getImei(App.instance));
        // The uid is read through getCurrentUid, separately from userInfoBean, which is used here
        // only for the phone number.
        map.put("uid", UserInfoDbManager.getInstance().getCurrentUid() + "");
        map.put("phone", phone);
        map.put("spToken", "");
        map.put("reserve", "");
        map.put("businessType", "VIDEO");
        map.put("source", "PHONE");
        map.put("version", "HLJ_6.8.0_180228");
        map.put("phoneType", "ANDROID");
        map.put("fromChannel", fromChannel);
        map.put("deviceId",DeviceUtils.getImei(App.instance));
        // ppvId is sent only when it is non-empty; for null or an empty string the key is left
        // out. fromChannel, by contrast, is always put, even as null.
        if(!TextUtils.isEmpty(ppvId)){
            map.put("ppvId",ppvId);
        }
        RetrofitClient.getInstance().getOrderApi().movieAuthentic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(IOrderApi.ORD.movieAuthentic){
                    @Override
                    public void onNext(Object object) {
                        AuthenticBean authenticBean = (AuthenticBean)object;
                        super.onNext(authenticBean);
                        callback.onResponse(authenticBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callback.onFailure(throwable.toString());
                    }
                });
    }
}
