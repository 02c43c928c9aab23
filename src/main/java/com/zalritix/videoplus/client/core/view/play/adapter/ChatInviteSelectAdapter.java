package com.zalritix.videoplus.client.core.view.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of friends picked for an invite, as avatars; tapping one takes it off the selection.
 */
public class ChatInviteSelectAdapter extends RecyclerView.Adapter<ChatInviteSelectAdapter.ViewHolder> {

    private Context context;
    public List<FriendBean> friends = new ArrayList<>();
    public OnItemRemoveListener onRemoveListener;

    public interface OnItemRemoveListener {
        void onItemRemoved(int position);
    }

    /**
     * The friends are copied, so the caller can refill friends from its own list later.
     */
    public ChatInviteSelectAdapter(List<FriendBean> friends, Context context) {
        this.friends.addAll(friends);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_invite_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ImageLoader2.getInstance().loadCircleAvatar(context, friends.get(position).getFaceImg(), holder.ivHead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRemoveListener != null) {
                    onRemoveListener.onItemRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_select_head);
        }
    }
}
