package com.huawei.hms.a;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

public class h {

    /**
     * True on a China ROM: the system property ro.product.locale.region is CN, or, when it is not
     * set, the default locale's country is CN.
     */
    public static boolean a() {
        String region = a("ro.product.locale.region");
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(region);
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties; an empty string
     * when it cannot be read.
     */
    private static String a(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            return (String) method.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
