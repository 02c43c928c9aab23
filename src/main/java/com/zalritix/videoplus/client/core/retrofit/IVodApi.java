/*
 * Declares video-on-demand endpoints under epg/: top-level categories, a programme list, item
 * details, live-replay programme details and a product-package list. Each returns an RxJava
 * Observable that issues the request on subscription, and the map is sent as URL query parameters
 * whether the verb is GET or POST. Only the category call carries the Local-Cache and Cache-Time
 * headers, and it alone is parsed as a bare List<VodBean> rather than a wrapper bean.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.JsonBase;
import com.zalritix.videoplus.client.core.bean.order.CpBean;
import com.zalritix.videoplus.client.core.bean.play.LiveReplayData;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.vod.VodBean;
import com.zalritix.videoplus.client.core.bean.vod.VodPsBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IVodApi {

    /**
     * 获取所有点播一级菜单
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("epg/getCatgInfo.shtml")
    Observable<List<VodBean>> getcatgiteminfo(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取栏目详情
     */
    @GET("epg/getDetail.shtml")
    Observable<JsonBase<MediaData>> getDetails(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取点播内容列表
     */
    @POST("epg/getPsList.shtml")
    Observable<VodPsBean> getMovieList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取直播回看详情
     */
    @GET("epg/user/getReleProgramList.shtml")
    Observable<LiveReplayData> getReleProgramList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取产品包列表
     */
    @GET("epg/findPsListByCp.shtml")
    Observable<CpBean> getCpList(@QueryMap Map<String, String> paramsMap);

    /**
     * This enum is declared without the public modifier but is still public, because members of an
     * interface are implicitly public and static. The codes COS-001 to COS-005 follow the constant
     * order here, not the order of the methods in the interface.
     */
    enum COS implements ApiRequest {
        getcatgiteminfo("COS-001","获取点播一级菜单")
        ,getMovieList("COS-002","获取点播内容列表")
        ,getDetails("COS-003","获取点播看点详情")
        ,getReleProgramList("COS-004","获取直播回看详情")
        ,getCpList("COS-005","获取产品包列表")
        ;
        private String code;
        private String description;

        COS(String code, String description) {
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
