/*
 * Declares the message-centre calls: device pairing and family TV links, QR codes, chat room and
 * online counts, the message inbox, push token reports and push templates. Most calls are POSTs
 * that still put the caller's map in the query string and send no body, so parameters travel in
 * the URL. sendMessage and sendMessage2 take a prebuilt OkHttp RequestBody, and reportPushMsg
 * form-encodes its map into the body. The MC enum gives labelled calls a code from MC-001 to
 * MC-023 and a description.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.JidBean;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.chat.OnlineNumBean;
import com.zalritix.videoplus.client.core.bean.chat.RoomIdBean;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.familytv.DistrustTvs;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.person.MsgBean;
import com.zalritix.videoplus.client.core.bean.person.MsgDetailBean;
import com.zalritix.videoplus.client.core.bean.push.RongBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * getJid is the only call here with the Local-Cache and Cache-Time headers, and it declares a JSON
 * content type though its parameters go in the query. getDistrustTvs sends a single phoneUid query
 * value instead of a map. reportPushMsg and sendMessage2 hit the same templateMsgPush path; the
 * first lets Retrofit form-encode a map, the second needs the caller to encode the body itself
 * under the form content type.
 */
public interface IMCApi {


    /**
     * 获取jid
     *
     * @param params
     * @return
     */
    @POST("getJid")
    @Headers({"Content-Type: application/json","Local-Cache:true", "Cache-Time:0"})
    Observable<JidBean> getJid(@QueryMap Map<String, String> params);

    /**
     * 手机确认内网上报多屏接口
     *
     * @param params
     * @return
     */
    @POST("confirmTvNet")
    Observable<BaseBean> confirmTvNet(@QueryMap Map<String, String> params);

    /**
     * 上报一起看设备信息
     *
     * @param params
     * @return
     */
    @POST("ms_is_together")
    Observable<BaseBean> reportDeviceInfo(@QueryMap Map<String, String> params);

    /**
     * 获取关联设备列表
     *
     * @param params
     * @return
     */
    @POST("ms_get_tvList")
    Observable<Devices> getTvList(@QueryMap Map<String, String> params);

    /**
     * 创建关联关系
     *
     * @param params
     * @return
     */
    @POST("ms_enter_relation")
    Observable<MsgBean> createRelation(@QueryMap Map<String, String> params);

    /**
     * 解除关联关系
     *
     * @param params
     * @return
     */
    @POST("ms_remove_relation")
    Observable<MsgBean> removeRelation(@QueryMap Map<String, String> params);

    /**
     * 生成用户二维码
     *
     * @param params
     * @return
     */
    @POST("ms_make_qr_code")
    Observable<BaseBean> makeQRCode(@QueryMap Map<String, String> params);

    /**
     * 获取直播房间号
     *
     * @param params
     * @return
     */
    @POST("getChanelRoom")
    Observable<RoomIdBean> getRoomId(@QueryMap Map<String, String> params);

    /**
     * 获取广场在线人数
     *
     * @param params
     * @return
     */
    @POST("queryRoomNums")
    Observable<OnlineNumBean> getOnlineNum(@QueryMap Map<String, String> params);

    /**
     * 更新用户信息
     *
     * @param params
     * @return
     */
    @POST("updateUserInfo")
    Observable<BaseBean> updateUserInfo(@QueryMap Map<String, String> params);

    /**
     * 获取疑似列表
     *
     * @param params
     * @return
     */
    @POST("getDistrustTvs")
    Observable<DistrustTvs> getDistrustTvs(@Query("phoneUid") String params);


    /**
     * 发送约片，分享消息到消息中心
     *
     * @param body
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("sendMessage")
    Observable<BaseBean> sendMessage(@Body RequestBody body);

    /**
     * 消息列表
     *
     * @param params
     * @return
     */
    @GET("message/msgHistory")
    Observable<MsgBean> getMsgList(@QueryMap Map<String, String> params);

    /**
     * 消息详情
     *
     * @param params
     * @return
     */
    @GET("message/msgDetail")
    Observable<MsgDetailBean> getMsgDetail(@QueryMap Map<String, String> params);

    /**
     * 修改用户消息已读状态
     *
     * @param params
     * @return
     */
    @POST("message/modifyReadState")
    Observable<BaseBean> modifyMsgState(@QueryMap Map<String, String> params);

    /**
     * 删除消息
     *
     * @param params
     * @return
     */
    @GET("message/delete")
    Observable<BaseBean> deleteMsg(@QueryMap Map<String, String> params);

