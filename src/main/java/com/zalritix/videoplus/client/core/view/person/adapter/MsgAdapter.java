package com.zalritix.videoplus.client.core.view.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.person.MsgListBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre rows: poster, title, description, relative time and an unread mark. In edit mode
 * each row shows a delete button.
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {

    private List<MsgListBean> messages = new ArrayList<>();
    private Context context;
    private boolean editMode = false;
    public ItemListener itemListener;

    public interface ItemListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    public MsgAdapter(List<MsgListBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    public void setData(List<MsgListBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MsgListBean msg = messages.get(position);
        holder.tvTitle.setText(msg.getTitle());
        holder.tvDesc.setText(msg.getDesc());
        holder.tvTime.setText(TimeUtils.formatRelativeTime(msg.getTime()));
        holder.ivUnread.setVisibility(msg.isRead() ? View.INVISIBLE : View.VISIBLE);
        ImageLoader2.loadImageWithDefault(context, msg.getPosterUrl(), holder.ivPoster);
        holder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemDelete(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are not opened while deleting.
                if (!editMode && itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;
        ImageView ivUnread;
        ImageView ivDelete;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ivPoster = (ImageView) itemView.findViewById(R.id.iv_msg_poster);
            ivUnread = (ImageView) itemView.findViewById(R.id.iv_msg_unread);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_msg_delete);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_msg_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_msg_desc);
            tvTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }
}
