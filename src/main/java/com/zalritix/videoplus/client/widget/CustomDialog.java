package com.zalritix.videoplus.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalritix.videoplus.client.hlj.R;

/**
 * 自定义提示对话框：标题、海报、内容和取消/确定两个按钮
 */
public final class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.mydialog_theme);
    }

    public static final class AlertDialogBuilder {

        private final Context                  context;

        private final float                    widthRatio;

        public String                          title;

        public String                          message;

        public boolean                         cancelable     = true;

        public boolean                         titleVisible   = false;

        /** 点击按钮后是否自动关闭对话框 */
        public boolean                         dismissOnClick = true;

        public boolean                         showPoster     = false;

        /** 海报显示在标题和内容之间，否则显示在标题上方 */
        public boolean                         posterInCenter = false;

        public String                          imageUrl;

        private boolean                        showNegative   = false;

        private String                         negativeText;

        private DialogInterface.OnClickListener negativeListener;

        private boolean                        showPositive   = false;

        private String                         positiveText;

        private DialogInterface.OnClickListener positiveListener;

        public AlertDialogBuilder(Context context) {
            this(context, 0.8f);
        }

        public AlertDialogBuilder(Context context, float widthRatio) {
            this.context = context;
            this.widthRatio = widthRatio;
        }

        public final AlertDialogBuilder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public final AlertDialogBuilder setMessage(int resId) {
            this.message = context.getString(resId);
            return this;
        }

        public final AlertDialogBuilder setNegativeButton(boolean show, int textId, DialogInterface.OnClickListener listener) {
            this.showNegative = show;
            this.negativeText = context.getString(textId);
            this.negativeListener = listener;
            return this;
        }

        public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(true, textId, listener);
        }

        public final AlertDialogBuilder setPositiveButton(boolean show, int textId, DialogInterface.OnClickListener listener) {
            this.showPositive = show;
            this.positiveText = context.getString(textId);
            this.positiveListener = listener;
            return this;
        }

        public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(true, textId, listener);
        }

        public final CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);

            ImageView poster = null;
            if (showPoster && !TextUtils.isEmpty(imageUrl)) {
                poster = new ImageView(context);
                poster.setAdjustViewBounds(true);
                Glide.with(context).load(imageUrl).into(poster);
                if (!posterInCenter) {
                    root.addView(poster);
                }
            }

            if (titleVisible || !TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (poster != null && posterInCenter) {
                root.addView(poster);
            }

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, padding, 0, padding);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (showNegative) {
                Button negative = new Button(context);
                negative.setText(negativeText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (showPositive) {
                Button positive = new Button(context);
                positive.setText(positiveText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            dialog.getWindow().setAttributes(attributes);
            return dialog;
        }
    }
}
