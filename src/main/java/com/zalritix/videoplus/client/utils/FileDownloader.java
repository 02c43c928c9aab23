/*
 * Downloads one URL into a named file in the cache directory chosen by FileUtil.getCacheDir2. The
 * URL constructor opens the HttpURLConnection up front, and downloadTo reads the whole response
 * through that connection in 1 KB chunks, so downloadTo depends on an object built with a URL. The
 * outcome is reported as a return code plus a completion callback.
 */
package com.zalritix.videoplus.client.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {

  private String url;
  private File downloadDir;
  private File targetFile;
  private HttpURLConnection connection;

  public FileDownloader(String url) {
    downloadDir = new File(
        Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "download");
    this.url = url;
    connection = openConnection();
  }

  public FileDownloader() {
    downloadDir = new File(
        Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "download");
  }

  /**
   * Returns null when the URL is malformed or opening fails, and only logs the exception;
   * downloadTo then throws on the null connection inside its try block and returns 0.
   */
  private HttpURLConnection openConnection() {
    HttpURLConnection urlConnection = null;
    try {
      URL url = new URL(this.url);
      urlConnection = (HttpURLConnection) url.openConnection();
      Log.i("downloader", "url=" + url + "\nurlcon=" + urlConnection);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return urlConnection;
  }

  /**
   * Returns 1 once the whole body is copied and onComplete has run, and 0 if any step throws,
   * including the callback; on 0 the callback is skipped or incomplete. A file that already has
   * the same name is overwritten, because FileOutputStream truncates it.
   */
  public int downloadTo(String fileName, DownloadCallback callback) {
    targetFile = new File(FileUtil.getCacheDir2(), fileName);
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      inputStream = connection.getInputStream();
      targetFile.createNewFile();
      outputStream = new FileOutputStream(targetFile);
      byte[] buf = new byte[1024];
      int len = 0;
      while ((len = inputStream.read(buf)) != -1) {
        outputStream.write(buf, 0, len);
      }
      inputStream.close();
      callback.onComplete();
      return 1;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return 0;
  }

  public abstract class DownloadCallback {
    public abstract void onComplete();
  }
}
