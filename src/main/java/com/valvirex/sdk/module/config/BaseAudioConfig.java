/*
 * Stores call settings in a private SharedPreferences file and returns fixed audio capture and
 * playback parameters. Setters write a key with apply, and the matching getters read it back with
 * a default. The defaults are an empty string for text, 0 for ids, 30 for frame rates and 1280_720
 * for resolutions. The playback rate is the only value asked of the system at runtime, falling
 * back to 48000.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

public abstract class BaseAudioConfig implements AudioConfig {

    protected final Context context;
    private final SharedPreferences prefs;

    public BaseAudioConfig(Context context, String sdkVersion){
        this.context =context;
        // Every instance opens the same file named _config in private mode, so two configs in one
        // app see each other's values.
        prefs = context.getSharedPreferences("_config", Context.MODE_PRIVATE);
    }

    /**
     * Thin wrappers over the preferences. As with SharedPreferences, reading a key that was stored
     * with another type throws ClassCastException.
     */
    public String getString(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background. A read
     * right after sees the new value even if the disk write has not finished.
     */
    public void putString2(String key, String value){
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue){
        return prefs.getInt(key, defaultValue);
    }

    public void putLong2(String key, long value){
        prefs.edit().putLong(key, value).apply();
    }
    public boolean getBoolean(String key, boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 设置Call number
     */
    @Override
    public void setCallNumber(String callNumber) {
        // The key name must match the getter exactly. getCallNumber reads callNumber back and
        // returns an empty string, not null, when none is stored.
        prefs.edit().putString("callNumber", callNumber).apply();
    }

    /**
     * 得到Call number
     */
    @Override
    public String getCallNumber() {
        return prefs.getString("callNumber", "");
    }

    /**
     * 得到设备的设备号
     */
    @Override
    public String getDeviceNumber() {
        return prefs.getString("deviceNumber", "");
    }

    /**
     * 设置第三方的企业ID
     */
    @Override
    public void setExtId(String id) {
        prefs.edit().putString("extId", id).apply();
    }

    /**
     * 得到第三方ID
     */
    @Override
    public String getExtId() {
        return prefs.getString("extId", "");
    }

    /**
     * 设置externalId参数
     */
    @Override
    public void setExternalId(String externalId) {
        prefs.edit().putString("externalId", externalId).apply();
    }

    /**
     * 得到ExternalId
     */
    @Override
    public String getExternalId() {
        return prefs.getString("externalId", "");
    }

    /**
     * 设置设备号
     */
    @Override
    public void setDeviceNumber(String deviceNumber) {
        prefs.edit().putString("deviceNumber", deviceNumber).apply();
    }

    /**
     * 得到加密码
     */
    @Override
    public String getSecurity() {
        return prefs.getString("security", "");
    }

    /**
     * 设置加密码
     */
    @Override
    public void setSecurity(String security) {
        putString2("security", security);
    }

    /**
     * 得到设备ID
     */
    @Override
    public long getDeviceId() {
        // Returns 0 when no id has been stored, so 0 doubles as unset.
        return prefs.getLong("deviceId", 0L);
    }

    /**
     * 设置设备ID
     */
    @Override
    public void setDeviceId(long deviceId) {
        putLong2("deviceId", deviceId);
    }

    /**
     * 设置设备的URI
     */
    @Override
    public void setDeviceUri(String uri) {
        putString2("deviceUri", uri);
    }

    /**
     * 获取设备的URI
     */
    @Override
    public String getDeviceUri() {
        return prefs.getString("deviceUri", "");
    }

    /**
     * 得到管理员的ID，设备的管理员用户ID
     */
    @Override
    public long getAdminId() {
        // No setter in this class writes adminId, so this returns 0 unless other code stored that
        // key in the same file.
        return prefs.getLong("adminId", 0L);
    }

    /**
     * 获取 设备备注名称
     */
    @Override
    public String getDeviceDisplayName() {
        return prefs.getString("deviceDisplayName", "");
    }



    @Override
    public String getType() {
        // SoftAudioConfig overrides this with the same value.
        return "SOFT";
    }

    /**
     * 设置设备备注名称
     */
    @Override
    public void setDeviceDisplayName(String name) {
        putString2("deviceDisplayName", name);
    }

    /**
     * 设置接收视频帧率
     *
     * @param frameRate 帧率
     */
    @Override
    public void setRxFrameRate(int frameRate) {
        prefs.edit().putInt("RxFrameRate", frameRate).apply();
    }

    /**
     * 获取接收视频帧率，默认为30
     */
    @Override
    public int getRxFrameRate() {
        // Stored with putInt in setRxFrameRate, so the types match; without a stored value this
        // gives 30.
        return getInt("RxFrameRate", 30);
    }

    /**
     * 设置接收视频分辨率，默认1280_720
     */
    @Override
    public void setRxResolution(String resolution) {
        prefs.edit().putString("RxResolution", resolution).apply();
    }

    /**
     * 获取接收视频分辨率
     */
    @Override
    public String getRxResolution() {
        // The resolution is a level string such as the default 1280_720, and it is passed through
        // unchanged.
        return getString("RxResolution", "1280_720");
    }

    /**
     * 设置发送视频帧率，默认30
     */
    @Override
    public void setTxFrameRate(int frameRate) {
        prefs.edit().putInt("TxFrameRate", frameRate).apply();
    }

    /**
     * 获取发送视帧率
     */
    @Override
    public int getTxFrameRate() {
        return getInt("TxFrameRate", 30);
    }

    /**
     * 设置发送视频分辨率
     */
    @Override
    public void setTxResolution(String resolution) {
        prefs.edit().putString("TxResolution", resolution).apply();
    }

    /**
     * 获取发送视频分辨率
     */
    @Override
    public String getTxResolution() {
        return getString("TxResolution", "1280_720");
    }

    /**
     * 是否允许陌生人呼入。默认允许
     */
    @Override
    public boolean isEnableAllowStranger(){
        return getBoolean("enableAllowStranger",true);
    }

    @Override
    public boolean isEnableIce() {
        // Unlike the stranger flag, this flag and the next two default to false when never stored.
        return getBoolean("enableIce",false);
    }

    @Override
    public boolean isEnableMulit720P() {
        return getBoolean("enableMulit720P",false);
    }

    @Override
    public boolean isEnableOpus() {
        return getBoolean("enableOpus",false);
    }

    /**
     * 设备的音频采样源，对应的参数为MediaRecorder.AudioSource.X，这里使用DEFAULT
     */
    @Override
    public int getCapAudioSource() {
        return MediaRecorder.AudioSource.DEFAULT;
    }

    /**
     * 获取音频采样率，16000
     */
    @Override
    public int getCapSampleRate() {
        // Fixed rather than read from preferences, so nothing stored changes the capture rate.
        return 16000;
    }

    /**
     * 是否打开回声消除
     */
    @Override
    public boolean isEnableAEC() {
        return false;
    }

    @Override
    public int getAudioMode() {
        // Fixed to the communication mode used for calls; like the other audio values here, it
        // ignores preferences.
        return AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public int getPlayStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    @Override
    public int getPlaySampleRate() {
        // Asks the system for its native output rate, so "44100" gives 44100. No context, no
        // AudioManager, or an empty or null property gives 48000, and a non-numeric value throws
        // NumberFormatException.
        if(context!=null)
        {
            AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if(am!=null){
                String rate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                return TextUtils.isEmpty(rate)?48000:Integer.parseInt(rate);
            }
        }
        return 48000;
    }
}
