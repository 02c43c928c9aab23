/*
 * Shows a friend list with a selection marker on each row for choosing whom to invite, as a
 * RecyclerView adapter with one row layout. Each row's selection lives in its FriendBean's
 * selected flag: onBindViewHolder reads the flag to show or hide the marker, and a row tap toggles
 * the flag before notifying selectionListener.
 */
package com.zalritix.videoplus.client.core.view.play.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友适配器
 */

public class ChatInviteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this initial list with its argument, so the adapter works on the
     * caller's list object itself.
     */
    public List<FriendBean> friends = new ArrayList<FriendBean>();
    public SelectionListener selectionListener = null;

    public ChatInviteAdapter(List<FriendBean> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    /**
     * Copies the new entries into the existing list object rather than swapping it, so the
     * caller's list changes too; a null argument is ignored, and passing the adapter's own list
     * empties it because clear runs before addAll.
     */
    public final void updateFriends(List<FriendBean> friends) {
        if (friends != null) {
            this.friends.clear();
            this.friends.addAll(friends);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View objView = inflater.inflate(R.layout.invite_item_layout, parent, false);
        return new ViewHolder(objView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        final FriendBean bean = friends.get(position);

        ImageLoader2.getInstance().loadCircleAvatar(context, bean.getFaceImg(), viewHolder.ivHead);
        viewHolder.tvName.setText(bean.getNickName());

        // getSelected returns a Boolean that may be null, and null counts as not selected.
        // INVISIBLE keeps the marker's space, so the row layout does not shift when it toggles.
        if (bean.getSelected() != null && bean.getSelected()) {
            viewHolder.ivSelector.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSelector.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the marker's current visibility, which the bind above made
                // match the bean, then updates both so they stay in step.
                if (viewHolder.ivSelector.getVisibility() == View.VISIBLE) {
                    viewHolder.ivSelector.setVisibility(View.INVISIBLE);
                    bean.setSelected(false);
                } else {
                    viewHolder.ivSelector.setVisibility(View.VISIBLE);
                    bean.setSelected(true);
                }
                // selectionListener is called without a null check after every toggle, so it must
                // be set before any row is tapped.
                selectionListener.onSelectionChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Holder whose avatar, name and selection marker views are filled by ButterKnife from the row
     * layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_selector)
        ImageView ivSelector;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 选择监听器
     */
    public interface SelectionListener {

        /**
         * Fired after each row tap, once the bean's selected flag has changed; implementers can
         * recount selections from friends.
         */
        void onSelectionChanged();

    }

    /**
     * Binding for ViewHolder: looks up the three required views by id and class, and unbind clears
     * them, throwing if called a second time.
     */
    public static class ViewHolder_ViewBinding<T extends ChatInviteAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T t, View view) {
            this.target = t;
            t.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
            t.ivSelector = Utils.findRequiredViewAsType(view, R.id.iv_selector, "field 'ivSelector'", ImageView.class);
            t.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        }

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

}
