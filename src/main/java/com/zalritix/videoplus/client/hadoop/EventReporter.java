/*
 * Turns UI actions into event beans and hands them to the statistics agent. Each report method
 * fills a bean and calls reportEvent, which adds the current user's phone number and uid, logs the
 * bean as JSON under the "hadoop" tag and forwards it through ZalritixClickAgent.onEvent. The two
 * exposure methods share the agent's current widget id: they read it as the "from" value, then
 * replace it with the widget being shown.
 */
package com.zalritix.videoplus.client.hadoop;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;

/**
 * upload event
 */
public final class EventReporter {

	/**提交大数据统计
	 */
	public static void reportEvent(String event_id, EventBean.IEvent event) {
		// Falls back to an empty user id when no user is logged in.
		String user_id = UserInfoDbManager.getInstance().getCurrentUser()!=null?UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo():"";
		String idfa = UserInfoDbManager.getInstance().getCurrentUid()+"";
		String widget_name = "";

		//打印统计json格式log便于查看
		String collectLog = new Gson().toJson(event);
		Log.i("hadoop","event_id--->"+event_id+"--->"+collectLog);

		// Always sent with truncation off and an empty widget name prefix.
		ZalritixClickAgent.onEvent(event_id, user_id, idfa, false, widget_name, event);
	}

	/**
	 * 页面点击埋点 click_home
	 */
	public static void reportClick(BaseFragment fragment, String url, String pos_name, int pos_number, int sub_pos_number) {
		EventBean.Click_Home clickHome = new EventBean.Click_Home();
		clickHome.url = url;
		// Example: page "home", pos_name "banner" and pos_number 2 give "home.banner.2"; a
		// sub_pos_number of 1 makes it "home.banner.2.1", while -1 adds no sub part.
		clickHome.widget_id = fragment.getPageName() + "." + pos_name + "." + pos_number;
		if(sub_pos_number!=-1){
			clickHome.widget_id = clickHome.widget_id  + "." + sub_pos_number;
		}
		EventReporter.reportEvent(ZalritixClickAgent.click, clickHome);
	}


	/**
	 * 扫码日志埋点
	 */
	public static void reportScancode(int result, String url, String rel_uid) {
		EventBean.Scancode scancode = new EventBean.Scancode();
		scancode.result = result;
		scancode.type = 2;
		scancode.url = url;
		scancode.way = 0;
		scancode.rel_uid = rel_uid;
		EventReporter.reportEvent(ZalritixClickAgent.scancode, scancode);
	}

	/**
	 * 页面曝光埋点 expose
	 */
	public static void reportExpose(String widget_id){
		String curId = ZalritixClickAgent.getCurWidgetId();
		EventBean.Expose expose = new EventBean.Expose();
		expose.widget_id = widget_id;
		expose.from = curId;

		// Re-exposing the current widget records "0" as the source; with current "detail",
		// exposing "detail" gives from "0", while exposing "list" gives from "detail".
		if(TextUtils.equals(widget_id,curId)){
			expose.from = "0";
		}

		// Updated before sending so the next exposure sees this widget as its source.
		ZalritixClickAgent.setCurWidgetId(widget_id);
		EventReporter.reportEvent(ZalritixClickAgent.expose, expose);
	}

	/**
	 * 看单页面直接发送曝光
	 */
	public static void reportExposeKandan(String widget_id,String recid){
		String curId = ZalritixClickAgent.getCurWidgetId();
		EventBean.Expose_Kandan expose = new EventBean.Expose_Kandan();
		expose.widget_id = widget_id;
		expose.from = curId;
		expose.recid = recid;

		if(TextUtils.equals(widget_id,curId)){
			expose.from = "0";
		}
		ZalritixClickAgent.setCurWidgetId(widget_id);
		// Sent under the same expose event id as reportExpose, with recid added.
		EventReporter.reportEvent(ZalritixClickAgent.expose, expose);
	}
}
