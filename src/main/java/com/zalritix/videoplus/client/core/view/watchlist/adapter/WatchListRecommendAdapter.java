package com.zalritix.videoplus.client.core.view.watchlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.List;

/**
 * Rows of recommended contents: program name, and channel and start time for TV content.
 */
public class WatchListRecommendAdapter extends RecyclerView.Adapter<WatchListRecommendAdapter.ViewHolder> {
    /**
     * The fragment's own list; it clears and refills it, then notifies.
     */
    public List<WatchListRecommendBean.ResultListBean> dataList;
    public OnItemClickListener itemClickListener;
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public WatchListRecommendAdapter(Context context, List<WatchListRecommendBean.ResultListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_watchlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        final WatchListRecommendBean.ResultListBean bean = dataList.get(position);
        // Only the first content entry of a row is shown, as the click handlers play only that one.
        WatchListRecommendBean.ResultListBean.ContentBean content = bean.getContent() == null || bean.getContent().isEmpty()
                ? null : bean.getContent().get(0);
        String name = "";
        String info = "";
        if (content != null && content.getContentInfo() != null) {
            WatchListRecommendBean.ResultListBean.ContentBean.ContentInfoBean contentInfo = content.getContentInfo();
            name = contentInfo.getProgramSeriesName();
            // Live, replay and watchtv rows also show when the program starts (start time in ms).
            if (!TextUtils.equals("vod", content.getContentType()) && !TextUtils.isEmpty(contentInfo.getStartTime())
                    && TextUtils.isDigitsOnly(contentInfo.getStartTime())) {
                info = TimeUtils.formatDate(Long.parseLong(contentInfo.getStartTime()), "MM-dd HH:mm");
            }
            if (!TextUtils.isEmpty(contentInfo.getChannelName())) {
                info = TextUtils.isEmpty(info) ? contentInfo.getChannelName() : contentInfo.getChannelName() + " " + info;
            }
        }
        holder.tvName.setText(name);
        holder.tvInfo.setText(info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.tvDelete.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        return dataList.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvInfo;
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_watchlist_name);
            tvInfo = (TextView) view.findViewById(R.id.tv_watchlist_info);
            tvDelete = (TextView) view.findViewById(R.id.tv_watchlist_delete);
        }
    }
}
