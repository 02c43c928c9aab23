package com.zalritix.videoplus.client.core.view.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds ViewHolder3 fields by id. Each lookup throws if the view is missing or of another type.
 */
public class ChatAdapter$ViewHolder3_ViewBinding<T extends ChatAdapter.ViewHolder3> implements Unbinder {
    protected T target;

    @UiThread
    public ChatAdapter$ViewHolder3_ViewBinding(T t, View view) {
        this.target = t;
        t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        t.tvWord = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tvWord'", TextView.class);
    }

    /**
     * Clears the holder's fields. A second call throws, because target is already null.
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
            t.tvWord = null;
            this.target = null;
        }
    }
}
