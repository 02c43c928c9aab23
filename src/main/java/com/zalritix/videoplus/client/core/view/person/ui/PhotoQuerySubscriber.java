/*
 * Handles, on the main thread, the flag string emitted by the photo query. On success it removes
 * empty paths as it scans, puts an empty entry at index 0 for the camera slot, and hands the
 * activity's list to the adapter to redraw. On failure it shows the empty album. Errors and
 * completion are only logged.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import rx.Observer;

final class PhotoQuerySubscriber implements Observer {
    final PhotoSelectActivity activity;
    PhotoQuerySubscriber(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object value) {
        String s = (String) value;
        // These literals must match successFlag and failureFlag in PhotoSelectActivity; any other
        // value falls through both branches.
        if ("success".equals(s)) {
            Log.d(PhotoSelectActivity.TAG, "mPhotoUriList===>" + activity.photoPaths.size());
            if (activity.photoPaths == null) {
                activity.photoPaths = new ArrayList<String>();
            }
            // 如果存在：检查图片是否被成功加载，方法是：文件路径没有出现为空的情况。
            for (int i = 0; i < activity.photoPaths.size(); i++) {
                if (TextUtils.isEmpty((String) activity.photoPaths.get(i))) {
                    // 当文件地址出现空的情况，则把这图的这条数据删除。
                    activity.photoPaths.remove(i);
                }
            }
            // 向图片列表填充第一个元素
            activity.photoPaths.add(0, "");
            // The adapter now shares the very list the activity holds, so later changes to
            // photoPaths reach the grid on the next notify.
            activity.photoAdapter.photoPaths = activity.photoPaths;
            activity.photoAdapter.notifyDataSetChanged();
        } else if ("failure".equals(s)) {
            activity.showEmptyAlbum();
            Log.d(PhotoSelectActivity.TAG, "getNonePhoto() end");
        }
    }

    @Override
    public final void onCompleted() {
        Log.d(PhotoSelectActivity.TAG, "Completed!");
    }

    @Override
    public final void onError(Throwable error) {
        Log.d(PhotoSelectActivity.TAG, "Error:" + error.toString());
    }
}
