/*
 * Connects BuildConfigFragment's fields and onClick handler to the views in its inflated layout,
 * and later detaches them. The constructor looks up each required view and stores it in the
 * fragment's matching field. For the four buttons it installs a DebouncingOnClickListener that
 * forwards to onClick. It keeps its own references to those four views so unbind can remove the
 * listeners. unbind nulls the fragment's fields, clears the listeners and then drops its target,
 * after which any further unbind throws.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class BuildConfigFragment_ViewBinding<T extends BuildConfigFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can clear this button's listener. The same holds for the three
     * fields below.
     */
    private View viewSubmit;

    private View viewCancel;

    private View viewDefault;

    private View viewMediaTest;

    @UiThread
    public BuildConfigFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Every lookup is required. A missing id or the wrong widget type throws with the field
        // name in the message.
        target.mTvChannel = Utils.findRequiredViewAsType(source, R.id.tv_build_channel, "field 'mTvChannel'", EditText.class);
        target.mTvChannelId = Utils.findRequiredViewAsType(source, R.id.tv_build_channel_id, "field 'mTvChannelId'", EditText.class);
        target.mTvBimsBoot = Utils.findRequiredViewAsType(source, R.id.tv_build_bims_boot, "field 'mTvBimsBoot'", EditText.class);
        target.mTvBuglyAppId = Utils.findRequiredViewAsType(source, R.id.tv_build_bugly_app_id, "field 'mTvBuglyAppId'", EditText.class);
        target.mTvBuglyAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_build_bugly_app_version, "field 'mTvBuglyAppVersion'", EditText.class);
        target.mTvBuglyAppChannel = Utils.findRequiredViewAsType(source, R.id.tv_build_bugly_app_channel, "field 'mTvBuglyAppChannel'", EditText.class);
        target.mRgBuglyDebug = Utils.findRequiredViewAsType(source, R.id.rg_bugly_debug, "field 'mRgBuglyDebug'", RadioGroup.class);
        target.mRbBuglyDebugEnable = Utils.findRequiredViewAsType(source, R.id.rb_bugly_debug_enable, "field 'mRbBuglyDebugEnable'", RadioButton.class);
        target.mRbBuglyDebugDisable = Utils.findRequiredViewAsType(source, R.id.rb_bugly_debug_disable, "field 'mRbBuglyDebugDisable'", RadioButton.class);
        target.mTvUmengKey = Utils.findRequiredViewAsType(source, R.id.tv_build_umeng_key, "field 'mTvUmengKey'", EditText.class);
        target.mTvUmengChannel = Utils.findRequiredViewAsType(source, R.id.tv_build_umeng_channel, "field 'mTvUmengChannel'", EditText.class);
        View view;
        // Submit and cancel each fill a fragment field and also trigger onClick, so the view is
        // found once, then cast and wired.
        view = Utils.findRequiredView(source, R.id.btn_build_config_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_build_config_submit, "field 'mBtnSubmit'", Button.class);
        viewSubmit = view;
        // ButterKnife's debouncing wrapper ignores further clicks on any debounced view until its
        // posted re-enable runs, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_build_config_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_build_config_cancel, "field 'mBtnCancel'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        // The default and media-test buttons have no field in the fragment, so only their
        // listeners are set.
        view = Utils.findRequiredView(source, R.id.btn_build_config_default, "method 'onClick'");
        viewDefault = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_media_test, "method 'onClick'");
        viewMediaTest = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvChannel = null;
        target.mTvChannelId = null;
        target.mTvBimsBoot = null;
        target.mTvBuglyAppId = null;
        target.mTvBuglyAppVersion = null;
        target.mTvBuglyAppChannel = null;
        target.mRgBuglyDebug = null;
        target.mRbBuglyDebugEnable = null;
        target.mRbBuglyDebugDisable = null;
        target.mTvUmengKey = null;
        target.mTvUmengChannel = null;
        target.mBtnSubmit = null;
        target.mBtnCancel = null;

        // Clearing the listeners drops the buttons' references to the fragment, which each
        // anonymous listener holds through target.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewDefault.setOnClickListener(null);
        viewDefault = null;
        viewMediaTest.setOnClickListener(null);
        viewMediaTest = null;

        // Nulling target last makes a second unbind fail with IllegalStateException.
        this.target = null;
    }
}
