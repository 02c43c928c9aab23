package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.hlj.R;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNA renderers found on the LAN, by friendly name, in the player's cast panel. In landscape the
 * panel is dark, so the names are white.
 */
public class DLNADeviceAdapter extends RecyclerView.Adapter<DLNADeviceAdapter.ViewHolder> {

    private Context context;
    public List<Device> devices = new ArrayList<>();
    public boolean landscape = false;
    private OnDlnaDeviceSelectedListener listener;

    public interface OnDlnaDeviceSelectedListener {
        void onDeviceSelected(int position);
    }

    public DLNADeviceAdapter(Context context, List<Device> devices, OnDlnaDeviceSelectedListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_cast_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(devices.get(position).getDetails().getFriendlyName());
        holder.tvName.setTextColor(landscape ? 0xFFFFFFFF : context.getResources().getColor(R.color.font_color_black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_cast_device_name);
        }
    }
}
