package com.zalritix.videoplus.client.core.view.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.order.CpBean;
import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Programs of a content provider's package, by name; a tap reports the position.
 */
public class CpListAdapter extends RecyclerView.Adapter<CpListAdapter.ViewHolder> {

    private Context context;
    private List<CpBean.ContentBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CpListAdapter(Context context, List<CpBean.ContentBean.DataBean> data) {
        this.context = context;
        if (data != null) {
            this.data = data;
        }
    }

    /** Keeps the given list, so the positions match the caller's list. */
    public void setData(List<CpBean.ContentBean.DataBean> data) {
        this.data = data == null ? new ArrayList<CpBean.ContentBean.DataBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cp_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_cp_item_name);
        }
    }
}
