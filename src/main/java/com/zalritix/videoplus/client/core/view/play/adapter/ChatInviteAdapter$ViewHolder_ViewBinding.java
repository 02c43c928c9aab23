package com.zalritix.videoplus.client.core.view.play.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the invite row views by id. Each lookup throws if the view is missing or of another type.
 */
public class ChatInviteAdapter$ViewHolder_ViewBinding<T extends ChatInviteAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ChatInviteAdapter$ViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
        t.ivSelector = Utils.findRequiredViewAsType(view, R.id.iv_selector, "field 'ivSelector'", ImageView.class);
        t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    /**
     * Nulls the bound views and the target. A second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.ivHead = null;
            t.ivSelector = null;
            t.tvName = null;
            this.target = null;
        }
    }
}
