/*
 * Buffers app log events in a local greenDAO database and uploads them in batches as HTTPS form
 * POSTs. Static posting methods publish a LogEvent on the default EventBus, and the registered
 * instance receives it on a background thread and stores it as a LogBean row. Immediate logs, or a
 * backlog over 100 rows, post a MessageEvent that starts an upload pass. Each pass packs up to 15
 * pending logs into a RequestBean, linked to them through RelationBean rows, then sends every
 * unsent request, deletes sent ones with their logs and re-keys failed ones for retry.
 * UploadHandler keeps a 60-second timer that restarts passes, and writeLog and dispatchUpload are
 * synchronized on the same instance so stores and passes do not interleave.
 */
package com.zalritix.videoplus.client.hadoop.upload;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.hadoop.SslRes;
import com.zalritix.videoplus.client.hadoop.bean.LogBean;
import com.zalritix.videoplus.client.hadoop.bean.LogContentBean;
import com.zalritix.videoplus.client.hadoop.bean.LogEvent;
import com.zalritix.videoplus.client.hadoop.bean.MessageEvent;
import com.zalritix.videoplus.client.hadoop.bean.RelationBean;
import com.zalritix.videoplus.client.hadoop.bean.RequestBean;
import com.zalritix.videoplus.client.hadoop.greendao.DbCore;
import com.zalritix.videoplus.client.hadoop.greendao.LogBeanDao;
import com.zalritix.videoplus.client.hadoop.greendao.RelationBeanDao;
import com.zalritix.videoplus.client.hadoop.greendao.RequestBeanDao;
import com.zalritix.videoplus.client.hadoop.util.DeviceInfo;
import com.zalritix.videoplus.client.hadoop.util.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
发送日志上传数据的方法：
postLog//普通的上传日志
postLogEvent//上传视频模式日志,需要传入手机号
参数说明：
eventId:上传事件
uid:用户id
logContentBean：post的实体
 */
public final class LogUploader<T> {
    /**
     * Optional caller overrides; when empty, packLogs falls back to a stored or generated device
     * id and MAC, and to a platform string built from Build.
     */
    public String deviceId;
    public String macAddress;
    public String platformModel;

    /**
     * Built on the first sendRequest and reused for all later uploads.
     */
    private OkHttpClient httpClient;
    private Application application;
    public String appTag;
    public SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    /**
     * Created in the constructor; its delayed message 3 drives the periodic upload pass.
     */
    public UploadHandler handler;
    public long startTime;
    /**
     * Raw resource ids of the certificates trusted when no sslSocketFactory has been supplied.
     */
    private static final int[] certIds = new int[]{SslRes.Id.ystenssl};

    /**
     * Upload target when videoMode is false; videoUrl is used otherwise, and the constructor fills
     * only one of the two.
     */
    private String logUrl = "";//普通运营需要

    private String channel;
    private String channelId;

    /**
     * Selects the log classification, the extra fields written into each log, and how packLogs
     * fills versionid and platformid.
     */
    private boolean videoMode;//是否是视频模式
    private String videoUrl = "";//视频模式的url

