package com.zalritix.videoplus.client.utils;

import android.widget.AbsListView;

/**
 * ListView/GridView滚动时暂停缩略图加载，停止后加载可见项
 */
public final class FileNameUtils$2 implements AbsListView.OnScrollListener {

    final FileNameUtils loader;

    public FileNameUtils$2(FileNameUtils loader) {
        this.loader = loader;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        loader.setScrolling(scrollState != SCROLL_STATE_IDLE);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
