package com.zalritix.videoplus.client.core.view.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.FileNameUtils;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the local album page: image thumbnails, or video thumbnails with their length when
 * isVideo is set. Video thumbnails come from fileNameLoader.
 */
public class AlbumLocalListAdapter extends RecyclerView.Adapter<AlbumLocalListAdapter.ViewHolder> {

    private Context context;
    public List<String> imagePaths = new ArrayList<>();
    public List<AlbumVideoBean> videos = new ArrayList<>();
    public boolean isVideo = false;
    public FileNameUtils fileNameLoader;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(boolean isVideo, int position);
    }

    public AlbumLocalListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_album_local_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (isVideo) {
            AlbumVideoBean video = videos.get(position);
            holder.tvDuration.setVisibility(View.VISIBLE);
            // The duration is in seconds, shown as m:ss, e.g. 75 gives 1:15.
            int seconds = video.getDuration();
            holder.tvDuration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            if (fileNameLoader != null) {
                fileNameLoader.loadThumbnail(holder.ivThumb, video.getPath());
            }
        } else {
            holder.tvDuration.setVisibility(View.GONE);
            ImageLoader2.loadThumbnail(context, "file://" + imagePaths.get(position), holder.ivThumb);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(isVideo, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return isVideo ? videos.size() : imagePaths.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvDuration;

        ViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_album_item);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_album_item_duration);
        }
    }
}
