/*
 * Feeds a diagnostics screen with the server config key/value pairs and the files in the log
 * directory, and deletes chosen log files. The presenter registers itself on the default EventBus
 * in its constructor, so unregister must be called when the screen goes away, or the bus keeps a
 * reference to it. While it is registered, a MessageEvent2 of type 8101 reloads the file list, but
 * only when the list view reports itself active.
 */
package com.zalritix.videoplus.client.core.log;

import android.util.Log;

import com.zalritix.videoplus.client.core.contract.log.LogContract;
import com.zalritix.videoplus.client.core.view.log.adapter.BimsDataAdapter;
import com.zalritix.videoplus.client.core.view.log.adapter.LogFileAdapter;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.log.LogConfig;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LogPresenter implements LogContract.BimsDataPresenter {
    LogContract.BimsDataView view;
    LogContract.BuildConfigView model;
    LogContract.LogListView listView;

    public LogPresenter(LogContract.BimsDataView bimsView, LogContract.BuildConfigView configView, LogContract.LogListView logListView) {
        this.view = bimsView;
        this.model = configView;
        this.listView = logListView;
        // Each constructed presenter stays subscribed from here until unregister is called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadBimsData() {
        // One row per config key, in the order getConfigKeys returns the keys; an empty key list
        // shows an empty table.
        ArrayList<BimsDataAdapter.BimsKeyValue> list = new ArrayList<>();
        ArrayList<String> keys = ServerConfig.getInstance().getConfigKeys();
        for (String s : keys) {
            String config = ServerConfig.getInstance().getConfig(s);
            BimsDataAdapter.BimsKeyValue bimsKeyValue = new BimsDataAdapter.BimsKeyValue(s, config);
            list.add(bimsKeyValue);
        }
        view.showBimsData(list);
    }

    @Override
    public void showLogFiles() {
        listView.showFiles(getLogFiles());
    }

    @Override
    public void deleteLogFiles(ArrayList<File> files) {
        LogConfig.deleteFiles(files);
    }

    /**
     * 收到广播，读取日志文件
     */
    @Subscribe
    public void onEventMainThread(MessageEvent2 event) {
        Log.i("LogPresenter", "onMessageEvent event = " + event.type);
        switch (event.type) {
            case 8101:
                // An inactive list view is not redrawn; it gets fresh files through showLogFiles
                // instead.
                if (listView.isActive()) {
                    listView.showFiles(getLogFiles());
                }
                break;
        }
    }

    /**
     * 读取日志文件
     */
    private static ArrayList<LogFileAdapter.LogFileItem> getLogFiles() {
        File logDir = LogConfig.getLogDir();
        File[] files = logDir.listFiles();
        // listFiles returns null when the path is not a readable directory, so that case yields an
        // empty list instead of an exception.
        if (files == null) {
            return new ArrayList<>();
        } else {
            ArrayList<LogFileAdapter.LogFileItem> logFiles = new ArrayList<>();
            // Every directory entry is listed, subdirectories included, in the unsorted order
            // listFiles gives.
            for (File f : files) {
                logFiles.add(new LogFileAdapter.LogFileItem(f));
            }
            return logFiles;
        }
    }
}
