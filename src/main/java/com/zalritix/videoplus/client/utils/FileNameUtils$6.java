package com.zalritix.videoplus.client.utils;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView滚动时暂停缩略图加载，停止后加载可见项
 */
public final class FileNameUtils$6 extends RecyclerView.OnScrollListener {

    final FileNameUtils loader;

    public FileNameUtils$6(FileNameUtils loader) {
        this.loader = loader;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        loader.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
    }
}
