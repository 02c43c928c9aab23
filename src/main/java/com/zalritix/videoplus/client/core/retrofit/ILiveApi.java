/*
 * Declares the live TV calls: the channel list and a channel's full-day programme list take a
 * caller-built query map, and server time takes none; each reply is parsed as a list of beans.
 * Only the channel list sends the fixed Local-Cache and Cache-Time:0 headers. The LIVE enum labels
 * requests with codes, naming constants such as getChannels and getAllDayPrograms after the
 * endpoint paths rather than the interface methods.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.bean.live.TimeBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 直播 接口
 */
public interface ILiveApi {

    /**
     * 获取直播频道列表
     *
     * @param params
     * @return
     */
    @GET("epg/phone/getChannels.shtml")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<List<ChannelBean>> getChannelList(@QueryMap Map<String, String> params);

    /**
     * 获取指定频道节目单
     *
     * @param params
     * @return
     */
    @GET("epg/phone/getAllDayPrograms.shtml")
    Observable<List<ProgramBean>> getProgramList(@QueryMap Map<String, String> params);

    /**
     * 获取服务器时间
     *
     * @return
     */
    @GET("epg/getServerTime.shtml")
    Observable<List<TimeBean>> getServerTime();

    public enum LIVE implements ApiRequest {

        getChannels("LIVE-001", "获取直播频道"), getAllDayPrograms("LIVE-002", "获取频道节目单"), getServerTime("LIVE-003", "获取服务器时间"),
        getNewPrograms("LIVE-004", "获取直播频道");

        private String code;
        private String description;

        /**
         * Called once for each of the four constants as the enum initialises, in declaration
         * order.
         */
        LIVE(String code, String description) {
            this.code = code;
            this.description = description;
        }

        @Override
        public final String getCode() {
            return null;
        }

        @Override
        public final String getDescription() {
            return null;
        }
    }
}
