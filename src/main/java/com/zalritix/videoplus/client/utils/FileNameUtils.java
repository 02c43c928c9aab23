package com.zalritix.videoplus.client.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频缩略图：文件名由视频路径生成；列表滚动时暂停加载，停止后加载可见项的缩略图。
 * 缩略图先从内存缓存取，再从缩略图目录读取，都没有时从视频生成并保存。
 * 列表项的ImageView以视频路径为tag，加载完成后按tag找到对应的ImageView。
 */
public final class FileNameUtils {

    public final View                      listView;

    final List<String>                     paths;

    private final LruCache<String, Bitmap> cache;

    private final Set<String>              loading  = new HashSet<>();

    private final ExecutorService          executor = Executors.newSingleThreadExecutor();

    private final Handler                  handler  = new Handler(Looper.getMainLooper());

    boolean                                scrolling = false;

    public FileNameUtils(View listView, List<String> paths) {
        this.listView = listView;
        this.paths = paths;
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 视频路径对应的缩略图文件名：路径的md5 + ".jpg"
     */
    public static String toFileName(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(path.getBytes());
            return String.format("%032x", new BigInteger(1, bytes)) + ".jpg";
        } catch (NoSuchAlgorithmException e) {
            // 所有平台都支持MD5
            throw new IllegalStateException(e);
        }
    }

    /**
     * 为列表项显示缩略图，滚动中只显示已缓存的
     */
    public final void loadThumbnail(ImageView imageView, String path) {
        imageView.setTag(path);
        Bitmap bitmap = cache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageBitmap(null);
        if (!scrolling) {
            load(path);
        }
    }

    /**
     * 滚动状态变化：停止滚动时加载可见项
     */
    final void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!scrolling) {
            loadVisible();
        }
    }

    private void loadVisible() {
        int first;
        int last;
        if (listView instanceof AbsListView) {
            first = ((AbsListView) listView).getFirstVisiblePosition();
            last = ((AbsListView) listView).getLastVisiblePosition();
        } else if (listView instanceof RecyclerView
                && ((RecyclerView) listView).getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) ((RecyclerView) listView).getLayoutManager();
            first = manager.findFirstVisibleItemPosition();
            last = manager.findLastVisibleItemPosition();
        } else {
            return;
        }
        for (int i = Math.max(first, 0); i <= last && i < paths.size(); i++) {
            String path = paths.get(i);
            if (cache.get(path) == null) {
                load(path);
            }
        }
    }

    private void load(final String path) {
        if (!loading.add(path)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = readThumbnail(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading.remove(path);
                        if (bitmap == null) {
                            return;
                        }
                        cache.put(path, bitmap);
                        View view = listView.findViewWithTag(path);
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap readThumbnail(String path) {
        String fileName = toFileName(path);
        File thumbFile = new File(VideoImageUtils.getThumbDir(), fileName);
        if (thumbFile.exists()) {
            return BitmapFactory.decodeFile(thumbFile.getPath());
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        try {
            VideoImageUtils.saveBitmap(fileName, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * ListView/GridView滚动时暂停缩略图加载，停止后加载可见项
     */
    public static final class AbsListScrollListener implements AbsListView.OnScrollListener {

        final FileNameUtils loader;

        public AbsListScrollListener(FileNameUtils loader) {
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

    /**
     * RecyclerView滚动时暂停缩略图加载，停止后加载可见项
     */
    public static final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

        final FileNameUtils loader;

        public RecyclerScrollListener(FileNameUtils loader) {
            this.loader = loader;
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            loader.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
