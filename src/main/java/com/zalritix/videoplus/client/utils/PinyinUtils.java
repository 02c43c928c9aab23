package com.zalritix.videoplus.client.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音
 */
public final class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * 汉字转为不带声调、无空格的小写拼音，其他字符原样保留，例如"张三"得到"zhangsan"
     */
    public static String getPingYin(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        }
        return transliterator.transliterate(src).replaceAll("\\s+", "");
    }
}
