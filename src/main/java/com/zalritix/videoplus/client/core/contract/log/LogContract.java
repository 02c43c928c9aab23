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
        void showLogFiles(ArrayList<LogFileAdapter.LogFileItem> logs);

        /**
         * Lets a presenter check whether the list is in edit mode before changing it.
         */
        boolean isEditing();

    }

    /**
     * Despite its name, this holds view-style callbacks for listing BIMS data files.
     */
    public interface BimsDataPresenter {

        void showLoading();

        void showFiles(ArrayList<File> data);

        void hideLoading();

        /**
         * Called instead of showFiles when there are no files.
         */
        void showEmpty();

    }

    public interface BimsDataView {

        /**
         * Receives key and value pairs in the form BimsDataAdapter uses.
         */
        void showBimsData(ArrayList<BimsDataAdapter.BimsKeyValue> data);

    }

}
