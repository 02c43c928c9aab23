/*
 * Declares the search calls as GETs whose query string comes from the caller's map: keyword
 * search, hot words, filter labels and filtered search. Hot words and labels send fixed
 * Local-Cache and Cache-Time:0 headers; the two search calls send none. Labels arrive as a list of
 * FilterSortResultBean, the others as single beans. The SEARCH enum labels all four calls with
 * codes under the same names.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;
import com.zalritix.videoplus.client.core.bean.vod.FilterSortResultBean;
import com.zalritix.videoplus.client.core.bean.vod.HotWordBean;
import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 搜索服务
 */
public interface ISearchApi {

    /**
     * 查询关键字搜索结果
     *
     * @param params
     * @return
     */
    @GET("searchProgramSeriesByTips.json")
    Observable<SearchResultBean> search(@QueryMap Map<String, String> params);

    /**
     * 查询搜索热词
     *
     * @param params
     * @return
     */
    @GET("hotword.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<HotWordBean> getHotWords(@QueryMap Map<String, String> params);

    /**
     * 获取标签列表
     *
     * @param params
     * @return
     */
    @GET("label.json")
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    Observable<List<FilterSortResultBean>> getFilter(@QueryMap Map<String, String> params);

    /**
     * 筛选查询
     *
     * @param params
     * @return
     */
    @GET("ns.json")
    Observable<FilterSearchResultBean> getFilterSearch(@QueryMap Map<String, String> params);


    public enum SEARCH implements ApiRequest {

        /**
         * Codes run SEARCH-001 to SEARCH-004 in the same order as the methods are declared.
         */
        search("SEARCH-001", "搜索"), getHotWords("SEARCH-002", "热搜词"), getFilter("SEARCH-003", "筛选"), getFilterSearch("SEARCH-004", "筛选搜索");

        private String code;
        private String description;

        /**
         * Runs once per constant at enum initialisation, storing the given pair.
         */
        SEARCH(String code, String description) {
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
