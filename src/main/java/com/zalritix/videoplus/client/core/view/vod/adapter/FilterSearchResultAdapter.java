package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of filter results: poster and name of each program series. The screen fills data and
 * notifies; a tap reports the position to onItemClickListener.
 */
public class FilterSearchResultAdapter extends RecyclerView.Adapter<FilterSearchResultAdapter.ViewHolder> {
    public List<FilterSearchResultBean.FilterProgramSeriesBean> data = new ArrayList<>();
    public ItemClickListener onItemClickListener;
    private Context context;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public FilterSearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        FilterSearchResultBean.FilterProgramSeriesBean bean = data.get(position);
        ImageLoader2.getInstance().loadImageWithDefault(context, bean.getVerticalPosterAddr(), holder.ivPoster);
        holder.tvName.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivPoster = (ImageView) view.findViewById(R.id.iv_filter_result_poster);
            tvName = (TextView) view.findViewById(R.id.tv_filter_result_name);
        }
    }
}
