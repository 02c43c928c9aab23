/*
 * Lists video tickets in a RecyclerView where every row shares one state code fixed at
 * construction: 0 draws an orange not-used row with a visible use icon, 1 a gray used row, and 2 a
 * gray expired row. onCreateViewHolder inflates each row, and the holder constructor applies the
 * state styling once. onBindViewHolder then fills in the per-ticket name, source label and expiry
 * text. Taps on a row or its icon report the adapter position to the public itemClickListener, and
 * replaceTickets swaps the list contents in place and redraws every row.
 */
package com.zalritix.videoplus.client.core.view.order.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.order.VideoTicketBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for the rows. The constructor replaces this initial list with the caller's list
     * reference, so replaceTickets later edits the caller's list in place.
     */
    private List<VideoTicketBean> tickets = new ArrayList<>();
    /**
     * Row style code, handled as 0, 1 or 2 in ViewHolder; any other value keeps the inflated
     * layout's default look and state text.
     */
    private int state;
    private Context context;
    /**
     * Maps a ticket's source code to the label shown in the source column; a code that is not in
     * the map looks up as null.
     */
    private Map<String,String> sourceNames = new HashMap<>();

    /**
     * The state cannot take effect later if changed, because it is read only when holders are
     * built.
     */
    public TicketAdapter(Context context, ArrayList<VideoTicketBean> tickets, int state){
        this.tickets = tickets;
        this.context = context;
        this.state = state;
        sourceNames.put("SYSTEM","系统奖励");
        sourceNames.put("","移动兑换券");
    }

    /**
     * Clears and refills the current list rather than swapping the reference, so getItemCount
     * follows the new contents; notifyDataSetChanged then rebinds every visible row.
     */
    public void replaceTickets(List<VideoTicketBean> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
        this.notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rl_ticket_layout)
        LinearLayout rlTicketLayout;
        @BindView(R.id.tv_ticket_item_name)
        TextView tvTicketItemName;
        @BindView(R.id.tv_ticket_item_indate)
        TextView tvTicketItemIndate;
        @BindView(R.id.tv_ticket_item_source)
        TextView tvTicketItemSource;
        @BindView(R.id.tv_ticket_item_price)
        TextView tvTicketItemPrice;
        @BindView(R.id.tv_ticket_item_state)
        TextView tvTicketItemState;
        @BindView(R.id.iv_ticket_item_to_use)
        ImageView ivTicketItemToUse;
        /**
         * Binding has to run before the switch, because the switch writes to the bound views.
         * Styling in the constructor rather than in onBindViewHolder works because every holder of
         * one adapter uses the same state.
         */
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
            switch (state){
                case 0:
                    rlTicketLayout.setBackgroundResource(R.drawable.img_ticket_bg_orange);
                    tvTicketItemIndate.setTextColor(context.getResources().getColor(R.color.orange_choice_color));
                    tvTicketItemState.setText("未使用");
                    ivTicketItemToUse.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rlTicketLayout.setBackgroundResource(R.drawable.img_ticket_bg_gray_used);
                    tvTicketItemIndate.setTextColor(context.getResources().getColor(R.color.gray_dark));
                    ivTicketItemToUse.setVisibility(View.GONE);
                    tvTicketItemState.setText("已使用");
                    break;
                case 2:
                    rlTicketLayout.setBackgroundResource(R.drawable.img_ticket_bg_gray_outofdate);
                    tvTicketItemIndate.setTextColor(context.getResources().getColor(R.color.gray_dark));
                    ivTicketItemToUse.setVisibility(View.GONE);
                    tvTicketItemState.setText("已过期");
                    break;
                // Other state values leave the background, text color, state text and icon
                // visibility as the row layout defines them.
                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder)holder;
        VideoTicketBean tmpTicket = tickets.get(position);
        viewHolder.tvTicketItemName.setText(tmpTicket.getTicketName());
        // A source code missing from sourceNames yields null here.
        viewHolder.tvTicketItemSource.setText(sourceNames.get(tmpTicket.getSource()));
        // The expiry text is the order_indate string followed by the expire date as formatted by
        // TextFormatUtils.
        viewHolder.tvTicketItemIndate.setText(context.getString(R.string.order_indate)+ TextFormatUtils.formatChineseDate(tmpTicket.getExpireDate()));
        // Each bind replaces the holder's earlier listeners, so a recycled holder reports the
        // position it was last bound to. While itemClickListener is null, taps do nothing.
        viewHolder.ivTicketItemToUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The whole row forwards the same position as the use icon, so both taps lead to one
        // callback.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_ticket_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Callback for taps on a row or its use icon; it receives the adapter position of the tapped
     * ticket.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Callers set this field directly; while it is null, the checks in onBindViewHolder ignore
     * taps.
     */
    public OnItemClickListener itemClickListener = null;



    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Looks up each holder view by id and assigns it to the holder's fields. Every lookup is
     * required, so a row layout that lacks one of these ids, or holds a view of another type under
     * it, fails with an exception naming the field.
     */
    public static class ViewHolder_ViewBinding<T extends TicketAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.tvTicketItemName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_name, "field 'tvTicketItemName'", TextView.class);
            target.tvTicketItemIndate = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_indate, "field 'tvTicketItemIndate'", TextView.class);
            target.tvTicketItemSource = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_source, "field 'tvTicketItemSource'", TextView.class);
            target.tvTicketItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_price, "field 'tvTicketItemPrice'", TextView.class);
            target.tvTicketItemState = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_state, "field 'tvTicketItemState'", TextView.class);
            target.ivTicketItemToUse = Utils.findRequiredViewAsType(source, R.id.iv_ticket_item_to_use, "field 'ivTicketItemToUse'", ImageView.class);
            target.rlTicketLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_layout, "field 'rlTicketLayout'", LinearLayout.class);
        }

        /**
         * Clears the holder's view references; a second call finds target null and throws
         * IllegalStateException.
         */
        @CallSuper
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvTicketItemName = null;
            target.tvTicketItemIndate = null;
            target.tvTicketItemSource = null;
            target.tvTicketItemPrice = null;
            target.tvTicketItemState = null;
            target.ivTicketItemToUse = null;
            target.rlTicketLayout = null;

            this.target = null;
        }
    }
}