    // 构造函数
    public LogUploader(Application application, boolean videoMode, String uploadUrl,
                       String channelId, String channel) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // construction must happen on a thread that has one, such as the main thread.
        this.handler = new UploadHandler(this);
        this.application = application;
        this.videoMode = videoMode;
        this.channelId = channelId;
        this.channel = channel;
        if (videoMode) {
            videoUrl = uploadUrl;
        } else {
            logUrl = uploadUrl;
        }
        // Registers both onMoonEvent subscribers; events posted before this point are not
        // delivered to this instance.
        EventBus.getDefault().register(this);
    }

    /**
     * 普通的上传日志
     */
    public static void postLog(String eventId, String uid, boolean immediatelyReq, boolean isAnony, String logAction, final Object logContentBean) {
        // Delegates with an empty phone number and cookie, which only video mode writes into the
        // log.
        postLogEvent(eventId, "", uid, immediatelyReq, isAnony, logAction, "", logContentBean);
    }

    /**
     * 视频模式上传日志
     */
    public static void postLogEvent(String eventId, String phoneNo, String uid, boolean immediatelyReq, boolean isAnony, String logAction, final String y_cookie, final Object logContentBean) {
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent_id(eventId);
        logEvent.setImmediatelyReq(immediatelyReq);
        logEvent.setEvent(logContentBean);
        logEvent.setPhoneNo(phoneNo);
        logEvent.setUid(uid);
        logEvent.setAnony(isAnony);
        logEvent.setLogAction(logAction);
        logEvent.setY_cookie(y_cookie);
        // Delivery to a registered LogUploader happens asynchronously, so this returns before the
        // log is stored.
        EventBus.getDefault().post(logEvent);
    }

    /**
     * ASYNC mode runs the handler on EventBus's background pool, keeping database work off the
     * posting thread; the two onMoonEvent overloads are told apart by their event type.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onMoonEvent(LogEvent<T> logEvent) {
        writeLog(logEvent.getEvent_id(),
                logEvent.getPhoneNo(),
                logEvent.getUid(),
                logEvent.isImmediatelyReq(),
                logEvent.getLogAction(),
                logEvent.getY_cookie(),
                logEvent.isAnony(),
                logEvent.getEvent());
    }

    /**
     * Synchronized with dispatchUpload so a row is not inserted while a pass is packing or
     * deleting rows; logContentBean becomes the props field of the uploaded JSON.
     */
    private synchronized void writeLog(String eventId, String phoneNo, String uid, boolean immediatelyReq, String logAction, String y_cookie, boolean isAnony, T logContentBean) {
        // In video mode the caller's logAction is ignored: the four play-related event ids map to
        // "videoplay" and all others to "log". eventId must be non-null here because equals is
        // called on it.
        if (videoMode) {//视频模式的log分类
            logAction = "log";
            if (eventId.equals("openaction") ||
                    eventId.equals("playaction") ||
                    eventId.equals("playqos") ||
                    eventId.equals("heartbeat")) {
                logAction = "videoplay";
            }
        }
        // A new formatter per call, since SimpleDateFormat is not safe to share across threads;
        // the pattern separates every field with colons.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss.SSS");
        String time = df.format(new Date());
        LogBean logBean = new LogBean();//数据库表封装实体
        logBean.setLogId(DeviceInfo.generateUuid());//日志id
        logBean.setCurtime(time);//日志当前时间，数据库表封装字段

        LogContentBean<T> logContentBean2 = new LogContentBean();//上传的参数封装实体
        logContentBean2.event_id = eventId;
        logContentBean2.uid = uid;
        logContentBean2.props = logContentBean;//属性，实体bean或json字符串都可以
        // Epoch milliseconds as a string, separate from the formatted time prefix of the row text.
        logContentBean2.t = System.currentTimeMillis() + "";

        // Video mode adds phone, brand, cookie and channel fields, with the channel falling back
        // to DeviceInfo.getChannel when the constructor's channel is empty; normal mode sets only
        // utype, 1 for anonymous and 0 for named.
        if (videoMode) {
            logContentBean2.phone_no = phoneNo;//手机号
            logContentBean2.brand = android.os.Build.BRAND;//手机品牌
            logContentBean2.y_cookie = y_cookie;
            logContentBean2.channel = TextUtils.isEmpty(channel) ?
                    DeviceInfo.getChannel(application) : channel;//渠道号
            logContentBean2.channelid = channelId;//业务id
        } else {
            //普通运营只分匿名和实名
            logContentBean2.utype = isAnony ? 1 : 0;
        }

        logContentBean2.versionid = DeviceInfo.getAppVersion(application);//版本号
        logContentBean2.gatwaymac = "";//网关mac
        logContentBean2.innerip = DeviceInfo.getWifiIp(application);//设备ip 地址
        logContentBean2.nettype = DeviceInfo.getNetworkType(application);//网络类型
        logContentBean2.wifiid = DeviceInfo.getWifiSsid(application);//wifi ssid

        // The row text is the time, a fixed "/1/400/" segment, the action and the JSON, e.g.
        // "<time>/1/400/videoplay/{...}"; packLogs joins these texts verbatim.
        logBean.setLogText(time + "/1/400/" + logAction + "/" + new Gson().toJson(logContentBean2));//日志内容文本串

        // State 999 marks an immediate log; packLogs sorts by state descending, so 999 rows go
        // into the next batch before queued 0 rows.
        logBean.setState(immediatelyReq ? 999 : 0);//999是立即发送

        // Keyed by a fresh UUID, so each call adds a new row.
        DbCore.getDaoSession().getLogBeanDao().insertOrReplace(logBean);
        if (immediatelyReq) {
            // Type 1 starts a pass that packs and uploads right away.
            postMessage(1);
        } else {
            //超过100条，则强制打包上传
            List<LogBean> logBeans = DbCore.getDaoSession().getLogBeanDao().queryBuilder().where(LogBeanDao.Properties.State.in(999, 0)).list();
            // Counts rows still in state 999 or 0; with more than 100, e.g. 101, a type-4 pass is
            // forced.
            if (logBeans != null && logBeans.size() > 100) {
                postMessage(4);
            }
        }
    }

    /**
     * Static so the handler and callers can start a pass by type: 1 immediate, 2 cleanup then
     * upload, 3 timer, 4 overflow.
     */
    public static void postMessage(int state) {
        EventBus.getDefault().post(new MessageEvent(state));
    }

    /**
     * Runs on a background thread for the same reason as the LogEvent subscriber.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public final void onMoonEvent(MessageEvent at) {
        dispatchUpload(at.getType());
    }

    /**
     * Each pass cancels any pending timer message first and schedules a new one at the end, so the
     * 60-second countdown restarts after every pass instead of stacking.
     */
    private synchronized void dispatchUpload(int state) {
        Log.i("xyf", "开始上传数据-->" + state + "--->" + Thread.currentThread().getId());
        handler.removeMessages(3);
        //实时上传事件
        if (state == 1) {
            packLogs();
            uploadPending();
            //上传之前的日志
        } else if (state == 2) {
            // Clears leftovers from earlier passes before a new batch is packed.
            deleteSentRecords();
            retryFailedRecords();
            packLogs();
            uploadPending();
            //单独上传，查询是否有排队的数据
        } else if (state == 3) {
            // On a timer pass, a fresh batch is packed only when no request is left unsent, so
            // retried requests (state 2 counts as unsent) go out before new logs are added.
            List<RequestBean> requestBeans = DbCore.getDaoSession().getRequestBeanDao().queryBuilder().where(RequestBeanDao.Properties.SendState.notEq(1)).list();
            if (requestBeans == null || requestBeans.size() <= 0) {
                //都发送成功了，打包最新的日志
                packLogs();
                uploadPending();
            } else {
                uploadPending();
            }
            //日志超过100条，强制上传日志
        } else if (state == 4) {
            packLogs();
            uploadPending();
        }
        // Message 3 reaches UploadHandler, which posts MessageEvent(3) and so loops back here.
        Message message = handler.obtainMessage(3);
        handler.sendMessageDelayed(message, 60 * 1000);//60秒后上传日志，

    }

    /**
     * Packs at most 15 pending logs into one RequestBean per call; e.g. with 20 pending rows, 3 of
     * them immediate, the batch holds those 3 plus 12 queued rows, and 5 wait for a later pass.
     * Log states are left as they are; deleteSentRecords or retryFailedRecords later removes or
     * bumps them.
     */
    private void packLogs() {
        List<LogBean> logBeans = DbCore.getDaoSession().getLogBeanDao().queryBuilder().where(
                LogBeanDao.Properties.State.in(999, 0)).orderDesc(LogBeanDao.Properties.State).list();
        if (logBeans != null && logBeans.size() > 0) {
            int size = 0;
            if (logBeans.size() > 15) {
                size = 15;
            } else {
                size = logBeans.size();
            }
            // One new UUID shared by the request row and every relation row of this batch.
            String seqid = DeviceInfo.generateUuid();
            List<RelationBean> relationBeans = new ArrayList<>();

            RequestBean requestBean = new RequestBean();//封装请求的实体
            requestBean.setSeqid(seqid);//请求id
            SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss.SSS");
            String time = df.format(new Date());
            requestBean.setCurtime(time);//请求时间

            // Device id order: the caller-set field, then the stored "deviceId" preference, then
            // TelephonyManager, then a random UUID; a fallback value is stored so later batches
            // reuse it.
            String deviceIdTemp = deviceId;
            if (TextUtils.isEmpty(deviceId)) {
                //可以传入device,也可以自己生成一个deviceid
                deviceIdTemp = PreferenceStore.getInstance().getString(application, "deviceId", "");
                if (TextUtils.isEmpty(deviceIdTemp)) {
                    TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        // getDeviceId throws SecurityException without phone-state permission; it
                        // is swallowed and the UUID fallback applies.
                        try {
                            deviceIdTemp = tm.getDeviceId();
                        } catch (SecurityException ignored) {
                        }
                    }
                    if (TextUtils.isEmpty(deviceIdTemp)) {
                        deviceIdTemp = DeviceInfo.generateUuid();
                    }
                    PreferenceStore.getInstance().putString(application, "deviceId", deviceIdTemp);
                }
            }
            requestBean.setDeviceid(deviceIdTemp);
            // Video mode sends the Android release as versionid and the model alone as platformid,
            // each replaced by "0" if empty. Normal mode sends the app version and model plus
            // release, e.g. "X_9" for model X on release 9. A set platformModel overrides the
            // platform in either mode.
            if (videoMode) {
                String androidVersion = Build.VERSION.RELEASE;
                androidVersion = TextUtils.isEmpty(androidVersion) ? "0" : androidVersion;
                requestBean.setVersionid(androidVersion);//版本号:视频模式填安卓版本
                //平台型号
                String platform = TextUtils.isEmpty(platformModel) ? Build.MODEL : platformModel;
                platform = TextUtils.isEmpty(platform) ? "0" : platform;
                requestBean.setPlatformid(platform);//平台型号
            } else {
                //平台型号
                String platform = TextUtils.isEmpty(platformModel) ? Build.MODEL + "_" + Build.VERSION.RELEASE : platformModel;
                requestBean.setVersionid(DeviceInfo.getAppVersion(application));//版本号:普通版返回app版本号
                requestBean.setPlatformid(platform);//平台型号
            }

            // Same fallback order as the device id: the field, the "mac" preference, the Wi-Fi
            // MAC, then a UUID, stored once chosen.
            String macTemp = macAddress;
            if (TextUtils.isEmpty(macAddress)) {
                //可以传进mac地址也可以自己生成一个模拟mac,每个设备都会有一个自己的模拟mac,相当于mac地址来使用
                macTemp = PreferenceStore.getInstance().getString(application, "mac", "");
                if (TextUtils.isEmpty(macTemp)) {
                    WifiManager wifiManager = (WifiManager) application
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                    if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
                        macTemp = wifiInfo.getMacAddress();
                    }
                    if (TextUtils.isEmpty(macTemp)) {
                        macTemp = DeviceInfo.generateUuid();
                    }
                    PreferenceStore.getInstance().putString(application, "mac", macTemp);

                }
            }
            requestBean.setMac(macTemp);

            // "0" means this request is not a retry; retryFailedRecords replaces it with the first
            // seqid.
            requestBean.setRetryseqid("0");//重试的请求id，默认为0
            requestBean.setContentcount(size);//内容体的数量
            // Send states: 0 new, 1 sent, 2 re-keyed after a failed attempt.
            requestBean.setSendState(0);//发送状态，默认为0

            if (!videoMode) {
                //普通项目封装这几个参数
                requestBean.setNettype(DeviceInfo.getNetworkType(application));//网络类型
                requestBean.setWifiid(DeviceInfo.getWifiSsid(application));//wifi ssid
                requestBean.setInnerip(DeviceInfo.getWifiIp(application));//设备ip地址
                //网关mac地址留空
                requestBean.setGatwaymac("");
            }


            // Log texts are joined with the literal "<yst>" separator, with none before the first.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size; i++) {
                RelationBean relationBean = new RelationBean();//请求id与logid关联表
                relationBean.setSeqid(seqid);//请求id
                relationBean.setLogId(logBeans.get(i).getLogId());//日志id
                relationBeans.add(relationBean);
                if (i == 0) {
                    stringBuffer.append(logBeans.get(i).getLogText());
                } else {
                    stringBuffer.append("<yst>" + logBeans.get(i).getLogText());
                }
            }
            requestBean.setContenttext(stringBuffer.toString());//内容体
            // Relation rows tie each packed log to this seqid, which is how deleteSentRecords and
            // retryFailedRecords find the logs later.
            DbCore.getDaoSession().getRelationBeanDao().insertOrReplaceInTx(relationBeans);
            DbCore.getDaoSession().getRequestBeanDao().insertOrReplace(requestBean);
        }
    }

    /**
     * Sends every request not yet marked sent, retries included, one after another on the calling
     * thread. A failure leaves the state unchanged; the batch update writes the successes, then
     * sent rows are purged and fresh failures re-keyed.
     */
    private void uploadPending() {
        List<RequestBean> requestBeans = DbCore.getDaoSession().getRequestBeanDao().queryBuilder().where(RequestBeanDao.Properties.SendState.notEq(1)).list();
        for (RequestBean requestBean : requestBeans) {
            boolean isSuccess = false;
            try {
                // Any exception counts as a failure instead of ending the pass.
                isSuccess = sendRequest(requestBean);
            } catch (Exception ignored) {
            }
            if (isSuccess) {
                requestBean.setSendState(1);
                Log.i("xyf", "上传成功-->" + requestBean.getSeqid() + "-->" + requestBean.getContentcount());
            } else {
                Log.i("xyf", "上传失败-->" + requestBean.getSeqid() + "-->" + requestBean.getContentcount());
            }
        }
        // All state changes of this pass are written in one transaction.
        DbCore.getDaoSession().getRequestBeanDao().updateInTx(requestBeans);
        deleteSentRecords();
        retryFailedRecords();
    }

    /**
     * 真正的上传接口
     *
     * @param requestBean
     * @return 上传结果
     */
    private boolean sendRequest(RequestBean requestBean) {
        // Only these nine request fields are posted, URL-encoded.
        Log.i("xyf", "上传数据-->" + requestBean.getSeqid() + "-->" + requestBean.getContentcount());
        FormBody formBody = new FormBody.Builder()
                .add("seqid", requestBean.getSeqid())
                .add("curtime", requestBean.getCurtime())
                .add("deviceid", requestBean.getDeviceid())
                .add("versionid", requestBean.getVersionid())
                .add("platformid", requestBean.getPlatformid())
                .add("mac", requestBean.getMac())
                .add("retryseqid", requestBean.getRetryseqid())
                .add("contentcount", "" + requestBean.getContentcount())
                .add("contenttext", requestBean.getContenttext())
                .build();

        // Built once; later calls reuse the client and its 5-second connect, write and read
        // timeouts.
        if (httpClient == null) {
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(logger)
                    // The trust manager built with the factory is passed along: OkHttp cannot extract it from the factory on every platform.
                    .sslSocketFactory(sslSocketFactory != null ? sslSocketFactory : buildSslSocketFactory(certIds), trustManager)//这是默认的，可以传进去
                    .build();
        }

        // The constructor set only one of the two URLs, chosen by the same videoMode flag.
        String urlTemp = videoMode ? videoUrl : logUrl;
        Request request = new Request.Builder()
                .url(urlTemp)
                .method("POST", formBody)
                .build();
        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            // Success needs a 2xx status and a body that is exactly "0"; any other body, a missing
            // body or an IOException returns false.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    return "0".equals(responseBody.string());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection on every path, including the early
            // return.
            if (response != null) response.close();
        }
        return false;
    }

    /**
     * Builds a TLS socket factory that trusts only the given certificates and sets trustManager as
     * a side effect; returns null if any step throws.
     */
    private SSLSocketFactory buildSslSocketFactory(int[] certificates) {
        SSLSocketFactory factory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                InputStream in = application.getResources().openRawResource(certificates[i]);
                // Aliases are the array indexes as strings, so each certificate gets its own
                // entry.
                keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate(in));
                if (in != null) {
                    in.close();
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // The first trust manager, backed by the loaded certificates, is kept for OkHttp.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            context.init(null, trustManagerFactory.getTrustManagers(), null);
            factory = context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    /**
     * 删除上传成功的
     */
    private static void deleteSentRecords() {
        // Removes each request in state 1 together with its linked logs and relation rows.
        List<RequestBean> requestBeans = DbCore.getDaoSession().getRequestBeanDao().queryBuilder()
                .where(RequestBeanDao.Properties.SendState.eq(1)).list();
        if (requestBeans == null || requestBeans.size() <= 0) {
            return;
        }

        for (RequestBean requestBean : requestBeans) {
            String seqid = requestBean.getSeqid();
            List<RelationBean> relationBeans = DbCore.getDaoSession().getRelationBeanDao()
                    .queryBuilder()
                    .where(RelationBeanDao.Properties.Seqid.eq(seqid)).list();
            if (relationBeans != null && relationBeans.size() > 0) {
                List<String> strings = new ArrayList<>();
                for (RelationBean relationBean : relationBeans) {
                    strings.add(relationBean.getLogId());
                }
                // Logs are deleted by key, using the ids collected from the relations.
                DbCore.getDaoSession().getLogBeanDao().deleteByKeyInTx(strings);
                DbCore.getDaoSession().getRelationBeanDao().queryBuilder()
                        .where(RelationBeanDao.Properties.Seqid.eq(seqid)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }
        // This bulk delete also removes sent requests that had no relation rows.
        DbCore.getDaoSession().getRequestBeanDao().queryBuilder().where(
                RequestBeanDao.Properties.SendState.eq(1)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 重试上传失败的日志
     */
    private static void retryFailedRecords() {
        // Re-keys each request still in state 0 after an upload attempt; because seqid is the
        // request key, the row is deleted under its old id and reinserted under a new UUID with
        // state 2.
        List<RequestBean> requestBeans = DbCore.getDaoSession().getRequestBeanDao().queryBuilder()
                .where(RequestBeanDao.Properties.SendState.eq(0)).list();
        if (requestBeans == null) {
            return;
        }
        for (RequestBean requestBean : requestBeans) {
            //更改id,添加重试id
            String oldSeqid = requestBean.seqid;
            RequestBean unique = DbCore.getDaoSession().getRequestBeanDao().queryBuilder().
                    where(RequestBeanDao.Properties.Seqid.eq(oldSeqid)).unique();
            // retryseqid is set only on the first retry, so it keeps pointing at the original
            // seqid; e.g. request A becomes B with retryseqid A.
            if (TextUtils.isEmpty(unique.getRetryseqid()) || "0".equals(unique.getRetryseqid())) {
                unique.setRetryseqid(unique.getSeqid());
            }
            unique.setSendState(2);
            String newSeqid = DeviceInfo.generateUuid();
            unique.setSeqid(newSeqid);

            // The delete must come before the insert because the key itself changes.
            DbCore.getDaoSession().getRequestBeanDao().deleteByKey(oldSeqid);
            DbCore.getDaoSession().getRequestBeanDao().insertOrReplace(unique);

            List<RelationBean> relationBeans = DbCore.getDaoSession().getRelationBeanDao()
                    .queryBuilder()
                    .where(RelationBeanDao.Properties.Seqid.eq(oldSeqid)).list();

            if (relationBeans != null && relationBeans.size() > 0) {
                // Relation rows are removed and reinserted under the new seqid.
                DbCore.getDaoSession().getRelationBeanDao().deleteInTx(relationBeans);
                List<String> strings = new ArrayList<>();
                for (RelationBean relationBean : relationBeans) {
                    strings.add(relationBean.getLogId());
                    relationBean.setSeqid(newSeqid);
                }
                DbCore.getDaoSession().getRelationBeanDao().insertOrReplaceInTx(relationBeans);
                List<LogBean> logBeans = DbCore.getDaoSession().getLogBeanDao().queryBuilder().
                        where(LogBeanDao.Properties.LogId.in(strings)).list();
                for (LogBean logBean : logBeans) {
                    // Bumping the state moves logs out of 0 and 999 (to 1 or 1000), so packLogs
                    // will not put them into another batch while their request is retried.
                    logBean.setState(logBean.getState() + 1);
                }
                DbCore.getDaoSession().getLogBeanDao().updateInTx(logBeans);
            }
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the uploader reachable.
     */
    public static final class UploadHandler extends Handler {
        WeakReference<LogUploader> owner;

        public UploadHandler(LogUploader target) {
            super();
            this.owner = new WeakReference<>(target);
        }

        @Override
        public final void handleMessage(Message msg) {
            LogUploader target = owner.get();
            if (target != null) {
                // Reposts the message type as an event, so the pass runs on an EventBus background
                // thread rather than the Looper thread; once the uploader is collected, the timer
                // chain stops.
                postMessage(msg.what);
            }
        }
    }
}
