package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Family TV list: one row per bound TV with its check mark, name, rename and delete actions.
 * Tapping a row only reports the wish to select it (clickPosition); FamilyActivity moves the check
 * mark once the server has accepted the choice.
 */
public class FamilyAdapter extends RecyclerView.Adapter {

    Context context;
    List<FamilyDevice> devices = new ArrayList<>();
    SparseBooleanArray checkedItems = new SparseBooleanArray();
    int selectedPosition = 0;
    /**
     * Row last tapped for selection; read back when the selection result arrives.
     */
    int clickPosition = 0;
    OnDeviceActionListener onDeviceActionListener = null;

    public interface OnDeviceActionListener {
        void onSelect(int position);

        void onRename(int position, FamilyDevice device);

        void onDelete(FamilyDevice device);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.family_device_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FamilyDevice device = devices.get(i);
        viewHolder.cbxSelect.setChecked(checkedItems.get(i, false));
        // Offline devices are greyed out and cannot be selected.
        final boolean offline = TextUtils.equals("UNTOGETHER_OFFLINE", device.getState());
        viewHolder.tvName.setTextColor(ContextCompat.getColor(context,
                offline ? R.color.font_color_gray_tip : R.color.font_color_black));
        String name = device.getOwnerNickName() + context.getString(R.string.family);
        // As in the remote's picker, the count is shown only for devices that are not shared.
        if (device.getNum() > 0 && TextUtils.equals(device.getOwnerNickName(), device.getRawNickName())) {
            name = name + " (" + device.getNum() + ")";
        }
        viewHolder.tvName.setText(name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offline) {
                    ToastUtils.showToast(context, context.getString(R.string.device_offline));
                } else if (!checkedItems.get(i, false)) {
                    clickPosition = i;
                    onDeviceActionListener.onSelect(i);
                }
            }
        });
        viewHolder.tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceActionListener.onRename(i, device);
            }
        });
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceActionListener.onDelete(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Replaces the rows; a negative index keeps the previous selection.
     */
    public final void setDevices(List<FamilyDevice> devices, int selectedPosition) {
        this.devices.clear();
        this.devices.addAll(devices);
        this.checkedItems.clear();
        if (selectedPosition >= 0) {
            this.selectedPosition = selectedPosition;
        }
        checkedItems.put(this.selectedPosition, true);
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cbxSelect;
        TextView tvName;
        TextView tvRename;
        TextView tvDelete;

        ViewHolder(View view) {
            super(view);
            cbxSelect = (CheckBox) view.findViewById(R.id.cbx_select);
            tvName = (TextView) view.findViewById(R.id.tv_device_name);
            tvRename = (TextView) view.findViewById(R.id.tv_device_rename);
            tvDelete = (TextView) view.findViewById(R.id.tv_device_delete);
        }
    }
}
