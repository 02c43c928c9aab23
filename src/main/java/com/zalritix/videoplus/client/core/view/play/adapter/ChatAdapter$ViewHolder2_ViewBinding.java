package com.zalritix.videoplus.client.core.view.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the five ViewHolder2 fields. A missing id or wrong view type in the layout throws at
 * inflation time.
 */
public class ChatAdapter$ViewHolder2_ViewBinding<T extends ChatAdapter.ViewHolder2> implements Unbinder {
    protected T target;

    @UiThread
    public ChatAdapter$ViewHolder2_ViewBinding(T t, View view) {
        this.target = t;
        t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        t.ivVoice = Utils.findRequiredViewAsType(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        t.flMsg = Utils.findRequiredViewAsType(view, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
        t.tvSeconds = Utils.findRequiredViewAsType(view, R.id.tv_seconds, "field 'tvSeconds'", TextView.class);
    }

    /**
     * Nulls every bound field and the target, so a second unbind throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.ivHead = null;
            t.tvName = null;
            t.ivVoice = null;
            t.flMsg = null;
            t.tvSeconds = null;
            this.target = null;
        }
    }
}
