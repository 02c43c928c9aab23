package com.zalritix.videoplus.client.utils.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.FileUtil;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到云存储（BIMS_CLOUD_ALBUMS_UPLOAD_URL），返回文件的访问地址（BIMS_CLOUD_SERVICE + 存储路径）
 */
public final class CloudUploader {

    private static final String TAG = "CloudUploader";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 同步上传，须在子线程调用；成功返回访问地址，失败返回空串
     */
    public static String upload(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        // 存储路径：/yyyyMMdd/文件md5.扩展名，同一文件重复上传得到同一地址
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        String remotePath = "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/"
                + FileUtil.getFileMd5(file) + ext;
        String uploadUrl = trimEnd(ServerConfig.getConfig("BIMS_CLOUD_ALBUMS_UPLOAD_URL")) + remotePath;
        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG, "upload failed, code=" + response.code() + " url=" + uploadUrl);
                return "";
            }
            return trimEnd(ServerConfig.getConfig("BIMS_CLOUD_SERVICE")) + remotePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 异步上传，结果在主线程回调：成功onResponse(地址)，失败onFailure
     */
    public static void uploadAsync(final String filePath, final ResponseCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = upload(filePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            callback.onFailure("upload failed: " + filePath);
                        } else {
                            callback.onResponse(url);
                        }
                    }
                });
            }
        }).start();
    }

    private static String trimEnd(String url) {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
