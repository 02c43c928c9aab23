/*
 * Backs a ListView with rows of key/value text pairs. getView inflates layout_bimskey_item only
 * when no row is offered for reuse, keeps the two TextViews in a ViewHolder stored as the row's
 * tag, and fills them from the BimsKeyValue at that position. The public items list is read on
 * every getCount and getView call, so a caller that replaces or edits it must call
 * notifyDataSetChanged afterwards. ViewHolder_ViewBinding is the ButterKnife binding whose
 * constructor looks up the holder's two TextViews and whose unbind clears them.
 */
package com.zalritix.videoplus.client.core.view.log.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import java.util.ArrayList;

public final class BimsDataAdapter extends BaseAdapter {

    /**
     * BimsDataFragment.showBimsData replaces this reference outright. An empty list yields zero
     * rows.
     */
    public ArrayList<BimsKeyValue> items = new ArrayList<>();
    private Context context;
    /**
     * Caches a row's two TextViews so that a reused row skips the view lookups.
     */
    static class ViewHolder {

        @BindView(R.id.tv_bims_key)
        TextView mKey;
        @BindView(R.id.tv_bims_value)
        TextView mValue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public BimsDataAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0. BaseAdapter's default hasStableIds() is false, so ids are not
        // used to track rows.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its holder is
        // attached as the tag. Otherwise the holder stored in that tag is read back.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_bimskey_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both texts are set on every call because a reused row still shows the previous item's
        // key and value.
        holder.mKey.setText(items.get(position).key);
        holder.mValue.setText(items.get(position).value);

        return view;
    }

    public final static class BimsKeyValue {
        String key;
        String value;

        public BimsKeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class ViewHolder_ViewBinding<T extends BimsDataAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            // findRequiredViewAsType throws if the id is missing or the view is another type, so
            // the row layout must contain both TextViews.
            target.mKey = Utils.findRequiredViewAsType(source, R.id.tv_bims_key, "field 'mKey'", TextView.class);
            target.mValue = Utils.findRequiredViewAsType(source, R.id.tv_bims_value, "field 'mValue'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // A second unbind fails here because the first one nulled target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mKey = null;
            target.mValue = null;

            this.target = null;
        }
    }
}
