package com.zalritix.videoplus.client.xmpp;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.greendao.FamilyDeviceDao;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.statistics.jni.HttpStatisticsNative;
import com.zalritix.videoplus.client.utils.LocationUtils;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.PermissionUtils2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that reports this device's state to the server, keeps the family TV list in the local
 * database and App.familyDevice, and registers location updates once an init report succeeds.
 */
public class MsConnectManager {
    public final String logTag = MsConnectManager.class.getSimpleName();

    private static MsConnectManager instance = null;

    public FamilyTvRepository mcRequests;

    public enum ReportType {
        init, scancode, error, anwserTv, gprs, network
        //保持登录bims上报 00  扫码上报 01 异常上报 02 对TV回复上报 03 网络变化GPS上报 04 网络改变上报 05
    }

    public String deviceName;


    /**
     * Keyed by TV uid; holds the time of the last successful non-GPRS report to that TV. Cleared
     * by stopMonitoring.
     */
    public Map<String, Long> reportTimeMap = new ConcurrentHashMap<>();
    /**
     * Keyed by TV uid; holds the first time a TV was seen in a distrust response. Later sightings
     * keep the original time. Cleared by stopMonitoring.
     */
    public Map<String, Long> distrustTimeMap = new ConcurrentHashMap<>();


    private LocationManager locationManager;
    private boolean gpsRegistered = false;
    private Location lastLocation;

    /**
     * The mcRequests field is always null when the constructor runs, so every instance gets its
     * own repository.
     */
    public MsConnectManager() {
        if (mcRequests == null) {
            mcRequests = new FamilyTvRepository();
        }
    }


