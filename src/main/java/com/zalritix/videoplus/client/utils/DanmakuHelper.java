/*
 * Holds the host activity and creates danmaku parsers. The context and parser fields are static,
 * so every DanmakuHelper instance shares them.
 */
package com.zalritix.videoplus.client.utils;

import android.app.Activity;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public final class DanmakuHelper {

    public // 宿主Activity
    Activity activity;
    public static // 配置弹幕展示效果
    DanmakuContext danmakuContext;
    public static // 弹幕解析器
    master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser;

    public DanmakuHelper(Activity demoActivity) {
        activity = demoActivity;
    }

    /**
     * 创建解析器，从输入流加载弹幕；输入流为空时返回空弹幕的解析器
     */
    public final master.flame.danmaku.danmaku.parser.BaseDanmakuParser createParser(InputStream stream) {

        // With no stream, a parser whose parse returns an empty Danmakus collection is returned,
        // so callers always get a parser.
        if (stream == null) {
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected final master.flame.danmaku.danmaku.model.IDanmakus parse() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }
            };
        }

        master.flame.danmaku.danmaku.loader.ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // An IllegalDataException is printed, and a parser is still built from whatever data
        // source the loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BiliDanmukuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }
}
