/*
 * Builds PopupWindows for the media fragment's panels and closes the one it tracks. createPopup
 * detaches the given view from any current parent and sizes the window by tag. It makes the window
 * focusable and dismissable by an outside touch or the back key, and picks an animation by tag. It
 * then dismisses the tracked popup before returning the new one.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zalritix.videoplus.client.hlj.R;

public final class PopupHelper {

    /**
     * Tracked popup that dismissPopup closes; createPopup returns its new window without storing
     * it in this field.
     */
    PopupWindow popupWindow;
    MediaFragment mediaFragment;

    public PopupHelper(MediaFragment mediaFragment) {
        this.mediaFragment = mediaFragment;
    }

    // 1.隐藏PopupWindow
    public final void dismissPopup() {
        // Does nothing when no popup is tracked or it is already hidden, so repeated calls do no
        // harm.
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // 2.创建PopupWindow
    public final PopupWindow createPopup(Context context, View popupView, String popupViewTag) {
        int width = 0;
        int height = 0;
        if (popupView != null) {
            ViewParent parent = popupView.getParent();
            // A View can have only one parent, so it must be removed from its old parent before a
            // PopupWindow can host it.
            if (parent != null && parent instanceof ViewGroup) {
                // 把当前popupView从父控件中移出
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(popupView);
            }
        }
        if("tvView".equals(popupViewTag)) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if("tvLandView".equals(popupViewTag) || "relationView".equals(popupViewTag) || "settingView".equals(popupViewTag)) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Half the display width, so a 1920 px wide display gives 960; a tag that is not
            // listed leaves both width and height at 0.
            width = windowManager.getDefaultDisplay().getWidth() / 2;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // 透明背景，使返回键和触摸外部区域可以让PopupWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow能响应外部点击
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow可获得焦点，可触摸
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if ("tvView".equals(popupViewTag)) {
            popupWindow.setAnimationStyle(R.style.more_series_popupwindow_anmi);
        } else {
            popupWindow.setAnimationStyle(R.style.media_player_popup_window_ani);
        }
        // 1.先隐藏之前弹出过的
        dismissPopup();
        return popupWindow;
    }
}
