package com.zalritix.videoplus.client.core.view.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.List;

/**
 * Programs of one day: start time and name. The program on air ("live" and playable; programs not
 * yet aired are "live" too, but "replay_none") is highlighted and shows how far it has run;
 * programs that cannot be played are drawn in gray.
 */
public final class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {

    private List<ProgramBean.ProgramsBean> items;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The list is held by reference; LiveProgramFragment fills it and notifies.
     */
    public ProgramAdapter(List<ProgramBean.ProgramsBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_program_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        ProgramBean.ProgramsBean bean = items.get(position);
        // startTime and endTime are epoch seconds.
        holder.tvTime.setText(TimeUtils.formatDate(bean.getStartTime() * 1000, "HH:mm"));
        holder.tvName.setText(bean.getProgramName());
        String state = bean.getPlayShowState();
        boolean none = "none".equals(state) || "replay_none".equals(state) || "play_none".equals(state);
        int color;
        if ("live".equals(bean.getMediaType()) && !none) {
            color = R.color.textColorPrimary;
            holder.pbProgress.setVisibility(View.VISIBLE);
            holder.pbProgress.setProgress(TimeUtils.getLiveProgress(bean.getStartTime() * 1000, bean.getEndTime() * 1000));
        } else {
            color = none ? R.color.font_color_gray : R.color.font_color_black;
            holder.pbProgress.setVisibility(View.GONE);
        }
        holder.tvTime.setTextColor(context.getResources().getColor(color));
        holder.tvName.setTextColor(context.getResources().getColor(color));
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
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvName;
        ProgressBar pbProgress;

        ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_program_time);
            tvName = (TextView) view.findViewById(R.id.tv_program_name);
            pbProgress = (ProgressBar) view.findViewById(R.id.pb_program_progress);
        }
    }
}
