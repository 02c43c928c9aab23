package com.zalritix.videoplus.client.core.view.play.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended programs by name (the first content of each entry); a tap reports the position.
 */
public class RecommendMediaAdapter extends RecyclerView.Adapter<RecommendMediaAdapter.ViewHolder> {

    private Context context;
    public List<RecommendResult.ResultListEntity> items = new ArrayList<>();
    public OnRecommendMediaClickListener onItemClickListener;

    public interface OnRecommendMediaClickListener {
        void onMediaClick(int position);
    }

    public RecommendMediaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_media_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RecommendResult.ResultListEntity item = items.get(position);
        String name = "";
        if (item.getContent() != null && !item.getContent().isEmpty() && item.getContent().get(0).getContentInfo() != null) {
            name = item.getContent().get(0).getContentInfo().getProgramSeriesName();
        }
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMediaClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_recommend_media_name);
        }
    }
}