    /**
     * 获取新消息
     *
     * @param params
     * @return
     */
    @GET("message/msgCnt")
    Observable<Map<String, String>> getNewMsg(@QueryMap Map<String, String> params);


    /**
     * 上报小米regId和token
     */
   @POST("reportRegIdAndToken")
   Observable<JsonBaseResult<Object>> reportRegIdAndToken(@QueryMap Map<String, String> params);

    /**
     * 通知栏消息上报
     */
    @POST("reportMsgStatistic")
    Observable<JsonBaseResult<Object>> reportMsgArrival(@QueryMap Map<String, String> params);

    /**
     * 上报手机勾选过的设备信息
     */
    @POST("reportTickedFamilyTv")
    Observable<JsonBaseResult<Object>> reportTickedFamilyTv(@QueryMap Map<String, String> params);

    /**
     * 获取融云token
     */
    @POST("getRongToken")
    Observable<RongBean> getRongYunToken(@QueryMap Map<String, String> params);

    /**
     * 发送推送信息模板
     */
    @FormUrlEncoded
    @POST("templateMsgPush")
    Observable<JsonBaseResult> reportPushMsg(@FieldMap Map<String, String> params);

    /**
     * 发送推送信息模板
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("templateMsgPush")
    Observable<JsonBaseResult> sendMessage2(@Body RequestBody body);


    /**
     * 上报个推id
     */

    @POST("reportGeTuiClientId")
    Observable<JsonBaseResult<Object>> reportGeTuiClientId(@QueryMap Map<String, String> params);

	/**
	 * Constants share the name of the method they label, except reportRongToken, whose description
	 * matches the push template calls.
	 */
	public enum MC implements ApiRequest {

		/**
		 * getJid, reportDeviceInfo and getTvList label the jid lookup, the ms_is_together report
		 * and the ms_get_tvList fetch that returns Devices.
		 */
		getJid("MC-001", "获取jid"), reportDeviceInfo("MC-002", "上报在一起信息"), getTvList("MC-003", "获取关联设备列表"),
		/**
		 * createRelation and removeRelation both reply with MsgBean, while makeQRCode replies with
		 * BaseBean.
		 */
		createRelation("MC-004", "创建关联关系"), removeRelation("MC-005", "解除关联关系"), makeQRCode("MC-006", "生成用户二维码"),
		/**
		 * getMsgList and getMsgDetail label GET calls under message/, unlike the POST-based
		 * relation calls above.
		 */
		updateUserInfo("MC-007", "更新用户信息"), getMsgList("MC-008", "获取消息列表数据"), getMsgDetail("MC-009", "获取消息详情"),
		/**
		 * getNewMsg labels message/msgCnt, whose reply is read as a plain string map; getRoomId
		 * labels the getChanelRoom endpoint.
		 */
		deleteMsg("MC-010", "删除消息"), getNewMsg("MC-011", "统计消息未读条数"), getRoomId("MC-012", "获取直播频道房间号"),
		/**
		 * getDistrustTvs labels the one call built from a single phoneUid query; modifyMsgState
		 * labels the POST to message/modifyReadState.
		 */
		getOnlineNum("MC-013", "获取广场在线用户数"), getDistrustTvs("MC-014", "获取疑似列表"), modifyMsgState("MC-015", "修改消息状态"),
		/**
		 * sendMessage posts a JSON RequestBody; confirmTvNet and reportMsgArrival post query maps,
		 * the latter to reportMsgStatistic.
		 */
		sendMessage("MC-016", "发送约片，分享消息到消息中心"), confirmTvNet("MC-017", "手机确认内网上报多屏接口"), reportMsgArrival("MC-018", "通知栏消息上报"),
		/**
		 * Both report calls here answer with JsonBaseResult<Object>, so only the wrapper fields
		 * are typed.
		 */
		reportRegIdAndToken("MC-019", "报小米regId"), reportTickedFamilyTv("MC-020", "手机上报勾选的家庭电视"),
		/**
		 * getRongYunToken returns RongBean; reportGeTuiClientId, the last code MC-023, answers
		 * with JsonBaseResult<Object> like the other reports.
		 */
		getRongYunToken("MC-021", "获取融云token"), reportRongToken("MC-022", "发送推送信息模板"), reportGeTuiClientId("MC-023", "报个推id");

		private String code;
		private String description;

		/**
		 * Runs once per constant at enum initialisation, storing the pair written in the constant
		 * list.
		 */
		MC(String code, String description) {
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
