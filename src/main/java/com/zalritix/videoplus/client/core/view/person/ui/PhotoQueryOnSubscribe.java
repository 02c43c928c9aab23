package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads every jpeg and png path from external media into activity.photoPaths, then reports success
 * or failure.
 */
final class PhotoQueryOnSubscribe implements Observable.OnSubscribe {
    final PhotoSelectActivity activity;
    PhotoQueryOnSubscribe(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object t) {
        Subscriber<? super String> subscriber = (Subscriber<? super String>) t;
        // 得到SD中照片的URI
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 获取ContentProvider对象
        ContentResolver contentRev = activity.getContentResolver();
        // 从指定的Uri获得指向照片的Cursor
        Cursor cursor = contentRev.query(contentUri, null, "mime_type=? or mime_type=?", new String[] {
                "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        if (cursor != null) {
            // The paths are gathered in a copy, so the list that the grid shows is not changed off
            // the UI thread; the copy takes its place before the result is handed on.
            List<String> photoPaths = new ArrayList<String>(activity.photoPaths);
            // 循环并检索所有image
            while (cursor.moveToNext()) {
                // 从cursor取得image的路径 此路径为imageURI路径的子目录
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Paths are appended after the camera slot already in the list, so its size is at
                // least 1 when this runs.
                photoPaths.add(filePath);
            }
            // 将图片修改时间先后排序 排序机制:按修改时间降序排列
            Collections.sort(photoPaths, new PhotoSelectActivity.ModifiedTimeComparator());
            activity.photoPaths = photoPaths;
            // 关闭游标
            cursor.close();
            // The size check counts the camera slot too.
            if (activity.photoPaths.size() > 0) {
                subscriber.onNext(activity.successFlag);
            } else {
                subscriber.onNext(activity.failureFlag);
            }
            //得到照片失败.
        } else {
            subscriber.onNext(activity.failureFlag);
        }
    }
}
