/*
 * Declares the user-centre Retrofit endpoints: verification codes and logins (super, JS and
 * anonymous), profile reads and edits, permission settings, collections, watch history, friend
 * lookups, and the living and data-usage tokens. Every call returns an RxJava Observable, so the
 * POST is sent only on subscription, and request data travels in the URL query string rather than
 * a body. The paths span several prefixes, such as userservice, integration/2.0 and mobile, and
 * all are resolved against the base URL the Retrofit instance was built with. The UC enum gives
 * most of the endpoints a code and a label through ApiRequest.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.JsonBase;
import com.zalritix.videoplus.client.core.bean.login.AnonyUserBean;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;
import com.zalritix.videoplus.client.core.bean.login.JsValidateCodeBean;
import com.zalritix.videoplus.client.core.bean.login.JsonUserResult;
import com.zalritix.videoplus.client.core.bean.login.UidBean;
import com.zalritix.videoplus.client.core.bean.login.UidJsBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.login.UserToken;
import com.zalritix.videoplus.client.core.bean.person.CollectionBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBehaviorResult;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.bean.person.SettingBean;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 用户相关
 *
 */
public interface IUserCenterApi {

    /**
     * 获取验证码
     *
     */
    @POST("userservice/taipan/mobile/validateCode")
    Observable<BaseBean> getValidateCode(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取验证码(JS)
     *
     */
    @POST("mobile/sendValidateCode")
    Observable<JsValidateCodeBean> getJsValidateCode(@QueryMap Map<String, String> paramsMap);

    /**
     * 超级登录
     *
     */
    @POST("userservice/user/superlogin")
    Observable<UidBean> userSuperLogin(@QueryMap Map<String, String> paramsMap);

    /**
     * 登录(JS)
     *
     */
    @POST("mobile/doLogin")
    Observable<UidJsBean> doJsLogin(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取用户信息
     *
     */
    @POST("userservice/taipan/userInfo")
    Observable<JsonUserResult<UserInfoBean>> getUserInfo(@QueryMap Map<String, String> paramsMap);

    /**
     * 匿名用户登录
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("userservice/anonymous/login")
    Observable<AnonyUserBean> userAnonyLogin(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取用户收藏
     *
     */
    @POST("integration/2.0/queryCollection")
    Observable<CollectionBean> getUserCollections(@QueryMap Map<String, String> paramsMap);

    /**
     * 删除用户收藏
     *
     */
    @POST("integration/2.0/deleteCollection")
    Observable<CollectionBean> batchUserDeleteCollection(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取用户最近观看
     *
     */
    @POST("integration/2.0/queryHistory")
    Observable<HistoryBean> getUserWatched(@QueryMap Map<String, String> paramsMap);

    /**
     * 删除用户足迹
     *
     */
    @POST("integration/2.0/deleteHistory")
    Observable<HistoryBean> batchUserDeleteHistory(@QueryMap Map<String, String> paramsMap);

    /**
     * 修改用户信息
     *
     */
    @POST("userservice/update/userinfo")
    Observable<Map<String, String>> modifyUserInfo(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取用户权限设置
     *
     */
    @POST("userservice/findAuth")
    Observable<SettingBean> getUserAuthSet(@QueryMap Map<String, String> paramsMap);

    /**
     * 更新用户设置
     *
     */
    @POST("userservice/update/setting")
    Observable<BaseBean> updateMineAuth(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取好友正在观看
     *
     */
    @POST("integration/2.0/getWatching")
    Observable<JsonBase<List<FriendWatchingBean>>> getFriendWatching(@QueryMap Map<String, Object> paramsMap);

    /**
     * 观看记录提交
     *
     */
    @POST("integration/2.0/addHistory")
    Observable<BaseBean> addHistroy(@QueryMap Map<String, String> paramsMap);

    /**
     * 查询是否已收藏
     *
     */
    @POST("integration/2.0/checkIsCollection")
    Observable<BaseBean> checkIsCollection(@QueryMap Map<String, String> paramsMap);

    /**
     * 查询单条足迹
     *
     */
    @POST("integration/2.0/querySingleHistory")
    Observable<SingleHistoryBean> getUserSingleWatched(@QueryMap Map<String, String> paramsMap);

    /**
     * 查询好友数据
     *
     */
    @POST("integration/2.0/queryBehavior")
    Observable<FriendBehaviorResult<HistoryBean>> getFriendInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 搜索好友
     *
     */
    @POST("userservice/taipan/findByPhone")
    Observable<RegisterUserBean> searchFriend(@QueryMap Map<String, String> paramsMap);

    /**
     * 添加收藏
     *
     */
    @POST("integration/2.0/addCollection")
    Observable<BaseBean> getAddCollection(@QueryMap Map<String, String> paramsMap);

    /**
     * 删除收藏
     *
     */
    @POST("integration/2.0/deleteCollection")
    Observable<BaseBean> deleteCollection(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取用户token
     *
     */
    @POST("mobile/getLivingToken")
    Observable<UserToken> getToken(@Query("phoneNo") String phoneNo);

    /**
     * 获取流量token
     */
    @POST("mobile/getDataUsageToken")
    Observable<DataUsageUrl> getDataUsageToken(@QueryMap Map<String, String> paramsMap);


    /**
     * Constant names mirror the interface methods, so a caller can label a request by the method
     * it invokes. The codes run from UC-001 to UC-021 in declaration order, one per constant.
     */
    public enum UC implements ApiRequest {
        getValidateCode("UC-001", "获取验证码"), userSuperLogin("UC-002", "超级登录"), getUserInfo("UC-003", "获取用户信息"),
        /**
         * userAnonyLogin is the only endpoint here sent with the Local-Cache and Cache-Time
         * headers. batchUserDeleteCollection shares the integration/2.0/deleteCollection path with
         * deleteCollection (UC-018), but its response is parsed as a CollectionBean rather than a
         * BaseBean.
         */
        userAnonyLogin("UC-004", "匿名用户登录"), getUserCollections("UC-005", "获取用户收藏"), batchUserDeleteCollection("UC-006", "删除用户收藏"),
        /**
         * batchUserDeleteHistory is parsed into the same HistoryBean type that getUserWatched
         * returns. modifyUserInfo is parsed into a plain Map<String, String>, so its fields are
         * read by key rather than through a bean.
         */
        getUserWatched("UC-007", "获取用户最近观看"), batchUserDeleteHistory("UC-008", "删除用户足迹"), modifyUserInfo("UC-009", "修改用户信息"),
        /**
         * getFriendWatching takes a Map<String, Object>, and each value is converted to a string
         * for the query. Its response is a JsonBase that wraps a list of FriendWatchingBean.
         */
        getUserAuthSet("UC-010", "获取用户权限"), updateMineAuth("UC-011", "更新用户设置"), getFriendWatching("UC-012", "获取好友正在观看"),
        /**
         * getFriendInfo also takes an object map and returns a FriendBehaviorResult wrapping a
         * HistoryBean, the same type used for the user's own history. addHistroy and
         * checkIsCollection both answer with a BaseBean.
         */
        addHistroy("UC-013", "观看记录"), checkIsCollection("UC-014", "查询是否已收藏"), getFriendInfo("UC-015", "查询好友数据"),
        /**
         * getAddCollection and deleteCollection both return a BaseBean, and searchFriend returns a
         * RegisterUserBean.
         */
        searchFriend("UC-016", "搜索好友"), getAddCollection("UC-017", "收藏"), deleteCollection("UC-018", "取消收藏"),
        /**
         * getToken sends a single phoneNo query parameter, which Retrofit omits when it is null.
         * getDataUsageToken takes a full map, like the other endpoints.
         */
        getUserSingleWatched("UC-019", "用户单条查询足迹"), getToken("UC-020", "用户token"), getDataUsageToken("UC-021", "用户流量token");
        /**
         * Both fields are set once by the constructor, and getCode and getDescription return them
         * unchanged.
         */
        private String code;
        private String description;

        private UC(String code, String description) {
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
