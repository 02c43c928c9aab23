/*
 * Declares the personal watch-list endpoints: friends' viewing, today's list and guess-you-like
 * lists, deleting from today's list, the interest tags and their upload, a check for whether the
 * list has content, and two recommendation lists. Every call except isHavePersonalResult returns
 * an RxJava Observable that sends the request on subscription. isHavePersonalResult returns a
 * Retrofit Call, which can be executed only once, so a retry needs clone(). Every method sends its
 * map as URL query parameters. Four calls carry the Local-Cache header, and getKandanMyself alone
 * uses Cache-Time:-1 where the others use 0.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.core.bean.watchlist.FavoritePice;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * WatchListApi
 *
 */

public interface WatchListApi {
    /**
     * 大家在看列表（好友）
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("personal/getFriendList")
    Observable<WatchListFriendBean> getKandanFreind(@QueryMap Map<String, String> paramsMap);

    /**
     * 今日看单列表
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:-1"})
    @POST("personal/getPersonalList")
    Observable<WatchListTodayBean> getKandanMyself(@QueryMap Map<String, String> paramsMap);

    /**
     * 猜你想看列表
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("personal/getRecommendList")
    Observable<WatchListRecommendBean> getKandanRecommond(@QueryMap Map<String, String> paramsMap);

    /**
     * 删除今日看单
     *
     */
    @POST("personal/deleteProgramSeries")
    Observable<WatchListTodayBean> getTodayDelete(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取点亮种类信息
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @GET("personal/mark.json")
    Observable<FavoritePice> getFavoritePice(@QueryMap Map<String, String> paramsMap);

    /**
     * 上传点亮tag
     *
     */
    @POST("personal/addUserInterestedClass")
    Observable<BaseBean> addUserInterest(@QueryMap Map<String, String> paramsMap);

    /**
     * 判断看单是否有内容
     *
     */
    @POST("personal/isHavePersonalResult")
    Call<Map<String, String>> isHavePersonalResult(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取推荐节目
     *
     */
    @POST("foryou/getRecommendList")
    Observable<RecommendResult> getRecommendList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取点播推荐
     *
     */
    @GET("vod/getRelevantList")
    Observable<RecommendResult> getRelevantList(@QueryMap Map<String, String> paramsMap);


    /**
     * Each constant mirrors one interface method by name, and the codes run from ML-001 to ML-009
     * in declaration order. The enum exposes them through ApiRequest's getCode and getDescription.
     */
    public enum ML implements ApiRequest {
        getKandanFreind("ML-001", "大家在看"), getKandanMyself("ML-002", "今日看单"),
        /**
         * The getTodayDelete response is parsed into WatchListTodayBean, the same type as
         * getKandanMyself's list response.
         */
        getKandanRecommond("ML-003", "猜你想看"), getTodayDelete("ML-004", "删除今日看单"),
        /**
         * getFavoritePice is a GET on a .json path, while addUserInterest is a POST that answers
         * with a generic BaseBean.
         */
        getFavoritePice("ML-005", "获取点亮tag"), addUserInterest("ML-006", "上传点亮tag"),
        /**
         * isHavePersonalResult returns a plain Retrofit Call rather than Observable. The caller must
         * execute or enqueue that Call itself, and the result is an untyped string map. ML-008 is
         * described as replay recommendations even though its path is foryou/getRecommendList.
         */
        isHavePersonalResult("ML-007", "判断看单是否有数据"),getRecommendList("ML-008","获取直播回看推荐节目"),
        /**
         * getRelevantList is a GET under vod/, while getRecommendList is a POST under foryou/, yet
         * both parse into the same RecommendResult type.
         */
        getRelevantList("ML-009","获取点播推荐");
        private String code;
        private String description;

        private ML(String code, String description) {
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
