/*
 * File helpers that share no state. getCacheDir2 picks a cache directory and prefers external
 * storage when it is mounted. unzip extracts an archive into a directory and uses isInsideDir to
 * skip entries that resolve outside it. getFileMd5 hashes a file's bytes. unzip and getFileMd5 log
 * exceptions and return rather than throw.
 */
package com.zalritix.videoplus.client.utils;

import android.os.Environment;
import android.util.Log;

import com.zalritix.videoplus.client.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtil {

  /**
   * Each later candidate is tried only when the one before it is null: the external cache dir,
   * then the internal cache dir, then the application context's cache dir. App.instance must
   * already be set.
   */
  public static File getCacheDir2() {
    File cacheDir;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {///优先保存到SD卡中
      cacheDir = App.instance.getExternalCacheDir();
      if (cacheDir != null) return cacheDir;
    }

    cacheDir = App.instance.getCacheDir();

    if (cacheDir == null) {
      cacheDir = App.instance.getApplicationContext().getCacheDir();
    }

    return cacheDir;
  }

  /**
   * Returns the last regular file written, or null if no file entry was extracted. An exception
   * stops extraction partway, and the entries already written stay on disk.
   */
  public static File unzip(String zipPath, String newPath) {
    FileInputStream fileInputStream = null;
    ZipInputStream zipInputStream = null;
    FileOutputStream fileOutputStream = null;
    File file = null;
    try {
      fileInputStream = new FileInputStream(zipPath);
      zipInputStream = new ZipInputStream(fileInputStream);
      ZipEntry zipEntry = null;
      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        String zipEntryName = zipEntry.getName();
        if (zipEntry.isDirectory()) {
          //处理压缩包内的文件夹
          String name = zipEntryName.substring(0, zipEntryName.length() - 1);
          File folder = new File(newPath + File.separator + name);
          // An entry such as "../x" resolves outside newPath and is skipped, not created.
          if (!isInsideDir(newPath, folder)) {
            continue;
          }
          folder.mkdirs();
        } else {
          // Parent folders are created here, so a file whose directory entry has not appeared
          // earlier is still written.
          File entryFile = new File(newPath + File.separator + zipEntryName);
          if (!isInsideDir(newPath, entryFile)) {
            continue;
          }
          entryFile.getParentFile().mkdirs();
          entryFile.createNewFile();// 创建一个新的文件
          file = entryFile;
          fileOutputStream = new FileOutputStream(file);
          byte[] bytes = new byte[1024];
          int length = 0;
          // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
          // exactly one entry.
          while ((length = zipInputStream.read(bytes)) != -1) {
            fileOutputStream.write(bytes, 0, length);
            fileOutputStream.flush();
          }
          try {
            fileOutputStream.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileInputStream != null) {
          fileInputStream.close();
        }
        if (zipInputStream != null) {
          zipInputStream.close();
        }
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    Log.i("FileUtil", "unZipFolder complete");
    return file;
  }

  /**
   * Canonical paths resolve ".." segments and symlinks. Adding the separator to the base stops a
   * sibling such as /data/outX from matching the base /data/out.
   */
  private static boolean isInsideDir(String dirPath, File target) throws IOException {
    String basePath = new File(dirPath + File.separator).getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return targetPath.equals(basePath) || targetPath.startsWith(prefix);
  }

  public static String getFileMd5(File file) {
    if (!file.isFile()) {
      return null;
    }
    MessageDigest digest = null;
    FileInputStream in = null;
    byte buffer[] = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024)) != -1) {
        digest.update(buffer, 0, len);
      }
      // Signum 1 keeps the value positive. toString(16) drops leading zeros, so a digest that
      // begins with byte 0x0a yields 31 hex characters instead of 32.
      BigInteger bigInt = new BigInteger(1, digest.digest());
      return bigInt.toString(16);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

}
