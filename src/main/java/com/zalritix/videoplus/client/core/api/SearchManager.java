/*
 * Builds a template id string by joining two ServerConfig values, the EPG group id and the live
 * template id, with a comma; the class also holds a log tag.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.utils.ServerConfig;

/**
 * @Description: 业务核心层, 主要处理搜索相关的数据请求, 主要对象Model层
 */

public class SearchManager{

    public final String TAG = SearchManager.class.getSimpleName();

    /**
     * The result has the form "<BIMS_MOBILE_EPG_GROUPID>,<BIMS_LIVE_TEMPLATEID>".
     */
    public static String getTemplateId() {
        return ServerConfig.getInstance().getConfig("BIMS_MOBILE_EPG_GROUPID")
                + "," + ServerConfig.getInstance().getConfig("BIMS_LIVE_TEMPLATEID");
    }

}
