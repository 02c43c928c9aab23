/*
 * Bottom-anchored dialog for push messages, built through a nested Builder. create inflates the
 * layout, wires the close icon and a tap on the whole layout, and sizes the window to 95% of the
 * screen width. setMsgBean then fills the image and text views that create found, so it has to be
 * called after create. A tap on the layout sends the bean to MessageManager.goActivity.
 */
package com.zalritix.videoplus.client.push;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

/**
 * @desc 消息推送弹出框
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private OnClickListener cancelClickListener;
        private MessageBean msgBean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelClick(OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        /**
         * Loads the poster into ivImg with the push icon as a placeholder and shows the
         * description; a null bean only clears the stored bean and leaves the views untouched.
         */
        public Builder setMsgBean(MessageBean msgBean) {
            this.msgBean = msgBean;
            if (msgBean != null) {
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
                imageLoader2.loadImageWithPlaceholder(context, msgBean.getPosterUrl(), R.drawable.ic_push, ivImg);
                tvContent.setText(msgBean.getDesc());
            }
            return this;
        }

        /**
         * Both views are assigned in create, and setMsgBean reads them for a non-null bean, so
         * create must run first.
         */
        ImageView ivImg;
        TextView tvContent;

        @SuppressWarnings("deprecation")
        public MessageDialog create() {
            final MessageDialog dialog = new MessageDialog(context, R.style.mydialog_theme);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_messagedialog,
                    null);
            tvContent = (TextView) layout.findViewById(R.id.tv_content);
            ImageView ivClose = (ImageView) layout.findViewById(R.id.iv_close);
            ivImg = (ImageView) layout.findViewById(R.id.iv_img);
            ivClose.setOnClickListener(new android.view.View.OnClickListener() {//取消我们自定义组件的点击事件
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, and the callback receives
                    // BUTTON_NEGATIVE as the button.
                    dialog.dismiss();
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads msgBean when the tap happens, so a bean set after create is the one
                    // that gets routed.
                    MessageManager.goActivity(msgBean, context);
                    dialog.dismiss();
                }
            });
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // For example, a display 1080 pixels wide gives a content width of 1026 pixels.
            int width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.95);
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            // Because of the bottom gravity, this lifts the window above the bottom edge by
            // dimen_70, truncated to whole pixels.
            wl.y = (int) context.getResources().getDimension(R.dimen.dimen_70);
            dialogWindow.setAttributes(wl);
            // Neither an outside touch nor the back key closes it; within this class only the
            // close icon or a tap on the layout dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialogWindow.setContentView(layout, layout_params);
            return dialog;
        }

    }
}
