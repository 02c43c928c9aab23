/*
 * Lazily creates one shared instance and turns a string map into a JSON object string. The event
 * method only builds that string when b() returns false, and b() returns false only when h.a() is
 * true.
 */
package com.huawei.hms.support.b;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.a.h;
import com.huawei.hms.support.log.d;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    /**
     * Created on the first a() call and never replaced afterwards; reads and writes happen only
     * while holding the b lock.
     */
    private static a_2 a;

    private static final Object b = new Object();

    public static a_2 a() {
        // Holding b makes the null check and the creation one step, so concurrent first callers
        // all get the same instance.
        synchronized (b) {
            if (null == a) {
                a = new a_2();
            }
            return a;
        }
    }

    /**
     * A null map gives null and an empty map gives "{}". If put throws, the loop stops and the
     * entries already added are still serialized.
     */
    private String a(Map<String, String> map) {
        if (null == map) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entity : map.entrySet()) {
                jsonObject.put(entity.getKey(), entity.getValue());
            }
        } catch (JSONException ex) {
            d.d("HiAnalyticsUtil", "AnalyticsHelper create json exception" + ex.getMessage());
        }

        return jsonObject.toString();
    }

    public void a(Context context, String eventID, Map<String, String> hashMap) {
        if (!b()) {
            TextUtils.isEmpty(a(hashMap));
        }
    }

    public boolean b() {
        if (!h.a()) {
            d.a("HiAnalyticsUtil", "not ChinaROM ");
            return true;
        }
        return false;
    }
}
