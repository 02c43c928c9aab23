package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.vod.FilterSortResultBean;
import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filter screen list: one row per filter category, its options side by side, one option chosen per
 * row. The choices are kept in selectedFilters (category key to option value) and, for the
 * "sortType" row, the option's name in sortName.
 */
public class FilterSortAdapter extends RecyclerView.Adapter<FilterSortAdapter.ViewHolder> {
    public List<FilterSortResultBean> data = new ArrayList<>();
    public Map<String, String> selectedFilters = new HashMap<>();
    public String sortName;
    private Context context;
    /**
     * Chosen option index per row.
     */
    private SparseIntArray selectedIndexes = new SparseIntArray();

    public FilterSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * Chooses the option at the given index in every row (rows with fewer options keep none).
     */
    public final void setSelectedPosition(int position) {
        selectedFilters.clear();
        selectedIndexes.clear();
        sortName = null;
        for (int row = 0; row < data.size(); row++) {
            List<FilterSortResultBean.ValueBean> values = data.get(row).getValues();
            if (values != null && position < values.size()) {
                select(row, position);
            }
        }
        notifyDataSetChanged();
    }

    private void select(int row, int index) {
        FilterSortResultBean category = data.get(row);
        FilterSortResultBean.ValueBean value = category.getValues().get(index);
        selectedIndexes.put(row, index);
        selectedFilters.put(category.getKey(), value.getValue());
        if ("sortType".equals(category.getKey())) {
            sortName = value.getName();
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final int row = position;
        FilterSortResultBean category = data.get(row);
        holder.tvTitle.setText(category.getName());
        holder.llValues.removeAllViews();
        List<FilterSortResultBean.ValueBean> values = category.getValues();
        if (values == null) {
            return;
        }
        int selected = selectedIndexes.get(row, -1);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < values.size(); i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(values.get(i).getName());
            option.setPadding(padding, padding, padding, padding);
            option.setTextColor(ContextCompat.getColor(context, i == selected ? R.color.textColorPrimary : R.color.textColor));
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(row, index);
                    notifyItemChanged(row);
                }
            });
            holder.llValues.addView(option);
        }
    }

    @Override
    public final int getItemCount() {
        return data.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout llValues;

        ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_filter_title);
            llValues = (LinearLayout) view.findViewById(R.id.ll_filter_values);
        }
    }
}
