/*
 * Persists the CPU frequency, core count and name in a private shared-preferences file under one
 * key each. Every getter reads straight from preferences, and every setter writes through an
 * editor with apply, which commits asynchronously.
 */
package com.valvirex.sdk.cpu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the cpu info in shared preferences.
 */

public class CpuInfoStore {
    private SharedPreferences prefs;

    private String frequencyKey = "cpu_frequency";

    private String coreCountKey = "cpu_core_count";

    private String nameKey = "cpu_name";

    public CpuInfoStore(Context context){
        prefs = context.getSharedPreferences("VulturePreferences",Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when no frequency has been stored. The core-count getter does the same, and the
     * name getter returns an empty string.
     */
    public int getFrequency(){
        return prefs.getInt(frequencyKey,0);
    }

    public void setFrequency(int frequency){
        prefs.edit().putInt(frequencyKey,frequency).apply();
    }

    public int getCoreCount(){
        return prefs.getInt(coreCountKey,0);
    }

    public void setCoreCount(int coreCount){
        prefs.edit().putInt(coreCountKey,coreCount).apply();
    }

    public String getName(){
        return prefs.getString(nameKey,"");
    }

    public void setName(String name){
        prefs.edit().putString(nameKey,name).apply();
    }

}
