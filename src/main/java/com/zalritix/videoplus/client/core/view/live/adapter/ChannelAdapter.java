package com.zalritix.videoplus.client.core.view.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.hlj.R;

import java.util.List;

/**
 * Channel list of the live screen. One channel is selected at a time (the first by default); it is
 * drawn in the primary text colour, the others in gray.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private List<ChannelBean> items;
    private Context context;
    private int selectedIndex = 0;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onChannelClick(int position);
    }

    public ChannelAdapter(List<ChannelBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the channels. The selection index is kept, so it must still be inside the new list.
     */
    public final void setItems(List<ChannelBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only moves the selection; the caller notifies.
     */
    public final void selected(int index) {
        selectedIndex = index;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_channel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvChannelName.setText(items.get(position).getChannelName());
        holder.tvChannelName.setTextColor(context.getResources().getColor(
                position == selectedIndex ? R.color.textColorPrimary : R.color.font_color_gray));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                selected(clicked);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onChannelClick(clicked);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChannelName;

        ViewHolder(View view) {
            super(view);
            tvChannelName = (TextView) view.findViewById(R.id.tv_channel_name);
        }
    }
}
