/*
 * Reads local media and prepares video thumbnails. Image paths come from the MediaStore, filtered
 * to JPEG and PNG and re-sorted by file modification time. Video rows become AlbumVideoBean
 * objects with path, duration and size. Thumbnails are drawn from a video file and written as JPEG
 * under a VideoImage folder in the cache directory; that local path is passed to CloudUploader,
 * whose result is returned.
 */
package com.zalritix.videoplus.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.utils.upload.CloudUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VideoImageUtils {
    private static final String TAG = VideoImageUtils.class.getSimpleName();

    /**
     * Sorts file paths by last modified time, newest first.
     */
    public static final class ModifiedTimeComparator implements Comparator {
        /**
         * A path whose file is missing reports lastModified 0, so it sorts after files with a
         * known modification time.
         */
        @Override
        public final int compare(Object a, Object b) {
            File file1 = new File((String) a);
            File file2 = new File((String) b);
            if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() > file2.lastModified()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Returns null when external storage is not mounted or the query yields no cursor; otherwise
     * returns the list, possibly empty, of image paths.
     */
    public static List<String> loadImages2(Context activiy) {
        Log.d(TAG, "loadImages() start");
        // 相册中图片的路径;
        List<String> list = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = activiy
                    .getContentResolver();
            // 只查询jpeg和png图片
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?";
            String selectionArgs[] = { "image/jpeg", "image/png" };
            // 获得图片
            Cursor cursor = resolver.query(uri, null, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED);
            if(cursor==null){
                return null;
            }

            if (cursor != null) {
                list = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    list.add(path);
                }
                cursor.close();
            }
            // The DATE_MODIFIED order from the query is replaced by this sort on each file's
            // on-disk time.
            Collections.sort(list, new ModifiedTimeComparator());
            Log.d(TAG, "loadImages() end");
        } else {
            Log.e(TAG, "no mount");
        }
        return list;
    }

    /**
     * 得到所有视频文件列表.
     *
     * @param activiy 上下文环境
     * @return list collections of AlbumVideoBean, or null if none found or the query failed.
     */
    public static ArrayList<AlbumVideoBean> getVideoList2(final Context activiy) {
        Log.d(TAG, "getVideoList() start");
        final ArrayList<AlbumVideoBean> list = new ArrayList<AlbumVideoBean>();
        final String[] STORE_VIDEOS = new String[] {
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
                "",
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.SIZE };
        String order = MediaStore.Video.Media.TITLE;// 视频标题
        Cursor cursor = activiy.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, STORE_VIDEOS, null,
                null, order);

        // No cursor and an empty result both return null, so callers must treat null as no videos.
        if (cursor == null || cursor.getCount() < 0) {
            Log.d(TAG, "getVideoList() error");
            return null;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
        // projection.
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);

        // The do-while reads the first row before testing, which is why the zero-count case has
        // already returned.
        cursor.moveToFirst();
        AlbumVideoBean video = null;
        do {
            // Get the field values
            video = new AlbumVideoBean();
            video.setPath(cursor.getString(pathColumn));
            // Duration is stored in milliseconds and integer division drops the remainder, so
            // 125900 becomes 125 seconds.
            video.setDuration(cursor.getInt(durationColumn) / 1000);
            video.setSize(cursor.getLong(sizeColumn));

            list.add(video);
        } while (cursor.moveToNext());
        if (!cursor.isClosed()) {
            cursor.close();
        }
        Log.d(TAG, "getVideoList() end");
        return list;
    }

    public static String currentTimeFileName(){
        SimpleDateFormat formatter = new SimpleDateFormat("");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate) + ".jpg";
    }

    /**
     * Shared by saveBitmap and createVideoThumb, so the path returned for a thumbnail matches
     * where it was written.
     */
    static String getThumbDir(){
        return FileUtil.getCacheDir2().getPath()+ "/VideoImage";
    }

    /**
     * A null bitmap writes nothing, and mkdir creates only the last folder level, so the cache
     * directory itself must already exist. An existing file of the same name is overwritten, since
     * FileOutputStream truncates it.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) throws IOException {
        if(bitmap == null){
            return;
        }
        String path = getThumbDir();
        File folderFile = new File(path);
        if(!folderFile.exists()){
            folderFile.mkdir();
        }
        File file = new File(path + File.separator + fileName);
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();
    }

    /**
     * Returns 0 for a null path or a file that does not exist.
     */
    public static long getFileLength(String filePath){
        long length = 0;
       if(filePath != null){
           File file = new File(filePath);
           if(file.exists()){
               length = file.length();
           }
       }
        return length;
    }

    public static String createVideoThumb(String videoUri){
        String thumName = FileNameUtils.toFileName(videoUri);

        try {
            // If no thumbnail can be made, the bitmap is null and saveBitmap writes nothing, yet
            // the path is still built and uploaded below.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoUri, MediaStore.Images.Thumbnails.MINI_KIND);
            saveBitmap(thumName, thumb);
        } catch (IOException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getThumbDir()).append(File.separator).append(thumName);
        String thumbnailUrl = sb.toString();
        Log.i(TAG, "thumurl 1:"+thumbnailUrl);
        //上传至云
        thumbnailUrl = CloudUploader.upload(thumbnailUrl);
        Log.i(TAG, "thumurl 2:"+thumbnailUrl);

        return thumbnailUrl;
    }
}
