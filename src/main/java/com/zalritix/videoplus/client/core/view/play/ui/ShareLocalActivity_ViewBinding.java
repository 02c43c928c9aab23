/*
 * Binds the share screen's views into fields of a ShareLocalActivity and routes their clicks to
 * it. The constructor looks up fifteen views by id from source and assigns them to target fields.
 * On ten of them it sets a debounced listener that calls target.onClick with the clicked view, and
 * it keeps each of those ten views so unbind can detach it. unbind must run at most once: it nulls
 * every target field, removes the ten listeners and drops the target, and a second call throws.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class ShareLocalActivity_ViewBinding<T extends ShareLocalActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; it is null after unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    /**
     * The ten view fields hold the clickable views so unbind can remove their listeners without
     * looking them up again.
     */
    private View viewShareCancel;
    private View viewShareConfirm;
    private View viewSharelocalFriend;
    private View viewSharelocalWeixin;
    private View viewSharelocalCircle;
    private View viewSharelocalWeibo;
    private View viewSharelocalContact;
    private View viewSharelocalCancle;
    private View viewSharebuttom;
    private View viewShareRl;

    @UiThread
    public ShareLocalActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not of the given class; the quoted description names the field in that
        // message.
        target.tvShareTitle =
                Utils.findRequiredViewAsType(source, R.id.activity_sharelocal_title, "field 'tvShareTitle'", TextView.class);
        target.ivShareThumb =
                Utils.findRequiredViewAsType(source, R.id.activity_sharelocal_thumb, "field 'ivShareThumb'", ImageView.class);
        target.etShareText =
                Utils.findRequiredViewAsType(source, R.id.activity_sharelocal_et, "field 'etShareText'", EditText.class);
        // For views that also take clicks, the lookup and the cast are split so the same View can
        // be cast into the field and also kept for its listener.
        View view = Utils.findRequiredView(source, R.id.activity_sharelocalbt_cancel, "field 'btShareCancel' and method 'onClick'");
        target.btShareCancel = Utils.castView(view, R.id.activity_sharelocalbt_cancel, "field 'btShareCancel'", Button.class);
        viewShareCancel = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has been posted back to the main thread, and this guard is shared by all
        // instances, so a quick second tap on any of these views is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                // Every listener forwards to the same onClick, so the activity must tell the views
                // apart from the View it receives.
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_sharelocalbt_confirm, "field 'btShareConfirm' and method 'onClick'");
        target.btShareConfirm = Utils.castView(view, R.id.activity_sharelocalbt_confirm, "field 'btShareConfirm'", Button.class);
        viewShareConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Looked up without a listener, so no field here keeps it for unbind.
        target.llSharecenter =
                Utils.findRequiredViewAsType(source, R.id.activity_sharelocal_llcenter, "field 'llSharecenter'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_friend, "field 'tvSharelocalFriend' and method 'onClick'");
        target.tvSharelocalFriend = Utils.castView(view, R.id.tv_sharelocal_friend, "field 'tvSharelocalFriend'", TextView.class);
        viewSharelocalFriend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_weixin, "field 'tvSharelocalWeixin' and method 'onClick'");
        target.tvSharelocalWeixin = Utils.castView(view, R.id.tv_sharelocal_weixin, "field 'tvSharelocalWeixin'", TextView.class);
        viewSharelocalWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_circle, "field 'tvSharelocalCircle' and method 'onClick'");
        target.tvSharelocalCircle = Utils.castView(view, R.id.tv_sharelocal_circle, "field 'tvSharelocalCircle'", TextView.class);
        viewSharelocalCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_weibo, "field 'tvSharelocalWeibo' and method 'onClick'");
        target.tvSharelocalWeibo = Utils.castView(view, R.id.tv_sharelocal_weibo, "field 'tvSharelocalWeibo'", TextView.class);
        viewSharelocalWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_contact, "field 'tvSharelocalContact' and method 'onClick'");
        target.tvSharelocalContact = Utils.castView(view, R.id.tv_sharelocal_contact, "field 'tvSharelocalContact'", TextView.class);
        viewSharelocalContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sharelocal_cancle, "field 'tvSharelocalCancle' and method 'onClick'");
        target.tvSharelocalCancle = Utils.castView(view, R.id.tv_sharelocal_cancle, "field 'tvSharelocalCancle'", TextView.class);
        viewSharelocalCancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // A layout rather than a button, but it is bound, given a listener and cleared in the same
        // way as the clickable views above.
        view = Utils.findRequiredView(source, R.id.activity_sharelocal_llbuttom, "field 'llSharebuttom' and method 'onClick'");
        target.llSharebuttom = Utils.castView(view, R.id.activity_sharelocal_llbuttom, "field 'llSharebuttom'", LinearLayout.class);
        viewSharebuttom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_share_rl, "field 'activityShareRl' and method 'onClick'");
        target.activityShareRl = Utils.castView(view, R.id.activity_share_rl, "field 'activityShareRl'", RelativeLayout.class);
        viewShareRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The last of the five views bound without a click listener.
        target.activitySharePlay =
                Utils.findRequiredViewAsType(source, R.id.activity_sharelocal_play, "field 'activitySharePlay'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the check so the rest of the method works on one reference.
        T target = this.target;
        // A null target means unbind already ran; throwing here stops a second pass that would
        // call methods on view fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the fields lets the activity drop its references to views that are no
            // longer needed.
            target.tvShareTitle = null;
            target.ivShareThumb = null;
            target.etShareText = null;
            target.btShareCancel = null;
            target.btShareConfirm = null;
            target.llSharecenter = null;
            target.tvSharelocalFriend = null;
            target.tvSharelocalWeixin = null;
            target.tvSharelocalCircle = null;
            target.tvSharelocalWeibo = null;
            target.tvSharelocalContact = null;
            target.tvSharelocalCancle = null;
            target.llSharebuttom = null;
            target.activityShareRl = null;
            target.activitySharePlay = null;
            // Each listener is removed before its field is nulled, because that field is the only
            // handle this class has on the view.
            viewShareCancel.setOnClickListener(null);
            viewShareCancel = null;
            viewShareConfirm.setOnClickListener(null);
            viewShareConfirm = null;
            viewSharelocalFriend.setOnClickListener(null);
            viewSharelocalFriend = null;
            viewSharelocalWeixin.setOnClickListener(null);
            viewSharelocalWeixin = null;
            viewSharelocalCircle.setOnClickListener(null);
            viewSharelocalCircle = null;
            viewSharelocalWeibo.setOnClickListener(null);
            viewSharelocalWeibo = null;
            viewSharelocalContact.setOnClickListener(null);
            viewSharelocalContact = null;
            viewSharelocalCancle.setOnClickListener(null);
            viewSharelocalCancle = null;
            viewSharebuttom.setOnClickListener(null);
            viewSharebuttom = null;
            viewShareRl.setOnClickListener(null);
            viewShareRl = null;
            // Setting target to null last marks the binding as spent for the check above.
            this.target = null;
        }
    }
}
