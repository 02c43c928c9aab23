/*
 * Hands out one service object per backend, each created by HttpClientManager.createService from a
 * base URL. Most getters look the base URL up in ServerConfig under a fixed key and log it. On the
 * first call they build the service and store it in a field, and every later call returns that
 * same object whatever the configuration says then. The BIMS getter differs: it either builds a
 * fresh service on a literal address each time or caches one built from a stored preference. All
 * caches live on the single object returned by getInstance.
 */
package com.zalritix.videoplus.client.core.retrofit;

import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.utils.HttpClientManager;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

public final class RetrofitClient {

    /**
     * Set on the first getInstance call and then reused, so the cached service fields below are
     * shared by every caller.
     */
    private static RetrofitClient instance;

    private IVodApi vodApi;
    private IUserCenterApi userCenterApi;
    /**
     * Shares the IUserCenterApi interface with userCenterApi but needs its own cache, because
     * getDataUsageApi builds it from the BIMS_BSS_USER_URL address instead of BIMS_SEEN.
     */
    private IUserCenterApi bssUserCenterApi;
    private IMCApi multiScreenApi;
    private ISocialApi socialApi;
    private ISearchApi searchApi;
    private ILiveApi liveApi;
    private WatchListApi watchListApi;
    private IBIMSApi bimsApi;
    private IOrderApi orderApi;
    private IAlbumApi albumApi;
    private IShareApi shareApi;
    private IVideoShareApi videoShareApi;
    private IPayApi payApi;
    private IDmsApi dmsApi;
    private IVideoProductApi videoProductApi;

    /**
     * Creates the object only when none exists yet; every later call gets that same object and its
     * cached services.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    /**
     * @param useSSL 为 true 时使用固定地址，且不缓存实例
     */
    public IBIMSApi getBimsApi(boolean useSSL) {
        if (useSSL) {
            // bimsApi is neither read nor written here, so a later call with false still builds
            // and caches its own service from the stored address.
            return HttpClientManager.getInstance().createService("https://bims.example:8084/", IBIMSApi.class);
        } else {
            if (bimsApi == null) {
                // SharedPrefUtils receives the preference key PRE_BIMS_BOOT_ADDR and a literal
                // address to produce the base URL.
                String host;
                if ("TPHLJ".equals("TPJS")) {
                    host = SharedPrefUtils.getInstance().getString3(App.getInstance(), "PRE_BIMS_BOOT_ADDR", "https://boot.example:8084/");
                } else {
                    host = SharedPrefUtils.getInstance().getString3(App.getInstance(), "PRE_BIMS_BOOT_ADDR", "https://bims-boot.example:8084/");
                }
                bimsApi = HttpClientManager.getInstance().createService(host, IBIMSApi.class);
            }
        }
        // Reached only from the non-SSL branch, where bimsApi was just assigned if it had been
        // null.
        return bimsApi;
    }

    /***
     *  获取影片相关信息请求
     ***/
    public IVodApi getVodApi() {
        // The address is fetched and logged on every call, even after vodApi exists and the value
        // is no longer used.
        String epg_host = ServerConfig.getInstance().getConfig("BIMS_EPGVIPER");
        BuglyLog.i("SHIJIA_LOGCAT", "epg_host=" + epg_host);
        // The first call fixes the base URL: if BIMS_EPGVIPER later changes, vodApi keeps pointing
        // at the old host because nothing here rebuilds it.
        if (vodApi == null) {
            vodApi = HttpClientManager.getInstance().createService(epg_host, IVodApi.class);
        }
        return vodApi;
    }

    /***
     *  获取用户相关信息请求
     ***/
    public IUserCenterApi getUserCenterApi() {
        String userCenter = ServerConfig.getInstance().getConfig("BIMS_SEEN");
        BuglyLog.i("SHIJIA_LOGCAT", "userCenter=" + userCenter);
        if (userCenterApi == null) {
            userCenterApi = HttpClientManager.getInstance().createService(userCenter, IUserCenterApi.class);
        }
        return userCenterApi;
    }

    /***
     *  获取用户相关信息请求
     ***/
    public IUserCenterApi getDataUsageApi() {
        // Both this getter and getUserCenterApi return IUserCenterApi, but this one talks to the
        // BSS user server because of the different key.
        String userCenter = ServerConfig.getInstance().getConfig("BIMS_BSS_USER_URL");
        BuglyLog.i("SHIJIA_LOGCAT", "userCenter=" + userCenter);
        if (bssUserCenterApi == null) {
            bssUserCenterApi = HttpClientManager.getInstance().createService(userCenter, IUserCenterApi.class);
        }
        return bssUserCenterApi;
    }

