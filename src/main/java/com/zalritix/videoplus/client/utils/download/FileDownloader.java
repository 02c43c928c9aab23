package com.zalritix.videoplus.client.utils.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把url下载到 dir/name，进度和结果通过DownloadListener回到主线程
 */
public final class FileDownloader {

    private final String  dir;

    private final String  name;

    private final String  url;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(String dir, String name, String url) {
        this.dir = dir;
        this.name = name;
        this.url = url;
    }

    public final void start(final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }).start();
    }

    private void download(final DownloadListener listener) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        final File targetFile = new File(dir, name);
        try {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode());
            }
            final int contentLength = connection.getContentLength();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFileLength(contentLength);
                }
            });
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(targetFile);
            byte[] buf = new byte[8192];
            int len;
            int total = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                total += len;
                final int progress = total;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }
            outputStream.flush();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadSuccess(targetFile.getAbsolutePath());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFail();
                }
            });
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
