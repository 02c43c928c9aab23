/*
 * Static entry point for event statistics, built around one shared LogUploader held in manager.
 * init creates it once, opens the "BigData.db" database and schedules a StartupTask that posts
 * message 2 after five seconds; the setters then patch identity fields on the uploader. Each
 * onEvent variant hands work to LogUploader only when manager exists and returns whether it did.
 * destroy removes pending message 3, unregisters the uploader from EventBus and drops it. The
 * class also keeps the current widget id used by exposure reports and the time-based renewal of
 * the uploader's appTag.
 */
package com.zalritix.videoplus.client.hadoop;

import android.app.Application;
import android.text.TextUtils;

import com.zalritix.videoplus.client.hadoop.util.DeviceInfo;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hadoop.greendao.DbCore;
import com.zalritix.videoplus.client.hadoop.upload.LogUploader;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ZalritixClickAgent {
    static LogUploader manager;
    public static final int loopTime = 60 * 1000;// 循环发送间隔
    public static final int checkNum = 100;// 数据库读取条数
    public static final int bigUpNum = 15;//大量日志模式上传条数阈值
    public static final String startup = "startup";
    public static final String screenmapping = "screenmapping";
    public static final String openapp = "openapp";
    public static final String login = "login";
    public static final String click = "click";
    public static final String playaction = "playaction";
    public static final String openaction = "openaction";
    public static final String search = "search";
    public static final String expose = "expose";
    public static final String filter = "filter";
    public static final String addfriend = "addfriend";
    public static final String pull = "pull";
    public static final String message = "message";
    public static final String exposeend = "exposeend";
    public static final String collect = "collect";
    public static final String share = "share";
    public static final String share_open = "share_open";
    public static final String recdelete = "recdelete";
    public static final String payclick = "payclick";
    public static final String videopay = "videopay";
    public static final String trysee = "trysee";
    public static final String scancode = "scancode";
    public static final String externalservice = "externalservice";
    public static final String control = "control";
    public static final String playqos = "playqos";
    public static final String heartbeat = "heartbeat";

    /**
     * 初始化log统计服务,在application中初始化
     *
     * @param application
     * @param debug          是否打印调试log
     * @param appTag         applicationId
     * @param macAddress     mac地址
     * @param device_id      设备ID
     */
    public static void init(Application application, boolean debug, String appTag,
                            String macAddress,  String device_id) {
        // A repeated init keeps the existing uploader but still schedules another StartupTask.
        if (manager == null) {
            manager = new LogUploader(application, debug, appTag, macAddress, device_id);
        }
        DbCore.init(application, "BigData.db");
        manager.handler.postDelayed(new StartupTask(), 5 * 1000);
    }

    public static void setMac(String mac) {
        if (manager != null) {
            manager.macAddress = mac;
        }
    }

    public static void setDevice_id(String device_id) {
        if (manager != null) {
            manager.deviceId = device_id;
        }
    }

    public static void setPlatformid(String platformid) {
        if (manager != null) {
            manager.platformModel = platformid;
        }
    }

    /**
     * Stores the factory on the uploader; does nothing before init or after destroy.
     */
    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        if (manager != null) {
            manager.sslSocketFactory = sslSocketFactory;
        }
    }

    /**
     * @param event_id    event_id
     * @param user_id     user_id
     * @param idfa        idfa
     * @param truncation  当前是否支持断点续传为true时支持数据流式发送
     * @param event       统计对象
     */
    public static boolean onEnvent(String event_id, String user_id, String idfa,
                                   boolean truncation, EventBean.IEvent event) {
        // Passes an empty widget name to the full IEvent variant.
        return onEvent(event_id, user_id, idfa, truncation, "", event);
    }

    /**
     * map参数的自定义埋点
     *
     * @param params      参数列表
     * @param widget_name 自定义埋点唯一ID
     */
    public static boolean onEvent(String event_id, String user_id, boolean truncation,
                                  boolean bigdata, String widget_name, Map<String, String> params) {
        // Returns false without sending when init has not run or destroy has cleared the uploader.
        boolean isEnable = false;
        if (null != manager) {
            isEnable = true;
            LogUploader.postLog(event_id, user_id, truncation, bigdata, widget_name, params);
        }
        return isEnable;
    }

    /**
     * jsonObject类型的自定义埋点
     */
    public static boolean onEvent(String event_id, String user_id, boolean truncation,
                                  boolean bigdata, String widget_name, String jsonObject) {
        boolean isEnable = false;
        if (null != manager) {
            isEnable = true;

            LinkedHashMap<String, String> params = null;
            try {
                // The string is parsed and the JSONObject's own LinkedHashMap field is read by
                // reflection, so params is the parsed object's key/value map itself; if no such
                // field exists, or parsing or field access throws, false is returned and nothing
                // is posted.
                JSONObject jsObject = new JSONObject(jsonObject);
                Field[] declaredFields = jsObject.getClass().getDeclaredFields();
                for (Field f : declaredFields) {
                    if (f.getType() == LinkedHashMap.class) {
                        f.setAccessible(true);
                        params = (LinkedHashMap<String, String>) f.get(jsObject);
                    }
                }
                if (params == null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }


            LogUploader.postLog(event_id, user_id, truncation, bigdata, widget_name, params);
        }
        return isEnable;
    }

    /**
     * @param event_id    event_id
     * @param user_id     user_id
     * @param idfa        idfa
     * @param truncation  当前是否支持断点续传为true时支持数据流式发送
     * @param widget_name 自定义埋点唯一ID(前缀)
     * @param event       统计对象
     */
    public static boolean onEvent(String event_id, String user_id, String idfa,
                                  boolean truncation, String widget_name, EventBean.IEvent event) {
        boolean isEnable = false;
        // Events that fail their own check() are dropped and false is returned; check() runs
        // before the event id test, so event must be non-null even when event_id is empty.
        boolean isCheck = event.check();
        if (TextUtils.isEmpty(event_id)) {
            return isEnable;
        }

        if (isCheck) {
            if (null != manager) {
                isEnable = true;
                LogUploader.postLogEvent(event_id, user_id, idfa,
                        truncation, false, "", widget_name, event);
            }
        }
        return isEnable;
    }


    /**
     * 程序退出时主动调用
     */
    public static void destroy() {
        if (manager != null) {
            // Only messages with what 3 are removed from the uploader's handler.
            manager.handler.removeMessages(3);
            EventBus.getDefault().unregister(manager);
            manager = null;
        }
    }

    private static String cur_widget_id;//当前窗口widgetid

    /**
     * 返回当前session_id, 距上次刷新超过30秒时重新生成
     *
     * @param newSession 为true时刷新session时间
     */
    public static String getSession(boolean newSession) {
        // Before init or after destroy this returns an empty string.
        if (manager == null) {
            return "";
        }
        // true only restarts the 30-second window and keeps appTag; false replaces appTag with a
        // new UUID once more than 30000 ms have passed since the last restart. Example: with a
        // restart at t, a call at t+20000 returns the old value, and one at t+31000 returns a new
        // value and restarts the window there.
        if (newSession) {
            manager.startTime = System.currentTimeMillis();//刷新session
        } else if (System.currentTimeMillis() - manager.startTime > 30 * 1000) {
            manager.appTag = DeviceInfo.generateUuid();//刷新appid
            manager.startTime = System.currentTimeMillis();
        }
        return manager.appTag;
    }

    /**
     * Set by EventReporter's exposure reports before each exposure event is sent.
     */
    public static void setCurWidgetId(String curWidgetId) {
        cur_widget_id = curWidgetId;
    }

    public static String getCurWidgetId() {
        // An unset or empty id is reported as "0", the same value exposure events use for "no
        // source".
        return TextUtils.isEmpty(cur_widget_id) ? "0" : cur_widget_id;
    }

}
