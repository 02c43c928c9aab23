package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound family TVs in the player's cast panel (casting over XMPP). The current TV is marked; a tap
 * on an online TV makes it the current one and casts to it.
 */
public class XmppDeviceAdapter extends RecyclerView.Adapter<XmppDeviceAdapter.ViewHolder> {

    private Context context;
    public List<FamilyDevice> devices = new ArrayList<>();
    /** The TV casts go to. */
    public FamilyDevice familyDevice;
    public boolean landscape = false;
    private OnDeviceSelectedListener listener;

    public interface OnDeviceSelectedListener {
        void onDeviceSelected();
    }

    public XmppDeviceAdapter(Context context, OnDeviceSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_cast_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FamilyDevice device = devices.get(position);
        final boolean offline = TextUtils.equals("UNTOGETHER_OFFLINE", device.getState());
        boolean current = familyDevice != null && TextUtils.equals(familyDevice.getTvUid(), device.getTvUid());
        holder.tvName.setText(device.getOwnerNickName() + context.getString(R.string.family));
        holder.tvName.setSelected(current);
        if (offline) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.font_color_gray));
        } else {
            holder.tvName.setTextColor(landscape ? 0xFFFFFFFF : context.getResources().getColor(R.color.font_color_black));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offline) {
                    ToastUtils.showToast(context, context.getString(R.string.device_offline));
                    return;
                }
                familyDevice = device;
                App.getInstance().familyDevice = device;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDeviceSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_cast_device_name);
        }
    }
}
