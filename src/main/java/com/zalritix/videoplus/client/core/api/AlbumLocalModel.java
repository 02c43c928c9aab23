package com.zalritix.videoplus.client.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IAlbumApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.FileUtil;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.VideoImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Album data: the local gallery (MediaStore) and the cloud album (IAlbumApi). Work runs on the io
 * scheduler and results arrive on the Android main thread.
 */
public class AlbumLocalModel {
    public static final String TAG = AlbumLocalModel.class.getSimpleName();

    /** Longest edge, in pixels, of a compressed image. */
    private static final int MAX_EDGE = 1280;

    private static Map<String, String> albumParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        params.put("caller", "APP");
        params.put("domain", ServerConfig.getInstance().getConfig("BIMS_DOMAIN"));
        return params;
    }

    /**
     * Reads the paths of the local jpeg/png images, newest first. The callback gets null when
     * storage is not mounted or the query fails.
     */
    public final void loadImages(final Context context, final ResponseCallback<List<String>> callback) {
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(VideoImageUtils.loadImages2(context));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e.toString());
                    }

                    @Override
                    public void onNext(List<String> paths) {
                        callback.onResponse(paths);
                    }
                });
    }

    /**
     * Asks the cloud album service for the album with this code. The callback gets the answer;
     * code "0" means the album exists.
     */
    public final void checkAlbum(String albumCode, ResponseCallback<AlbumBaseBean> callback) {
        Log.i(TAG, "checkAlbum() start");
        Map<String, String> params = albumParams();
        params.put("albumCode", albumCode);
        RetrofitClient.getInstance().getAlbumApi().getAlbumList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, IAlbumApi.CAS.getAlbumList, callback));
        Log.i(TAG, "checkAlbum() end");
    }

    /**
     * Writes a JPEG copy of the image, scaled down so that its longest edge is at most MAX_EDGE,
     * into the cache directory. The callback gets the copy's path, or a failure when the image
     * cannot be decoded or written.
     */
    public final void compressFile(Context context, final String path, final ResponseCallback<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    int sampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_EDGE) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        subscriber.onError(new IllegalArgumentException("cannot decode " + path));
                        return;
                    }
                    File outFile = new File(FileUtil.getCacheDir2(), "compress_" + new File(path).getName() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(outFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                        bitmap.recycle();
                    }
                    subscriber.onNext(outFile.getPath());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "compressFile error: " + e);
                        callback.onFailure(e.toString());
                    }

                    @Override
                    public void onNext(String compressedPath) {
                        callback.onResponse(compressedPath);
                    }
                });
    }

    /**
     * Adds an uploaded file to the user's cloud album. coverUrl is the uploaded file's address,
     * thumbnailUrl its preview (for videos a generated thumbnail), duration the video length.
     */
    public final void sendAlbumInfo(String name, String type, String coverUrl, String thumbnailUrl, String md5,
            int duration, ResponseCallback<AlbumBaseBean> callback) {
        Log.i(TAG, "sendAlbumInfo() start");
        Map<String, String> params = albumParams();
        params.put("resourceName", name);
        params.put("resourceType", type);
        params.put("resourceUrl", coverUrl);
        params.put("thumbnailUrl", thumbnailUrl);
        params.put("md5", md5);
        params.put("duration", String.valueOf(duration));
        RetrofitClient.getInstance().getAlbumApi().addAlbumYunItem(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AlbumBaseBean>(this, IAlbumApi.CAS.addAlbumYunItem, callback));
        Log.i(TAG, "sendAlbumInfo() end");
    }

    /**
     * Emits the local videos found by MediaStore once, then completes. The list is null when none
     * are found or the query fails.
     */
    public static final class VideoListOnSubscribe implements Observable.OnSubscribe<List<AlbumVideoBean>> {
        final AlbumLocalModel model;
        final Context context;

        public VideoListOnSubscribe(AlbumLocalModel model, Context context) {
            this.model = model;
            this.context = context;
        }

        @Override
        public final void call(Subscriber<? super List<AlbumVideoBean>> subscriber) {
            subscriber.onNext(VideoImageUtils.getVideoList2(context));
            subscriber.onCompleted();
        }
    }

    /**
     * Hands the local video list to the callback; an error reaches onFailure as its string form.
     */
    public static final class VideoListSubscriber extends Subscriber<List<AlbumVideoBean>> {
        final AlbumLocalModel model;
        final ResponseCallback callback;

        public VideoListSubscriber(AlbumLocalModel model, ResponseCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable e) {
            this.callback.onFailure(e.toString());
        }

        @Override
        public final void onNext(List<AlbumVideoBean> videos) {
            this.callback.onResponse(videos);
        }
    }
}
