package com.zalritix.videoplus.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Connects the views and click handlers of MainActivity: the remote-control guide and the remote
 * icon each go to their own onClick.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    private View ivYkqGuideView;
    private View ivRemoteView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mainBottom = Utils.findRequiredViewAsType(source, R.id.mainBottom, "field 'mainBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_ykq_guide, "field 'ivYkqGuide' and method 'onClick'");
        target.ivYkqGuide = Utils.castView(view, R.id.iv_ykq_guide, "field 'ivYkqGuide'", ImageView.class);
        ivYkqGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_remote, "field 'ivRemote' and method 'onClick'");
        target.ivRemote = Utils.castView(view, R.id.iv_remote, "field 'ivRemote'", ImageView.class);
        ivRemoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainBottom = null;
        target.ivYkqGuide = null;
        target.ivRemote = null;
        target.content = null;

        ivYkqGuideView.setOnClickListener(null);
        ivYkqGuideView = null;
        ivRemoteView.setOnClickListener(null);
        ivRemoteView = null;
    }
}
