package com.zalritix.videoplus.client.core.view.person.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch-history or collection entries: the program (set) name and the last program watched.
 * Expired entries are shown greyed; the click listener decides whether they play.
 */
public class FriendBehaviorAdapter extends RecyclerView.Adapter<FriendBehaviorAdapter.ViewHolder> {

    private Context context;
    private List<HistoryBean.DataBean> items = new ArrayList<>();
    private OnBehaviorItemClickListener listener;
    private OnBehaviorItemLongClickListener longClickListener;

    public interface OnBehaviorItemClickListener {
        void onItemClick(HistoryBean.DataBean item);
    }

    public interface OnBehaviorItemLongClickListener {
        void onItemLongClick(HistoryBean.DataBean item);
    }

    /**
     * The list is kept by reference, so items added to it later show after notifyDataSetChanged.
     */
    public FriendBehaviorAdapter(Context context, List<HistoryBean.DataBean> items, OnBehaviorItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Without one, a long press does nothing. */
    public void setOnItemLongClickListener(OnBehaviorItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_friend_behavior_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryBean.DataBean item = items.get(position);
        holder.tvName.setText(item.getObjectName());
        if (TextUtils.isEmpty(item.getLastProgramName()) || TextUtils.equals(item.getLastProgramName(), item.getObjectName())) {
            holder.tvProgram.setVisibility(View.GONE);
        } else {
            holder.tvProgram.setVisibility(View.VISIBLE);
            holder.tvProgram.setText(item.getLastProgramName());
        }
        holder.itemView.setAlpha(item.getExpired() == 0 ? 1f : 0.5f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longClickListener.onItemLongClick(item);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvProgram;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_behavior_name);
            tvProgram = (TextView) itemView.findViewById(R.id.tv_behavior_program);
        }
    }
}
