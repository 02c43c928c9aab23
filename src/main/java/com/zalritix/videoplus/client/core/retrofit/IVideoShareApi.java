/*
 * Declares share endpoints for short-video share data, reporting an invitation, checking the
 * status of the invitation reward and fetching SMS share content. The first three use GET, and the
 * last is a POST carrying the Local-Cache and Cache-Time headers. All of them send their map as
 * URL query parameters and return RxJava Observables that run on subscription.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;
import com.zalritix.videoplus.client.core.bean.home.ShareInviteBean;
import com.zalritix.videoplus.client.core.bean.home.ShareMsg;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IVideoShareApi {

    /**
     * 获取分享数据
     *
     */
    @GET("share/ShortVideo")
    Observable<ShareHotBean> getShareData(@QueryMap Map<String, String> paramsMap);
    /**
     * 上报邀请信息
     *
     */
    @GET("user/share/invite")
    Observable<ShareInviteBean> sendInviteAward(@QueryMap Map<String, String> paramsMap);
    /**
     * 获取推荐有礼的推荐状态
     *
     */
    @GET("user/share/checkInvitation")
    Observable<ShareInviteBean> getInviteAwardState(@QueryMap Map<String, String> paramsMap);
    /**
     * 获取短信分享
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("getShortMsgContent")
    Observable<ShareMsg> getShortMsgContent(@QueryMap Map<String, String> paramsMap);
    /**
     * The constants cover three of the four methods, with codes SHARE-002 to SHARE-004.
     * getShortMsgContent is labelled by IShareApi.US as SHARE-04, which is a different string from
     * this enum's SHARE-004.
     */
    public enum US implements ApiRequest {
        getShareData("SHARE-002","获取分享数据接口"), sendInviteAward("SHARE-003", "上报邀请信息接口"),
        getInviteAwardState("SHARE-004", "推荐有礼获取推荐状态");
        private String code;
        private String description;
        private US(String code, String description) {
            this.code = code;
            this.description = description;
        }
        @Override
        public final String getCode() {
            return code;
        }
        @Override
        public final String getDescription() {
            return description;
        }
    }
}
