package com.zalritix.videoplus.client.wordfilter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.FileDownloader;
import com.zalritix.videoplus.client.utils.FileUtil;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound by MainActivity to fetch the word filter list: the zip at BIMS_FILTER_LIBRARY_URL is
 * downloaded into the cache directory, unzipped there and loaded into WordFilter.
 */
public class WordFilterService extends Service {
    private static final String TAG = "WordFilterService";
    private static final String ZIP_NAME = "wordfilter.txt.zip";

    private final IBinder binder = new WordFilterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class WordFilterBinder extends Binder {
        public WordFilterService getService() {
            return WordFilterService.this;
        }
    }

    /**
     * Blocking; run it off the main thread. Event 3000 is posted whether or not the download
     * succeeded, so MainActivity unbinds in both cases.
     */
    public void downloadWordFilter() {
        String url = ServerConfig.getConfig("BIMS_FILTER_LIBRARY_URL");
        Log.i(TAG, "download url=" + url);
        FileDownloader downloader = new FileDownloader(url);
        downloader.downloadTo(ZIP_NAME, downloader.new DownloadCallback() {
            @Override
            public void onComplete() {
                String cachePath = FileUtil.getCacheDir2().getPath();
                File wordFile = FileUtil.unzip(cachePath + File.separator + ZIP_NAME, cachePath);
                if (wordFile != null) {
                    WordFilter.getInstance().loadWords(wordFile);
                }
            }
        });
        EventBus.getDefault().post(new MessageEvent2(3000));
    }

    public static class DownloadTask implements Runnable {
        private final WordFilterService service;

        public DownloadTask(WordFilterService service) {
            this.service = service;
        }

        @Override
        public void run() {
            service.downloadWordFilter();
        }
    }
}
