/*
 * Declares Retrofit endpoints for sharing a catalogue video, sharing a local file and fetching the
 * X3 guide configuration. Each returns an RxJava Observable, so the POST runs only when it is
 * subscribed, and each sends its map entries as URL query parameters rather than as a body. The
 * nested enum gives each endpoint a request code and a label through ApiRequest.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;

import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 分享相关
 *
 */
public interface IShareApi {

    /**
     * 正片的的视频分享
     *
     */
    @POST("share/ShareSmsVideo")
    Observable<ShareBean> getShare(@QueryMap Map<String, String> paramsMap);

    /**
     * 地文件视频分享
     *
     */
    @POST("share/ShareLocalFile")
    Observable<ShareBean> getLocalShare(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取X3引导相关配置接口
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("get/Config")
    Observable<X3Config> getX3Config(@QueryMap Map<String, String> paramsMap);

    /**
     * Constant names match the interface methods; the getShortMsgContent method itself is declared
     * in IVideoShareApi.
     */
    public enum US implements ApiRequest{
        getShare("SHARE-01","正片的的视频分享"), getLocalShare("SHARE-02","地文件频分享"),
        getX3Config("SHARE-03","获取X3引导相关配置接口"), getShortMsgContent("SHARE-04","获取邀请短信内容接口");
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
