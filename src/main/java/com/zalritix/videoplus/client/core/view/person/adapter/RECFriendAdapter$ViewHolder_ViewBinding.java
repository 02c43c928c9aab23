package com.zalritix.videoplus.client.core.view.person.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills the ViewHolder fields from the row view by id. The row layout must contain all five ids
 * with matching view types, or construction throws.
 */
public class RECFriendAdapter$ViewHolder_ViewBinding<T extends RECFriendAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public RECFriendAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'tvCatalog'", TextView.class);
        target.civIconFriHead = Utils.findRequiredViewAsType(source, R.id.civIcon_friHead, "field 'civIconFriHead'", CircleImageView.class);
        target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
        target.tvPhoNumb = Utils.findRequiredViewAsType(source, R.id.tv_phoNumb, "field 'tvPhoNumb'", TextView.class);
        target.btnRecorinv = Utils.findRequiredViewAsType(source, R.id.btn_recorinv, "field 'btnRecorinv'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind can run only once per binding. A second call throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the holder's references to the views. Any later getView on this
        // holder would then hit null.
        target.tvCatalog = null;
        target.civIconFriHead = null;
        target.tvFriNick = null;
        target.tvPhoNumb = null;
        target.btnRecorinv = null;

        this.target = null;
    }
}
