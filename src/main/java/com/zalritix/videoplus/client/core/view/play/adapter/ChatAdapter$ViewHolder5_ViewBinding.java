package com.zalritix.videoplus.client.core.view.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Binds the single text view of the system notice row. It throws if tv_word is missing.
 */
public class ChatAdapter$ViewHolder5_ViewBinding<T extends ChatAdapter.ViewHolder5> implements Unbinder {
    protected T target;

    @UiThread
    public ChatAdapter$ViewHolder5_ViewBinding(T t, View view) {
        this.target = t;
        t.tvWord = Utils.findRequiredViewAsType(view, R.id.tv_word, "field 'tvWord'", TextView.class);
    }

    /**
     * Clears tvWord and the target. A second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.tvWord = null;
            this.target = null;
        }
    }
}
