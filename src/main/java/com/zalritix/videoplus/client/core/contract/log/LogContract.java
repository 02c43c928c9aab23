package com.zalritix.videoplus.client.core.contract.log;

import com.zalritix.videoplus.client.core.view.log.adapter.BimsDataAdapter;
import com.zalritix.videoplus.client.core.view.log.adapter.LogFileAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 日志，日志列表，BIMS数据
 */
public final class LogContract {

    /**
     * Marker interface with no methods; implementing it adds no obligations.
     */
    public interface BuildConfigView {

    }


    public interface LogListView {

        /**
         * Receives the log file entries built for LogFileAdapter.
         */
        void showFiles(ArrayList<LogFileAdapter.LogFileItem> logs);

        /**
         * Lets a presenter check whether the list is shown before refreshing it.
         */
        boolean isActive();

    }

    /**
     * Presenter shared by the log tabs: BIMS data, the log file list and its deletion.
     */
    public interface BimsDataPresenter {

        /**
         * Must be called when the screen goes away; the presenter is registered on the event bus.
         */
        void unregister();

        void loadBimsData();

        void showLogFiles();

        void deleteLogFiles(ArrayList<File> files);

    }

    public interface BimsDataView {

        /**
         * Receives key and value pairs in the form BimsDataAdapter uses.
         */
        void showBimsData(ArrayList<BimsDataAdapter.BimsKeyValue> data);

    }

}
