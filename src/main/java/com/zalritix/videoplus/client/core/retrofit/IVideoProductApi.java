/*
 * Declares two GET endpoints for hot-video content: a video detail lookup and the list of video
 * categories. Each returns an RxJava Observable that sends the request on subscription, with its
 * map as URL query parameters. Both paths end in .json and are resolved relative to the Retrofit
 * base URL, and the VP enum labels them VP-001 and VP-002 through ApiRequest.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;
import com.zalritix.videoplus.client.core.bean.home.JsonBaseResultBean;
import com.zalritix.videoplus.client.core.bean.home.MsgDe;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IVideoProductApi {
    /**
     * 获取视频详情
     *
     */
    @GET("getHotVideoDetail.json")
    Observable<JsonBaseResult<MsgDe>> getMsgData(@QueryMap Map<String, String> paramsMap);

    /**
     * 热点视频分类列表
     *
     */
    @GET("findVideoClassList.json")
    Observable<JsonBaseResultBean<HotNavigationsBean>> getVideoClassList(@QueryMap Map<String, String> paramsMap);

    public enum VP implements ApiRequest {
        getMsgData("VP-001", "获取视频详情"), getVideoClassList("VP-002", "热点视频分类列表");

        private String code;
        private String description;

        private VP(String code, String description) {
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
