/*
 * Backs the device-picker list. Each row shows a family device's owner label, grayed when the
 * device is offline, and a check box driven by a position-keyed check map. setDevices loads the
 * list and marks one starting row. Tapping an online row moves the single check mark there, stores
 * the device as the app-wide current device, passes the label to the listener and redraws every
 * row. Tapping an offline row only shows a toast.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoteDeviceAdapter extends RecyclerView.Adapter {

    Context context;
    List<FamilyDevice> devices = new ArrayList<>();
    /**
     * Check state keyed by row position; each path that writes it clears it first, so at most one
     * position is true.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Row that gets checked when setDevices receives a negative index; starts at 0 and is updated
     * on each accepted tap.
     */
    int selectedPosition = 0;
    DeviceSelectListener listener=null;
    private int grayColor;
    private int blackColor;
    private String familySuffix;

    /**
     * Receives the label of the device just picked; it must be set before an online row is tapped,
     * because the click handler calls it directly.
     */
    public interface DeviceSelectListener{
        void onDeviceSelected(String nickName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context, colors and suffix are cached on each holder creation, which always runs before
        // binding uses them.
        context=parent.getContext();
        grayColor= ContextCompat.getColor(context, R.color.font_color_gray_tip);
        blackColor= ContextCompat.getColor(context, R.color.font_color_black);
        familySuffix=context.getString(R.string.family);
        View itemView=LayoutInflater.from(context).inflate(R.layout.remote_device_item_layout,parent,false);
        ViewHolder holder=new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ViewHolder viewHolder=(ViewHolder)holder;
        final FamilyDevice device=devices.get(i);
        // State comes from the map, not the view, so a recycled holder never keeps another row's
        // check.
        viewHolder.cbxSelect.setChecked(checkedStates.get(i,false));
        // A missing state also counts as offline for coloring, but the click handler blocks only
        // the exact UNTOGETHER_OFFLINE value.
        if (TextUtils.isEmpty(device.getState()) || TextUtils.equals("UNTOGETHER_OFFLINE",device.getState())){
            viewHolder.tvName.setTextColor(grayColor);
        }else{
            viewHolder.tvName.setTextColor(blackColor);
        }

        // The count is added only when num is positive and the owner and raw nicknames match; for
        // example, num 2 turns the label into the label followed by " (2)".
        String owerName=device.getOwnerNickName()+familySuffix;
        if (device.getNum()>0 && TextUtils.equals(device.getOwnerNickName(), device.getRawNickName())){
            owerName=owerName+" ("+device.getNum()+")";
        }

        final String label=owerName;
        viewHolder.tvName.setText(owerName);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("UNTOGETHER_OFFLINE",device.getState())){
                    ToastUtils.showToast(context,context.getString(R.string.device_offline));
                }else{
                    // Clearing first keeps the single-check rule before the new position is
                    // marked.
                    checkedStates.clear();
                    selectedPosition = i;
                    checkedStates.put(selectedPosition, true);
                    // The picked device becomes the current one, which the listener reads back.
                    App.getInstance().familyDevice = device;
                    listener.onDeviceSelected(label);
                    // A full refresh makes the previously checked row rebind and uncheck as well.
                    notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * 设置设备列表，并设置默认选中的位置
     * @param devices
     * @param deviceIndex
     */
    public final void setDevices(List<FamilyDevice> devices,int deviceIndex) {
        this.devices.clear();
        this.devices.addAll(devices);
        this.checkedStates.clear();

        // A negative index, such as -1 for a device not in the list, keeps the old
        // selectedPosition, so that row (row 0 on a fresh adapter) is checked.
        if (deviceIndex>=0) {
            this.selectedPosition = deviceIndex;
        }
        checkedStates.put(selectedPosition,true);
        this.notifyDataSetChanged();
    }
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_device_name)
        TextView tvName;
        @BindView(R.id.cbx_select)
        CheckBox cbxSelect;
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Finds both row views by id and assigns them to the holder; unbind nulls them and throws if
     * it is called a second time.
     */
    public static class ViewHolder_ViewBinding<T extends RemoteDeviceAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvName'", TextView.class);
            target.cbxSelect = Utils.findRequiredViewAsType(source, R.id.cbx_select, "field 'cbxSelect'", CheckBox.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvName = null;
            target.cbxSelect = null;

            this.target = null;
        }
    }
}
