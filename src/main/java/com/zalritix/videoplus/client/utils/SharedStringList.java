package com.zalritix.videoplus.client.utils;

import java.util.List;

/**
 * 在页面之间共享一组字符串（如图片路径），避免通过Intent传递大量数据
 */
public final class SharedStringList {

    private static SharedStringList instance;

    public List<String> list;

    public static SharedStringList getInstance() {
        if (instance == null) {
            instance = new SharedStringList();
        }
        return instance;
    }
}
