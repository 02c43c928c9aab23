/*
 * Contract for the call settings an SDK client supplies, extending the audio module's IAudioConfig
 * with identity values, frame-rate and resolution levels, and feature flags. Setters pair with
 * getters so stored values can be read back; BaseAudioConfig implements them over
 * SharedPreferences. The two constants give a storage path under external storage.
 */
package com.valvirex.sdk.module.config;

import android.os.Environment;

import vulture.module.audio.IAudioConfig;

public interface AudioConfig extends IAudioConfig {

    /**
     * Computed once when the interface is initialized; interface fields are implicitly public
     * static final, so a later change of external storage is not picked up.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * With storageRoot /sdcard this is /sdcard/.nemo/profile_picture/; the trailing slash lets
     * callers append a file name directly.
     */
    public static final String profilePicturePath = storageRoot + "/.nemo/" + "profile_picture/";

    /**
     * 得到SDK类型
     */
    public String getType();

    /**
     * 设置call number
     */
    public void setCallNumber(String phone);

    /**
     * 得到call number
     */
    public String getCallNumber();

    /**
     * 设置第三方企业ID
     */
    public void setExtId(String extId);

    /**
     * 得到第三方企业ID
     */
    public String getExtId();
    /**
     * 设置 externalId第三方ID
     */
    public void setExternalId(String externalId);
    /**
     * 得到externalid
     */
    public String getExternalId();

    /**
     * 设置设备的设备号
     */
    public void setDeviceNumber(String deviceNumber);

    /**
     * 获取设备号
     */
    public String getDeviceNumber();
    /**
     * 设置sercurity串
     */
    public void setSecurity(String sercurity);
    /**
     * 得到sercurity串
     */
    public String getSecurity();
    /**
     * 设置设备ID
     */
    public void setDeviceId(long deviceId);

    /**
     * 获取设备id
     */
    public long getDeviceId();

    /**
     * 设置设备的URI
     */
    public void setDeviceUri(String deviceUri);
    /**
     * 获取设备的URI
     */
    public String getDeviceUri();

    /**
     * 获取管理员ID，设备的管理员ID
     */
    public long getAdminId();


    /**
     * 获取设备名称
     */
    public String getDeviceDisplayName();

    /**
     * 设置设备备注名
     */
    public void setDeviceDisplayName(String name);


    /**
     * 设置接收视频帧率
     * @param txFrameRate 帧率
     */
    public void setRxFrameRate(int txFrameRate);

    /**
     * 获取接收视频帧率
     */
    public int getRxFrameRate();

    /**
     * 设置接收视频分辨率
     * @param resolution 分辨率等级
     */
    public void setRxResolution(String resolution);

    /**
     * 获取接收视频分辨率
     */
    public String getRxResolution();

    /**
     * 设置发送视频帧率
     * @param txFrameRate 帧率
     */
    public void setTxFrameRate(int txFrameRate);

    /**
     * 获取发送视帧率
     */
    public int getTxFrameRate();

    /**
     * 设置发送视频分辨率
     * @param resolution 分辨率等级
     */
    public void setTxResolution(String resolution);

    /**
     * 获取发送视频分辨率
     */
    public String getTxResolution();


    /**
     * BaseAudioConfig reads these flags from preferences: this one defaults to true, the other
     * three to false.
     */
    public boolean isEnableAllowStranger();


    public boolean isEnableIce();


    public boolean isEnableMulit720P();


    public boolean isEnableOpus();

}
