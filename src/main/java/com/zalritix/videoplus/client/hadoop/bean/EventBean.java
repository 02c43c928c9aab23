package com.zalritix.videoplus.client.hadoop.bean;

import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Container for the event payload types. Each nested class is one event, and its public fields are
 * its properties.
 */
public class EventBean {

	/**
	 * 判断是否含有必要字段 
	 * 字符串类型的字段： 1.将需要添加注解的字段添加注解：@NotNull 必填或 @LeastOne 至少需要填写一个 
	 *               	2.其余字段会自动不做非空判断 
	 *             其他类型的字段：不做非空判断。
	 *     @NotNull 必填或 @LeastOne 至少需要填写一个
	 */
	public static abstract class IEvent {
		public boolean check() {
			boolean flag = false;
			boolean check = false;
			Field[] fields = this.getClass().getDeclaredFields();
			for (Field field : fields) {
				if (field.getType() == String.class) {
					NotNull notNull = field.getAnnotation(NotNull.class);
					LeastOne leastOne = field.getAnnotation(LeastOne.class);
					if(notNull != null){
						if(TextUtils.isEmpty(getValue(field)))
							return false;
					}else if(leastOne != null){
						check = true;
						if(!TextUtils.isEmpty(getValue(field))){
							flag = true;
						}
					}
				}
			}
			// With no @LeastOne fields, check stays false and the event passes. For example,
			// Screenmapping with uuid="" and cid=null fails, while cid="5" alone passes.
			if (check && flag == false) {
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Returns null when the field is null or cannot be read, and that null counts as empty in
		 * check().
		 */
		private String getValue(Field field) {
			String fieldValue = null;
			// Needed so private String fields can also be read; public ones would be readable
			// without it.
			field.setAccessible(true);
			try {
				Object value = field.get(this);
				if (value != null) {
					fieldValue = String.valueOf(value);
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			return fieldValue;
		}
	}

	/**********************************************************************************************************************************/
	/* 第一部分 基本 */
	/***************************/

	/**
	 * startup 启动
	 */
	public static class Startup extends IEvent {
		@NotNull
		public String time;
		/**
		 * A primitive field, so check() ignores it, and 0 is indistinguishable from unset.
		 */
		public int duration;
	}

	/**
	 * openapp app启动
	 */
	public static class Openapp extends IEvent {
		@NotNull
		public String appName;
	}

	/**
	 * externalservice app接收到外部推送消息
	 */
	public static class Externalservice extends IEvent {
		@NotNull
		public String type;
	}

	/**
	 * login app端的个人帐户登陆
	 */
	public static class Login extends IEvent {
		/**
		 * An int result is never validated, so unset and success are both 0.
		 */
		public int result;// 返回 0：成功,1:失败
		public String remark;
	}

	/**
	 * addfriend 添加好友
	 */
	public static class Addfriend extends IEvent {
		@NotNull
		public String friend_phone;
		public int result;// 返回 0：成功,1:失败
	}

	/**
	 * scancode 快速扫描二维码
	 */
	public static class Scancode extends IEvent {
		public int type;// 0：从首页扫码进入，1：邀请好友扫码进入。
		public int way;// 0：预留字段
		public String url;
		public String rel_uid;
		public String friend_uid;
		public int result;// 返回 0：成功,1:失败
	}

	/**
	 * screenmapping 投屏
	 */
	public static class Screenmapping extends IEvent {
		/**
		 * rel_uid is required, and at least one of uuid or cid must be non-empty; pid is optional.
		 */
		@NotNull
		public String rel_uid;
		public int result;// 返回 0：成功,1:失败
		@LeastOne
		public String uuid;
		@LeastOne
		public String cid;
		public String pid;
	}

	/**
	 * share_video 分享视频
	 */
	public static class Share_Video extends IEvent {
		public int type;// 0：视频
		public int way;// 0：预留字段
		public int time;// 视频分享进度
		@NotNull
		public String point;// 视频分享位置
		public int result;// 返回 0：成功,1:失败
		public String share_id;
		@LeastOne
		public String uuid;
		@LeastOne
		public String cid;
		public String pid;
		/**
		 * Has no annotation and is not a String, so it is not validated.
		 */
		public int source;// 用来标识一个来量事件的上个场景
	}

	/**
	 * share_topic 分享话题
	 */
	public static class Share_Topic extends IEvent {
		public int type;
		public int way;// 0：预留字段
		@NotNull
		public String url;
		public int result;// 返回 0：成功,1:失败
		public int source;// 用来标识一个来量事件的上个场景
		public String share_id;
	}

	/**
	 * share_open 打开分享
	 */
	public static class Share_Open extends IEvent {
		public int result;
		public String share_id;
		public int type;
	}

	/**
	 * collect_jieMu收藏界面节目
	 */
	public static class Collect_JieMu extends IEvent {
		public int type;// 0，取消收藏；1，收藏
		public int result;// 返回 0：成功,1:失败
		/**
		 * Unlike the int source fields in other events, source is a String here, so it is checked
		 * as required.
		 */
		@NotNull
		public String source;// 用来标识一个来量事件的上个场景
		@LeastOne
		public String uuid;
		@LeastOne
		public String cid;
		public String pid;
	}

	/**
	 * collect_topic收藏话题人物
	 */
	public static class Collect_Topic extends IEvent {
		public int type;// 0，取消收藏；1，收藏
		public int result;// 返回 0：成功,1:失败
		@NotNull
		public String source;// 用来标识一个来量事件的上个场景
		@NotNull
		public String topic_id;// 话题id
	}

	/***********************************************************************************************************************************/
	/* 第一部分 内容运营 */
	/***************************/
	/**
	 * playqos 缓冲耗时
	 */
	public static class Playqos extends IEvent {
		/**
		 * Only these three String fields are required; every counter and stream field is primitive
		 * and passes unchecked.
		 */
		@NotNull
		public String start_time;
		@NotNull
		public String end_time;
		@NotNull
		public String playid;
		public int total_number;
		public String cid;
		public String pid;
//		播放开始时所处视频的位置
		public int start_point;
//		播放结束时所处视频的位置   
		public int end_point;
//		总浏览时长
		public int total_time_cost;
		public long play_total_time_cost;

		public long wifi_stream;
		public long mobile_stream;
//		缓冲总次数
		public int buffer_count;
//		缓冲总耗时
		public int buffer_total_time_cost;
	
//		暂停总次数
		public int pause_count;
//		暂停总耗时
		public long pause_total_time_cost;
//		拖动进度总次数
		public int seek_count;
//		拖动进度耗时
		public long seek_total_time_cost;

//      数据来源
		public int source;
//      加载系统耗时
		public int load_time;

//      错误码
		public String error_info;
//      错误类型
		public String error_type;
//		电视剧的集数
		public String set_no;
//		分享埋点—分享事件id
		public String share_id;
//		节目单埋点—节目单id
		public String playbill_id;
//		节目单埋点—节目单开始时间
		public String playbill_start_time;
//		节目单埋点—节目单结束时间
		public String playbill_end_time;
//		节目单纬度—栏目id
		public String catg_id;
//		节目单纬度—二级栏目id
		public String child_catg_id;
//		节目单纬度—内容类型
		public String ctype;
//		节目单纬度—专辑id
		public String uuid;
//		访问地址
		public String url;
	}

	/**
	 * playaction 操作行为
	 */
	public static class Playaction extends IEvent {
		@NotNull
		public String start_time;
		@NotNull
		public String playid;
		public int source;
		public String cid;
		public String pid;
//		分享埋点—分享事件id
		public String share_id;
//		电视剧的集数
		public String set_no;
		public String uuid;
//		节目单埋点—节目单id
		public String playbill_id;
//		节目单埋点—节目单开始时间
		public String playbill_start_time;
//		节目单埋点—节目单结束时间
		public String playbill_end_time;
//		节目单纬度—栏目id
		public String catg_id;
//		节目单纬度—二级栏目id
		public String child_catg_id;
//		节目单纬度—内容类型
		public String ctype;
//		访问地址
		@NotNull
		public String url;
	}

	/**
	 * 播放心跳 ctype 内容类型 playid 播放id uuid 专辑ID cid 频道ID pid 节目ID
	 */
	public static class Heartbeat extends IEvent {
//		播放开始时间
		@NotNull
		public String start_time;
//		播放开始时所处视频的位置
		public int start_point;
//		当前播放位置
		public int curr_point;
//		当前时间
		public String curr_time;
//		当前点播的节目时间（距离播放开始时间）
		public long curr_play_time_cost;
//		当前播放id
		@NotNull
		public String playid;
//		总浏览时长
		public int total_time_cost;
		public long wifi_stream;
		public long mobile_stream;
		public int source;
		public int total_number;
		public String cid;
		public String pid;
		public String uuid;
		public String set_no;
		public String share_id;
		public String topic_id;
//		节目单埋点—节目单id
		public String playbill_id;
//		节目单埋点—节目单开始时间
		public String playbill_start_time;
//		节目单埋点—节目单结束时间
		public String playbill_end_time;
//		节目单纬度—栏目id
		public String catg_id;
//		节目单纬度—二级栏目id
		public String child_catg_id;
//		节目单纬度—内容类型
		public String ctype;
//		访问地址
		public String url;

	}

	/**
	 * openaction
	 */
	public static class Openaction extends IEvent {
		@NotNull
		public String start_time;
		@NotNull
		public String playid;
		public String cid;
		public String pid;
		public int source;
//		分享埋点—分享事件id
		public String share_id;
		public String uuid;
//		电视剧的集数
		public String set_no;
//		节目单埋点—节目单id
		public String playbill_id;
//		节目单埋点—节目单开始时间
		public String playbill_start_time;
//		节目单埋点—节目单结束时间
		public String playbill_end_time;
//		节目单纬度—栏目id
		public String catg_id;
//		节目单纬度—二级栏目id
		public String child_catg_id;
//		节目单纬度—内容类型
		public String ctype;
//		访问地址
		@NotNull
		public String url;
	}

	/*****************************************************************************************************************************************/
	/* 第一部分 内容运营2 */
	/***************************/
	/**
	 * message 消息点击，分享，或评论
	 */
	public static class Message extends IEvent {
		public int type;// 0：消息点击，1：点击分享，2：点击评论
		public int result;// 0:成功，1：失败
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * pull PULL事件
	 */
	public static class Pull extends IEvent {
		public int result;// 0:成功，1：失败
		@NotNull
		public String rel_uid;
	}

	/**
	 * control CONTROL事件
	 */
	public static class Control extends IEvent {
		@NotNull
		public String time;// 控制的唯一标识
		@NotNull
		public String rel_uid;
	}

	/**
	 * pause 前台浏览暂停事件
	 */
	public static class Pause extends IEvent {
		@NotNull
		public String visit_id;
		@NotNull
		public String page_name;
		public long duration;// 这个界面的浏览时长
	}

	/**
	 * resume 前台浏览开始
	 */
	public static class Resume extends IEvent {
		@NotNull
		public String visit_id;
		@NotNull
		public String page_name;
	}

	/*****************************************************************************************************************************************/
	/* 第一部分 内容运营3 */
	/******************************************************************** 首页 *****************************************************/
	/**
	 * click_home 点击首页轮播图
	 */
	public static class Click_Home extends IEvent {
		@NotNull
		public String widget_id;
		/**
		 * Optional, so an empty url still passes check().
		 */
		public String url; // 页面访问链接，当点击无跳转url的时候不传
	}

	/**
	 * 曝光站位图事件
	 */
	public static class Expose extends IEvent {
		@NotNull
		public String widget_id;
		/**
		 * from is a String holding a numeric code, so check() only requires it to be non-empty,
		 * not one of the listed values.
		 */
		@NotNull
		public String from;// 0：无入口,1 :首页,2:看单
	}

	/**
	 * click_epg 点击内容频道板块
	 */
	public static class Click_Epg extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String catg_id;// 栏目id
		@NotNull
		public String child_catg_id;// 二级栏目id
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 *  曝光epg站位图事件
	 */
	public static class Expose_Epg extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String catg_id;// 栏目id
		@NotNull
		public String child_catg_id;// 二级栏目id
		@NotNull
		public String from;// 0：无入口,1 :首页站位图,2:EPG栏目页,3:EPG二级频道页,4:看单,5:搜索结果页,6:历史搜索按钮
	}

	/**
	 * click_topic 点击话题模块
	 */
	public static class Click_Topic extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String topic_id;// 话题id
		public String url;
	}

	/**
	 * 曝光话题站位图事件
	 */
	public static class Expose_Topic extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String topic_id;// 话题id
		@NotNull
		public String url;
		@NotNull
		public String from;// 0：无入口,1 :首页站位图,2:EPG栏目页,3:EPG二级频道页,4:看单,5:搜索结果页,6:历史搜索按钮
	}

	/**
	 * click_topic_video 点击话题视频模块
	 */
	public static class Click_Topic_Video extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String topic_id;// 话题id
		@NotNull
		public String url;// 链接地址
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * click_Kandan 点击看单模块
	 */
	public static class Click_Kandan extends IEvent {
		@NotNull
		public String widget_id;
		public String url;// 链接地址
		@NotNull
		public String recid;// 推荐id（扩展位）
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * 点击
	 */
	public static class Click extends IEvent {
		@NotNull
		public String widget_id;
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * 点击热门
	 */
	public static class Click_Hot extends IEvent {
		@NotNull
		public String widget_id;
		public String url;// 链接地址
		/**
		 * None of the content ids are annotated here, unlike Click, so a hot click with no uuid or
		 * cid still passes.
		 */
		public String uuid; // 专辑id
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * 点击节目详情页面
	 */
	public static class Click_Detail extends IEvent {
		@NotNull
		public String widget_id;// 内容id -- 举个例子，点击猜你喜欢模块下的5个卡片之一，跳转到相应的卡片页面。这个是指那个卡片（5个之一）的id；
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
		public String recid;// 推荐id（扩展位）
	}

	/**
	 * 曝光节目详情页事件
	 */
	public static class Expose_Detail extends IEvent {
		@NotNull
		public String widget_id;// 内容id -- 举个例子，点击猜你喜欢模块下的5个卡片之一，跳转到相应的卡片页面。这个是指那个卡片（5个之一）的id；
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
		@NotNull
		public String from;// 0：无入口,1 :首页站位图,2:EPG栏目页,3:EPG二级频道页,4:看单,5:搜索结果页,6:历史搜索按钮,7:话题列表页,8:猜你喜欢
	}

	/**
	 * recdelete 删除猜你喜欢推荐项
	 */
	public static class Recdelete extends IEvent {
		@NotNull
		public String widget_id;
		@NotNull
		public String recid;
		@NotNull
		public String cid;// 操作或观看内容id
	}

	/**
	 * 曝光猜你喜欢站位图事件
	 */
	public static class Expose_Kandan extends IEvent {
		@NotNull
		public String widget_id;// 点击的猜你喜欢模块挂载的点位 id
		@NotNull
		public String recid;// 推荐id（扩展位）
		@NotNull
		public String from;// 0：无入口,1 :首页猜你喜欢
	}

	/****************************************************************************** 搜索 *******************************************************/
	/**
	 * 搜索 input_model 录入的方式 1 语音 2文字
	 */
	public static class Search extends IEvent {
		/**
		 * sid is optional; only the keyword is required.
		 */
		public String sid;// 本次搜索的唯一标识ID
		@NotNull
		public String key;// 搜索的关键词
		public int input_model; // 搜索录入方式1 语音 2文字
	}

	/**
	 * filter点击筛选器
	 */
	public static class Filter extends IEvent {
		/**
		 * All five filter values are required, so an unset dimension must still be sent as a
		 * non-empty string.
		 */
		@NotNull
		public String category;// 类别
		@NotNull
		public String classify;// 分类
		@NotNull
		public String region;// 地区
		@NotNull
		public String period;// 年代
		@NotNull
		public String sort;// 排序方式
		public String sid;// 搜索唯一标识
	}

	/**
	 * click_search 搜索结果点击
	 */
	public static class Click_Search extends IEvent {
		public String sid;// 搜索唯一标识
		@NotNull
		public String key;// 搜索的关键词
		@NotNull
		public String widget_id;// 内容id -- 举个例子，点击猜你喜欢模块下的5个卡片之一，跳转到相应的卡片页面。这个是指那个卡片（5个之一）的id；
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * click_filter 点击筛选器
	 */
	public static class Click_Filter extends IEvent {
		public String sid;// 搜索唯一标识
		@NotNull
		public String widget_id;// 内容id -- 举个例子，点击猜你喜欢模块下的5个卡片之一，跳转到相应的卡片页面。这个是指那个卡片（5个之一）的id；
		@NotNull
		public String category;// 类别
		@NotNull
		public String classify;// 分类
		@NotNull
		public String region;// 地区
		@NotNull
		public String period;// 年代
		@NotNull
		public String sort;// 排序方式
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/****************************************************************************** 支付 *******************************************************/
	/**
	 * 点击支付
	 */
	public static class Payclick extends IEvent {
		public int type;
		public int source;
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * 视频支付
	 */
	public static class Videopay extends IEvent {
		public int type;
		public int result;
		public int source;
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

	/**
	 * 试看
	 */
	public static class TrySee extends IEvent {
		public int source;
		@LeastOne
		public String uuid; // 专辑id
		@LeastOne
		public String cid; // 栏目id
		public String pid; // 节目id
	}

}
