/*
 * A lazily created singleton wraps one SharedPreferences file, named by prefsName, with typed save
 * and get methods. Every call reopens the file through the given Context. Every save commits
 * synchronously, so the write has been attempted by the time the method returns. The boolean and
 * String readers take a caller default, while missing int and long keys read as 0.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * @Description SharePerference 存储类封装
 *         
 */ 
public final class SharedPrefUtils {
    
    /**
     * Public and non-final, so reassigning it sends all later reads and writes through this
     * instance to a different file.
     */
    public String prefsName = "shijia_sp";
    
    private static SharedPrefUtils instance = null;
    
    /**
     * 获取单例类
     */
    public static SharedPrefUtils getInstance() {
        // Created on the first call and then kept for the life of the process.
        if (null == instance) {
            instance = new SharedPrefUtils();
        }
        return instance;
    }
    
    /**
     * 保存boolean型
     */
    public final void saveBoolean(Context context,String key, Boolean value){
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        // value is a Boolean and is unboxed here, so passing null throws NullPointerException.
        editor.putBoolean(key, value);
        // commit() writes to disk on the calling thread before returning.
        editor.commit();
    }
    
    /**
     * 保存string型
     */
    public final void saveString(Context context,String key, String value){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * 保存int型
     */
    public final void saveInt(Context context,String key, int value){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    
    /**
     * 保存Long型参数
     */
    public final void saveLong(Context context,String key, long value){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    
    /**
     * 获取Boolean型参数
     */
    public final Boolean getBoolean2(Context context,String key,boolean isfaultValue){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getBoolean(key, isfaultValue);
    }

    /**
     * 获取String型参数
     */
    public final String getString3(Context context,String key,String value){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        // Returns the given value when the key is absent, so DeviceUtils passes "" to mean no
        // stored fingerprint.
        return settings.getString(key, value);
    }

    
    /**
     * 获取int型参数
     */
    public final int getInt2(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        // A missing key returns 0, which can't be told apart from a stored 0.
        return settings.getInt(key, 0);
    }
    
    /**
     * 获取Long型参数
     */
    public final long getLong2(Context context,String key){
        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        // As with getInt2, a missing key and a stored 0 both return 0.
        return settings.getLong(key, 0);
    }
    
}
