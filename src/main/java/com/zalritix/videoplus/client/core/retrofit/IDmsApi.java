/*
 * Declares the home-page data calls, each a GET whose query string comes from the caller's map and
 * whose reply is parsed into a JsonBaseResult or JsonResult wrapper around a bean. Most calls send
 * fixed Local-Cache and Cache-Time headers; the boot advert call sends none. The DMS enum labels
 * each of the six calls with a code and description under the same name.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.JsonResult;
import com.zalritix.videoplus.client.core.bean.ModePackageBean;
import com.zalritix.videoplus.client.core.bean.home.AdBean;
import com.zalritix.videoplus.client.core.bean.home.TabbarsBean;
import com.zalritix.videoplus.client.core.bean.home.CategoryBean;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.bean.home.HotBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Cache headers differ per call: home, navigation, hot list and switch packages use Cache-Time:0,
 * the bottom tabbar call uses Cache-Time:-1, and that call alone is typed as JsonResult.
 */
public interface IDmsApi {

    /**
     * 获取首页详情
     *
     * @param params
     * @return
     */
    @GET("findNavigationData.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<JsonBaseResult<HomeBean>> getHomeList(@QueryMap Map<String, String> params);

    /**
     * 获取导航数据
     *
     * @param params
     * @return
     */
    @GET("findNavigations.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<JsonBaseResult<CategoryBean>> getNavigateList(@QueryMap Map<String, String> params);

    /**
     * 获取广告页数据
     *
     * @param params
     * @return
     */
    @GET("getBootAdData.json")
    Observable<JsonBaseResult<AdBean>> getBootAdData(@QueryMap Map<String, String> params);

    /**
     * 获取热点视频列表数据
     *
     * @param params
     * @return
     */
    @GET("findHotVideoList.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<JsonBaseResult<HotBean>> getHotList(@QueryMap Map<String, String> params);

    /**
     * 获取待切换面板下分组
     *
     * @param params
     * @return
     */
    @GET("findSwitchPackages.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<JsonBaseResult<ModePackageBean>> getSwitchModeList(@QueryMap Map<String, String> params);

    /**
     * 获取底部导航数据
     */
    @GET("findTabbars.json")
    @Headers({"Local-Cache:true", "Cache-Time:-1"})
    Observable<JsonResult<TabbarsBean>> getBottomNavigateList(@QueryMap Map<String, String> params);

    /**
     * Codes are plain strings set once per constant and never reassigned within this enum.
     */
    public enum DMS implements ApiRequest {

        getHomeList("DMS-001", "获取首页详情"), getNavigateList("DMS-002", "获取导航数据"), getBootAdData("DMS-003", "获取广告页数据"), getHotList("DMS-004", "获取热点视频列表数据"), getSwitchModeList("DMS-005", "获取待切换面板分组"),
        getBottomNavigateList("DMS-005", "获取底部导航数据");

        private String code;
        private String description;

        /**
         * Runs once per constant when the enum class is initialised, copying the code and
         * description given in the constant list.
         */
        DMS(String code, String description) {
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