    /**
     * 获得MsConnectManager实例（单例）
     *
     * @return MsConnectManager
     */
    public static MsConnectManager getInstance() {
        // Double-checked locking. The instance field is not volatile, so another thread may see a
        // partly built object; MainHandler declares its field volatile.
        if (instance == null) {
            synchronized (MsConnectManager.class) {
                if (instance == null) {
                    instance = new MsConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成上报用的设备状态JSON
     */
    private static String buildReportJson(String tvAnonymousUid) {
        // Builds the "states" payload. Location fields stay empty strings when no fix is known. If
        // putting a value fails, an empty string is returned.
        JSONObject jsonObject = new JSONObject();
        // Assumes a logged-in user; user is dereferenced below without a null check.
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        String longitude = "";
        String latitude = "";
        Location location = LocationUtils.getLocation2(App.context);
        if (location != null) {
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
        }

        String intranetIp = NetworkUtils.formatIp(NetworkUtils.getIntranetIp(App.context));
        String ssid = NetworkUtils.getSsid(App.context);
        String gateWay = NetworkUtils.getGateWay(App.context);
        try {
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("intranetIp", intranetIp);
            jsonObject.put("ssid", ssid);
            jsonObject.put("gateWay", gateWay);

            jsonObject.put("type", "APP");
            jsonObject.put("typeId", user.getUid());
            jsonObject.put("result", "");
            jsonObject.put("tvAnonymousUid", tvAnonymousUid);
            // JSONObject.put with a null value removes the key, so these keys never appear in the
            // output.
            jsonObject.put("templateId", null);

            jsonObject.put("jId", user.getJid());
            jsonObject.put("nickName", user.getNickName());
            jsonObject.put("serviceAddr", null);
            jsonObject.put("jIdAddr", null);
            jsonObject.put("tvName", null);
            jsonObject.put("faceImg", user.getFaceImg());
            jsonObject.put("gateWayMac", NetworkUtils.getGateWayMac(gateWay));

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }


    /**
     * 停止发送心跳包
     */
    public final void stopMonitoring() {
        // Resets all reporting state. Order matters: flags and maps are cleared first, then
        // location updates are stopped. After that, listeners get event 6011, and the stored
        // devices are wiped.
        Log.i(logTag, "stopMC() start");
        try {
            HttpStatisticsNative.getInstance().endMonitoring();
        } catch (UnsatisfiedLinkError e) {
            // The LAN heartbeat's native library is not there (its name is blank), so no monitoring runs.
            Log.w(logTag, "endMonitoring: " + e);
        }

        gpsRegistered = false;
        MsConnectManager.reportSucceeded = false;
        distrustTimeMap.clear();
        reportTimeMap.clear();
        if (null != locationManager) {
            locationManager.removeUpdates(locationListener);
        }
        // Posted before the device table is cleared, so subscribers still see the old rows if they
        // read at once.
        EventBus.getDefault().post(new MessageEvent2(6011));
        FamilyDeviceDbManager.getInstance().familyDeviceDao.deleteAll();
        App.getInstance().familyDevice = new FamilyDevice();
        Log.i(logTag, "stopMC() end");

    }


    /**
     * Set by any successful non-GPRS report and reset only by stopMonitoring.
     */
    public static boolean reportSucceeded = false;

    private LocationListener locationListener = new LocationListener() {
        // The incoming location is only logged; the comparison uses a fresh read from
        // LocationUtils. A report is sent unless both the latitude and the longitude equal
        // lastLocation. lastLocation is then set to the incoming fix, not the fresh one.
        @Override
        public void onLocationChanged(Location location) {
            Log.d(logTag, "Provider onLocationChanged == > latitude :" +
                    location.getLatitude() + " ;longitude : " + location.getLongitude() + " ;time : " + TextFormatUtils.formatTimestamp(location.getTime()));
            Location locationnew = LocationUtils.getLocation2(App.context);
            if (locationnew != null) {
                Log.d(logTag, "Provider getLocation() == > latitude :" +
                        locationnew.getLatitude() + " ;longitude : " + locationnew.getLongitude() + " ;time : " + TextFormatUtils.formatTimestamp(location.getTime()));
            }
            if (lastLocation != null && locationnew != null
                    && lastLocation.getLatitude() == locationnew.getLatitude()) {
                if (lastLocation.getLongitude() == locationnew.getLongitude()) {
                    Log.d(logTag, "onLocationChanged location is not changed");
                } else {
                    lastLocation = location;
                    reportDeviceInfoForType(ReportType.gprs);
                }
            } else {
                lastLocation = location;
                reportDeviceInfoForType(ReportType.gprs);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(logTag, "Provider now is disabled..");
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(logTag, "Provider now is enabled..");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(logTag, "Provider onStatusChanged");
        }
    };


    /**
     * Sends one device-state report. For anwserTv the payload's tvAnonymousUid is empty, but tvUid
     * is still passed to the success handling below. The "version" and "area" params both carry
     * the BIMS_DOMAIN config value.
     */
    public final void reportDeviceInfo2(final String tvUid, final ReportType type, final ResponseCallback<Boolean> callback) {
        Log.i(logTag, "reportDeviceInfo() start");
        String json = "";
        if (type == ReportType.anwserTv) {
            json = buildReportJson("");
        } else {
            json = buildReportJson(tvUid);
        }
        final Map<String, String> params = new HashMap<>();
        params.put("states", json);
        params.put("version", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
        params.put("area", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
        // The reportType and operType strings, including the spelling "Ukonwn", are sent to the
        // server as they are. Only "error" sends init=false.
        switch (type) {
            case init:
                params.put("init", "true");
                params.put("reportType", "NOSCANCODE");
                params.put("operType", "State_Start|State_Login");
                break;
            case scancode:
                params.put("init", "true");
                params.put("operType", "Ukonwn");
                params.put("reportType", "SCANCODE");
                break;
            case gprs:
                params.put("init", "true");
                params.put("reportType", "GPRS");
                params.put("operType", "Ukonwn");
                break;
            case network:
                params.put("init", "true");
                params.put("reportType", "NOSCANCODE");

                // The 2G, 3G and unmatched network types all send "Ukonwn". Only WIFI and 4G get
                // their own operType.
                switch (NetworkUtils.getNetworkType(App.context)) {
                    case "WIFI":
                        params.put("operType", "State_Wifi");
                        break;
                    case "2G":
                        params.put("operType", "Ukonwn");
                        break;
                    case "3G":
                        params.put("operType", "Ukonwn");
                        break;
                    case "4G":
                        params.put("operType", "State_4G");
                        break;
                    default:
                        params.put("operType", "Ukonwn");
                        break;
                }

                break;
            case error:
                params.put("init", "false");
                params.put("reportType", "NOSCANCODE");
                params.put("operType", "Disconnect|Connect");
                break;
            case anwserTv:
                params.put("init", "true");
                params.put("reportType", "NOSCANCODE");
                params.put("operType", "Ukonwn");
                break;
            default:
                break;
        }

        // A response with a nonzero code only logs; the callback is not told. onFailure forwards
        // the error.
        mcRequests.reportDeviceInfo(params, new ResponseCallback<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean.getCode() == 0) {
                    if (callback != null) {
                        callback.onResponse(true);
                    }
                    // Branches on the reportType param rather than the enum, so only gprs takes
                    // the GPRS path.
                    if ("GPRS".equals(params.get("reportType"))) {
                        gprsReportSuccess();
                    } else {
                        boolean registGPS = false;
                        // Only a successful init report registers location listening. Others just
                        // mark success.
                        if (type == ReportType.init) {
                            registGPS = true;
                        }
                        notGprsReportSuccess(registGPS, tvUid);
                    }
                } else {
                    Log.i(logTag, "reportDeviceInfo error : " + baseBean.getMessage());
                }

            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
                Log.i(logTag, "reportDeviceInfo error : " + error);

            }
        });
        Log.i(logTag, "reportDeviceInfo() end");
    }

    /**
     * Report that is not tied to a TV and has no caller callback. An empty tvUid means
     * reportTimeMap is not touched.
     */
    public final void reportDeviceInfoForType(final ReportType type) {
        reportDeviceInfo2("", type, null);
    }

    /**
     * gprs上报成功
     */
    private void gprsReportSuccess() {
        Log.i(logTag, "gprsReportSuccess() start");
        Log.i(logTag, "gprsReportSuccess() end");
    }

    /**
     * 非gprs上报成功
     *
     * @param registGPS
     */
    private void notGprsReportSuccess(boolean registGPS, String tvUid) {
        Log.i(logTag, "notGprsReportSuccess() start");
        if (registGPS) {
            gpsRegistered = true;
            registerGpsListener(App.context);
        }

        // Event 6010 is posted after each successful non-GPRS report, not only the first.
        reportSucceeded = true;
        EventBus.getDefault().post(new MessageEvent2(6010));
        if (!TextUtils.isEmpty(tvUid)) {
            reportTimeMap.put(tvUid, System.currentTimeMillis());
        }
        Log.i(logTag, "notGprsReportSuccess() end");
    }

    /**
     * Permissions are checked through PermissionUtils2 before any request, so the lint warning is
     * suppressed.
     */
    @SuppressWarnings({"MissingPermission"})
    private void registerGpsListener(Context context) {
        Log.i(logTag, "registerGpsListener() start");
        boolean registed = false;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Seeds lastLocation so the first callback can be compared against the current position.
        lastLocation = LocationUtils.getLocation2(context);
        if (PermissionUtils2.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    registed = true;
                    // Updates come at most every 30 s (30000 ms) and only after moving at least
                    // 100 m.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 30, 100, locationListener);

                } else {
                    Log.d(logTag, "provider LocationManager.NETWORK_PROVIDER is not enabled");

                }
            }

            // The GPS provider is used only as a fallback when the network provider is missing or
            // disabled. Nothing is registered when location permissions are missing.
            if (!registed) {
                Log.d(logTag, "not provider LocationManager.NETWORK_PROVIDER.");
                if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 30, 100, locationListener);
                    } else {
                        Log.d(logTag, "provider LocationManager.GPS_PROVIDER is not enabled");
                    }
                } else {
                    Log.d(logTag, "not provider LocationManager.GPS_PROVIDER.");
                }
            }
        }
        Log.i(logTag, "registerGpsListener() end");
    }



