/*
 * Declares the friend-related Retrofit endpoints: uploading a JID and the address book, listing
 * friends and address-book contacts, and adding, deleting, inviting, renaming or setting
 * permissions on friends. Each call returns an RxJava Observable, so nothing is sent until it is
 * subscribed. Most calls put their map into the URL query string, and Retrofit rejects a null key
 * or value there. Maps typed Map<String, Object> have each value turned into a string.
 * updataUserContacts instead sends uid and phoneNoAndName as a form-encoded body, and a null field
 * is left out of that body.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.person.FriendJsonBase;
import com.zalritix.videoplus.client.core.bean.person.FriendsBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 社交-好友
 *
 */
public interface ISocialApi {

    /**
     * 上传JID
     *
     */
    @Headers({"Local-Cache:true", "Cache-Time:0"})
    @POST("taipan/uploadUserInfo")
    Observable<BaseBean> updateJid(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取好友列表
     *
     */
    @POST("taipan/getUserFriendList")
    Observable<FriendsBean> getFriendList(@QueryMap Map<String, String> paramsMap);

    /**
     * 获取通讯录名单
     *
     */
    @POST("taipan/getUserAddrBooksList")
    Observable<FriendJsonBase<List<RecFriendBean>>> getRecMenu(@QueryMap Map<String, String> paramsMap);

    /**
     * 删除好友
     *
     */
    @POST("taipan/delUserFriend")
    Observable<BaseBean> deleteFrind(@QueryMap Map<String, String> paramsMap);

    /**
     * 设置好友权限
     *
     */
    @POST("taipan/updateFriendAuthority")
    Observable<BaseBean> setAuthorType(@QueryMap Map<String, Object> paramsMap);

    /**
     * 上传通讯录
     *
     */
    @FormUrlEncoded
    @POST("taipan/uploadUserAddrBooks")
    Observable<BaseBean> updataUserContacts(@Field("uid") String uid, @Field("phoneNoAndName") String phoneNoAndName);

    /**
     * 修改好友备注
     *
     */
    @POST("taipan/updateFriendNickname")
    Observable<BaseBean> setFriRemark(@QueryMap Map<String, String> paramsMap);

    /**
     * 添加好友
     *
     */
    @POST("taipan/addUserFriend")
    Observable<BaseBean> addFriend(@QueryMap Map<String, Object> paramsMap);

    /**
     * 邀请通讯录好友
     *
     */
    @POST("taipan/inviteFriend")
    Observable<BaseBean> inviteFriend(@QueryMap Map<String, Object> paramsMap);

    /**
     * Each constant takes the name of one interface method and a code from US-001 to US-009, in
     * declaration order; getCode and getDescription expose these through ApiRequest.
     */
    public enum US implements ApiRequest {
        updateJid("US-001", "上传JID"), getFriendList("US-002", "获取好友列表"), getRecMenu("US-003", "获取通讯录名单"),
        deleteFrind("US-004", "删除好友"), setAuthorType("US-005", "设置好友权限"), updataUserContacts("US-006", "上传通讯录"),
        setFriRemark("US-007", "修改好友备注"), addFriend("US-008", "添加好友"), inviteFriend("US-009", "邀请通讯录好友");

        /**
         * Both fields are set once by the constructor and are never reassigned, so each constant's
         * code and label are fixed.
         */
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
