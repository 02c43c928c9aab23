/*
 * Shows a one-off toast from a custom layout with a success or failure icon, a title and an
 * optional subtitle. Callers fill a Builder with string resources and the public success flag,
 * then call show(), which inflates a fresh view, fills it from the builder's state, displays it
 * for the short duration and returns the toast.
 */
package com.zalritix.videoplus.client.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.videoplus.client.hlj.R;

public final class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static final class Builder {

        private TextView      titleView;

        private ImageView     iconView;

        private TextView      subTitleView;

        private Context       context;

        private String        title;

        private String        subTitle;

        /**
         * Set only by setSubTitle; while false, show() hides the subtitle view with GONE so it
         * takes no space.
         */
        private boolean       showSubText;

        /**
         * Read only in show(): true picks the success icon, false (the default) the failed one.
         */
        public boolean        success;

        public Builder(Context context) {
            this.context = context;
        }

        public final Builder setTitle(int resId) {
            this.title = this.context.getString(resId);
            return this;
        }

        public final Builder setSubTitle(int resId) {
            this.showSubText = true;
            this.subTitle = this.context.getString(resId);
            return this;
        }

        /**
         * Each call inflates a new view and creates a new toast, so one builder can show several
         * toasts and the view fields are simply overwritten; a title never set reaches setText as
         * null.
         */
        public final CustomToast show() {
            CustomToast toast = new CustomToast(this.context);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_toast, null);
            this.iconView = (ImageView) inflate.findViewById(R.id.layout_toast_img);
            this.titleView = (TextView) inflate.findViewById(R.id.layout_toast_text);
            this.subTitleView = (TextView) inflate.findViewById(R.id.layout_toast_sub_text);
            if (this.success) {
                this.iconView.setImageResource(R.drawable.img_success);
            } else {
                this.iconView.setImageResource(R.drawable.img_failed);
            }
            this.titleView.setText(this.title);
            if (this.showSubText) {
                this.subTitleView.setVisibility(View.VISIBLE);
                this.subTitleView.setText(this.subTitle);
            } else {
                this.subTitleView.setVisibility(View.GONE);
            }
            toast.setView(inflate);
            toast.setGravity(17, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }

    }
}
