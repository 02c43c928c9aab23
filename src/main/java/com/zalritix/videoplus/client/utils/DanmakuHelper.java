package com.zalritix.videoplus.client.utils;

import android.app.Activity;

import java.io.InputStream;

import master.flame.danmaku.danmaku.a.a.b;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.a.c;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Holds the host Activity and creates danmaku parsers; the context and parser fields are static
 * and so shared by every instance.
 */
public final class DanmakuHelper {

    public // 宿主Activity
    Activity activity;
    public static // 配置弹幕展示效果
    DanmakuContext danmakuContext;
    public static // 弹幕解析器
    master.flame.danmaku.danmaku.a.a_2 parser;

    public DanmakuHelper(Activity demoActivity) {
        activity = demoActivity;
    }

    /**
     * 创建解析器，从输入流加载弹幕；输入流为空时返回空弹幕的解析器
     */
    public final master.flame.danmaku.danmaku.a.a_2 createParser(InputStream stream) {

        // A null stream gives a parser whose data source is an empty danmaku collection.
        if (stream == null) {
            return new master.flame.danmaku.danmaku.a.a_2() {
                @Override
                protected final master.flame.danmaku.danmaku.model.l a() {
                    return new master.flame.danmaku.danmaku.model.android.d();
                }
            };
        }

        master.flame.danmaku.danmaku.loader.a_2 loader = c.a(c.a);

        try {
            // Invalid data is only logged; the parser is still built from whatever the loader
            // holds.
            loader.a(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        b parser = new b();
        parser.b_3 = loader.a();
        return parser;

    }
}
