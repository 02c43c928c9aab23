/*
 * Handles taps on a menu list, mapping the list position to cast, share, lock or the settings
 * popup on the fragment held by the helper.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final PopupHelper helper;
    final boolean hasHeader;
    final View anchorView;

    PopupItemClickListener(PopupHelper popupHelper, boolean hasHeader, View anchorView) {
        this.helper = popupHelper;
        this.hasHeader = hasHeader;
        this.anchorView = anchorView;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With a header, every position after the first shifts by one: 0 stays cast, 1 becomes 2
        // (lock) and 2 becomes 3 (settings), so share is not reached.
        if(hasHeader && position > 0) {
            position = position + 1;
        }
        switch(position) {
            case 0:
                helper.mediaFragment.onCastClick();
                break;
            case 1:
                helper.mediaFragment.share(false);
                break;
            case 2:
                // 先关闭菜单弹窗
                helper.mediaFragment.popupWindow.dismiss();
                helper.mediaFragment.onLockClick();
                break;
            case 3: {
                // 设置
                MediaFragment fragment = helper.mediaFragment;
                Log.i("MediaFragment", "onSettingClick");
                // Stores the new settings popup on the fragment so it can later be dismissed
                // through fragment.popupWindow.
                fragment.popupWindow = fragment.getPopupHelper().createPopup(fragment.context, fragment.settingsView, "settingView");
                if (fragment.mMediaControl.brightnessAdjusted) {
                    // 用当前窗口亮度初始化亮度进度条
                    WindowManager.LayoutParams attributes = fragment.activity.getWindow().getAttributes();
                    // screenBrightness is a 0 to 1 fraction, so 0.6 becomes progress 60.
                    fragment.brightnessSeekBar.setProgress((int) (attributes.screenBrightness * 100.0F));
                }
                fragment.popupWindow.showAtLocation(anchorView, 53, 0, 0);
                break;
            }
            default:
                break;
        }
    }
}
