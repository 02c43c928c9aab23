package com.zalritix.videoplus.client.utils.log;

import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.message.MessageEvent2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地日志：按天写入日志目录下的文件，供日志页面查看和删除
 */
public final class LogConfig {

    /**
     * 日志目录：应用缓存目录下的log
     */
    public static File getLogDir() {
        File logDir = new File(App.instance.getCacheDir(), "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    /**
     * 输出到logcat并追加到当天的日志文件
     */
    public static synchronized void log(String tag, String msg) {
        Log.i(tag, msg);
        Date now = new Date();
        String fileName = "log_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".txt";
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + tag + ": " + msg + "\n";
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(getLogDir(), fileName), true);
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除日志文件，完成后通知日志页面刷新（8101）
     */
    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
        EventBus.getDefault().post(new MessageEvent2(8101));
    }
}
