package com.zalritix.videoplus.client.core.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.hlj.R;

import java.util.List;

/**
 * Grid of navigation tabs on the category screen. One instance shows the visible tabs (showing ==
 * true), the other the hidden ones. In edit mode a visible tab is hidden by a tap; a hidden tab is
 * restored by a tap. A long press on a visible tab enters edit mode and starts a drag.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * The list on screen; setData replaces it, CategoryActivity reads and extends it directly.
     */
    public List<NavigationsBean> items;
    private Context context;
    private final boolean showing;
    private boolean editMode = false;

    public ItemActionListener itemActionListener;
    public ItemLongPressListener itemLongPressListener;
    public EditToggleListener editToggleListener;

    public CategoryAdapter(List<NavigationsBean> items, Context context, boolean showing) {
        this.items = items;
        this.context = context;
        this.showing = showing;
    }

    public final void setData(List<NavigationsBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Moves one tab inside the list; used by the drag listener while an item is dragged over
     * another.
     */
    public final void moveItem(int from, int to) {
        NavigationsBean bean = items.remove(from);
        items.add(to, bean);
        notifyItemMoved(from, to);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int position) {
        final NavigationsBean bean = items.get(position);
        holder.tvName.setText(bean.getName());
        // The hidden list always offers the restore icon; the visible list only in edit mode.
        if (showing) {
            holder.ivAction.setImageResource(R.drawable.ic_close);
            holder.ivAction.setVisibility(editMode ? View.VISIBLE : View.GONE);
        } else {
            holder.ivAction.setImageResource(R.drawable.ic_add);
            holder.ivAction.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((editMode || !showing) && itemActionListener != null) {
                    itemActionListener.onItemAction(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!showing) {
                    return false;
                }
                if (!editMode && editToggleListener != null) {
                    editToggleListener.onEditToggle();
                }
                if (itemLongPressListener != null) {
                    itemLongPressListener.onItemLongPress(v, bean);
                }
                return true;
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivAction;

        ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_category_name);
            ivAction = (ImageView) view.findViewById(R.id.iv_category_action);
        }
    }

    public interface ItemActionListener {
        void onItemAction(int position);
    }

    public interface ItemLongPressListener {
        void onItemLongPress(View view, NavigationsBean bean);
    }

    public interface EditToggleListener {
        void onEditToggle();
    }
}