    /***
     *  获取多屏相关信息请求
     ***/
    public IMCApi getImcApi() {
        String multiScreen = ServerConfig.getInstance().getConfig("BIMS_MULTISCREEN");
        BuglyLog.i("SHIJIA_LOGCAT", "multiScreen=" + multiScreen);
        if (multiScreenApi == null) {
            multiScreenApi = HttpClientManager.getInstance().createService(multiScreen, IMCApi.class);
        }
        return multiScreenApi;
    }

    /***
     *  获取社交相关信息请求
     ***/
    public ISocialApi getFriendApi() {
        String socialAdd = ServerConfig.getInstance().getConfig("BIMS_SOCIAL_ADDR");
        BuglyLog.i("SHIJIA_LOGCAT", "socialAdd=" + socialAdd);
        if (socialApi == null) {
            socialApi = HttpClientManager.getInstance().createService(socialAdd, ISocialApi.class);
        }
        return socialApi;
    }

    /***
     *  获取搜索相关信息请求
     ***/
    public ISearchApi getSearchApi() {
        String searchHost = ServerConfig.getInstance().getConfig("BIMS_SEARCH");
        Log.i("ApiManager", "searchHost=" + searchHost);
        // Same pattern as the other getters: searchApi is built once from whatever searchHost was
        // read on the first call.
        if (searchApi == null) {
            searchApi = HttpClientManager.getInstance().createService(searchHost, ISearchApi.class);
        }
        return searchApi;
    }

    /***
     *  获取直播相关信息请求
     ***/
    public ILiveApi getLiveApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_LIVE_EPG");
        Log.i("live host", host);
        if (liveApi == null) {
            liveApi = HttpClientManager.getInstance().createService(host, ILiveApi.class);
        }
        return liveApi;
    }

    /***
     *  获取追剧相关信息请求
     ***/
    public WatchListApi getWatchListApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_MYLOOK_NEW");
        Log.i("watchlistfriend", host);
        if (watchListApi == null) {
            watchListApi = HttpClientManager.getInstance().createService(host, WatchListApi.class);
        }
        return watchListApi;
    }

    /***
     * 获取订购相关信息请求
     */
    public IOrderApi getOrderApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_FACADE");
        Log.i("order host", host);
        if (orderApi == null) {
            orderApi = HttpClientManager.getInstance().createService(host, IOrderApi.class);
        }
        return orderApi;
    }

    /***
     * 个人云相关服务
     */
    public IAlbumApi getAlbumApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_CLOUD_ALBUMS");
        Log.i("album host", host);
        if (albumApi == null) {
            albumApi = HttpClientManager.getInstance().createService(host, IAlbumApi.class);
        }
        return albumApi;
    }

    /***
     * 分享相关请求
     */
    public IShareApi getShareApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_VIDEO_SHARE_SERVICE");
        Log.i("share host", host);
        // shareApi and videoShareApi use different config keys and separate caches, although both
        // log under the tag "share host".
        if (shareApi == null) {
            shareApi = HttpClientManager.getInstance().createService(host, IShareApi.class);
        }
        return shareApi;
    }

    /**
     * 支付相关
     */
    public IPayApi getPayApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_ZALRITIX_PAY");
        Log.i("pay host", host);
        if (payApi == null) {
            payApi = HttpClientManager.getInstance().createService(host, IPayApi.class);
        }
        return payApi;
    }

    /**
     * 视频投屏
     */
    public IDmsApi getDmsApi() {
        String dms_host = ServerConfig.getInstance().getConfig("BIMS_MOBILE_DMS");
        BuglyLog.i("SHIJIA_LOGCAT", "dms_host=" + dms_host);
        // Like the others, a null dmsApi is the only trigger for building, so the service is
        // created at most once per RetrofitClient.
        if (dmsApi == null) {
            dmsApi = HttpClientManager.getInstance().createService(dms_host, IDmsApi.class);
        }
        return dmsApi;
    }

    /***
     * VideoPLus 分享相关请求
     */
    public IVideoShareApi getVideoShareApi() {
        String host = ServerConfig.getInstance().getConfig("BIMS_HOT_VIDEO_SHARE_SERVICE");
        Log.i("share host", host);
        if (videoShareApi == null) {
            videoShareApi = HttpClientManager.getInstance().createService(host, IVideoShareApi.class);
        }
        return videoShareApi;
    }

    /***
     * 产品包
     */
    public IVideoProductApi getVideoProductApi() {
        // Unlike the other ServerConfig-based getters, this one does not log the address it read.
        String host = ServerConfig.getInstance().getConfig("BIMS_HOT_VIDEO_PRODUCT");
        if (videoProductApi == null) {
            videoProductApi = HttpClientManager.getInstance().createService(host, IVideoProductApi.class);
        }
        return videoProductApi;
    }

}
