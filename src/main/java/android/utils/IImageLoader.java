/*
 * Contract for loading images by URL into views, either directly with a fallback drawable id or
 * through a Callback. The Callback can handle the downloaded file and is told of success or
 * failure. Callers can also look up cached bitmaps, invalidate by view or URL, and close the
 * loader.
 */
package android.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载
 */
public interface IImageLoader {

    Bitmap getCachedBitmap(String url);

    void loadImage(String url, View imageView, int defaultDrawableId);

    /**
     * 加载图片
     */
    void loadImage(String url, Callback<View> callback);

    /**
     * 加载图片, 加载失败时根据 defaultDrawableId 显示默认图片
     */
    <T extends View> void loadImage(String url, T imageView, int defaultDrawableId, Callback<T> callback);

    <T extends View> void invalidView(T imageViewOrLayout);

    void invalidImage(String imageUrl);

    void close();

    interface Callback<T extends View> {

        /**
         * 处理下载下来的文件
         */
        boolean handleDownloaded(String url, final String file);

        void onLoaded(String url, T imageView, Bitmap bitmap);

        void onLoadFailed(String url, T imageView);
    }
}