    /**
     * 获取电视列表
     */
    public final void getTvList2(final int source, final ResponseCallback<List<FamilyDevice>> callback, String uid) {
        Log.i(logTag, "getTvList() start");
        if (source == 2) {
            List<FamilyDevice> devices = FamilyDeviceDbManager.getInstance().loadDevices();
            if (null != callback) {
                if (devices.size() > 0) {
                    callback.onResponse(devices);
                } else {
                    callback.onFailure("");

                }
            }
        } else {
            mcRequests.loadTvList(new ResponseCallback<Devices>() {
                @Override
                public void onResponse(Devices devices) {
                    if (devices.getCode().equals("0")) {
                        String tickedTVId = devices.getTickedTV();
                        List<FamilyDevice> familyDeviceList = new ArrayList<>();
                        // Flattens owners into one device per TV. num is the 1-based position of a
                        // TV within its owner's list, and 0 when the owner has a single TV. For
                        // example, an owner with 3 TVs gives num 1, 2, 3.
                        for (int i = 0; i < devices.getOwnerList().size(); i++) {
                            Devices.OwnerListBean ownerListBean = devices.getOwnerList().get(i);
                            int num = 0;
                            for (int j = 0; j < ownerListBean.getTvList().size(); j++) {
                                num++;
                                Devices.OwnerListBean.TvListBean tvListBean = ownerListBean.getTvList().get(j);
                                FamilyDevice familyDevice = new FamilyDevice();
                                FamilyDeviceDbManager dbManager = FamilyDeviceDbManager.getInstance();
                                String tvUid = tvListBean.getTvUid();
                                QueryBuilder<FamilyDevice> builder = dbManager.familyDeviceDao.queryBuilder();
                                builder.where(FamilyDeviceDao.Properties.TvUid.eq(tvUid));
                                List<FamilyDevice> savedDevices = builder.list();
                                String oldNickName;
                                // A nickname already stored locally for this TV takes priority
                                // over the server's; the server value is still kept as
                                // rawNickName.
                                if (savedDevices != null && savedDevices.size() > 0) {
                                    oldNickName = savedDevices.get(0).getOwnerNickName();
                                } else {
                                    oldNickName = "";
                                }
                                if (TextUtils.isEmpty(oldNickName)) {
                                    oldNickName = ownerListBean.getOwnerNickName();
                                }
                                familyDevice.setOwnerNickName(oldNickName);
                                familyDevice.setOwnerUid(ownerListBean.getOwnerUid());
                                familyDevice.setState(tvListBean.getState());
                                familyDevice.setTvUid(tvListBean.getTvUid());
                                familyDevice.setRelationType(ownerListBean.getRelationType());
                                familyDevice.setJid(tvListBean.getTvJid());
                                familyDevice.setRawNickName(ownerListBean.getOwnerNickName());
                                if (ownerListBean.getTvList().size() > 1) {
                                    familyDevice.setNum(num);
                                } else {
                                    familyDevice.setNum(0);
                                }
                                familyDeviceList.add(familyDevice);
                            }
                        }
                        // Picks the last device whose uid matches the ticked TV, or the first
                        // device if none matches.
                        int index = 0;
                        for (int i = 0; i < familyDeviceList.size(); i++) {
                            FamilyDevice device = familyDeviceList.get(i);
                            if (device.getTvUid().equals(tickedTVId)) {
                                index = i;
                            }
                        }

                        // Old rows are deleted before the new list is saved, since the stored
                        // nickname lookups above had to happen first.
                        FamilyDeviceDbManager.getInstance().familyDeviceDao.deleteAll();
                        FamilyDeviceDbManager.getInstance().saveDevices(familyDeviceList);
                        SharedPrefUtils.getInstance().saveInt(App.getInstance().getApplicationContext(), "familytv", familyDeviceList.size());
                        EventBus.getDefault().post(new MessageEvent2(6012));
                        if (familyDeviceList.size() > 0) {
                            App.getInstance().familyDevice = familyDeviceList.get(index);
                        } else {
                            App.getInstance().familyDevice = new FamilyDevice();
                            // Event 6009 signals that the account has no TVs.
                            EventBus.getDefault().post(new MessageEvent2(6009));
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failed fetch clears the cache, so the device list drops back to empty.
                    FamilyDeviceDbManager.getInstance().familyDeviceDao.deleteAll();
                    App.getInstance().familyDevice = new FamilyDevice();
                    Log.i(logTag, "getTvList() error : " + error);
                }
            }, uid, UserInfoDbManager.getInstance().getCurrentUid());
        }
        Log.i(logTag, "getTvList() end");

    }

    /**
     * 创建电视关联
     */
    public final void createRelation2(String tvAnonymousUid, final ResponseCallback<Boolean> callback) {
        Log.i(logTag, "createRelation() start");
        mcRequests.createRelation(tvAnonymousUid, callback);

        Log.i(logTag, "createRelation() end");

    }

    public final void updateUserInfo2(final ResponseCallback<Boolean> callback) {
        Log.i(logTag, "updateUserInfo() start");
        mcRequests.updateUserInfo(callback);
        Log.i(logTag, "updateUserInfo() end");

    }


    public final void getMsgUnReadCount2(final ResponseCallback<Integer> callback) {
        Log.i(logTag, "getMsgUnReadCount() start");
        mcRequests.getNewMsg(callback);

        Log.i(logTag, "getMsgUnReadCount() end");

    }


    public final void sendMessage2(String message, final ResponseCallback callback) {
        Log.i(logTag, "sendMessage() start");

        mcRequests.sendMessage(message, callback);
        Log.i(logTag, "sendMessage() end");

    }

    public final void modifyMsgState2(String msgId, ResponseCallback<Boolean> callback) {
        Log.i(logTag, "modifyMsgState() start");
        mcRequests.modifyMsgState(msgId, callback);
        Log.i(logTag, "modifyMsgState() end");
    }


}
