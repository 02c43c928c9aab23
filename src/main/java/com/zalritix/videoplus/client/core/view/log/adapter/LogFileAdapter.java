/*
 * Lists log files with a checkbox per row for multi-selection. LogFileItem pairs a File with a
 * checked flag, and that flag, not the CheckBox, holds the selection. setFiles, setEditMode,
 * selectAll and deselectAll change the data and then call notifyDataSetChanged. getView then shows
 * or hides each checkbox according to editMode and sets its state from the flag. Tapping a
 * checkbox only flips the flag and does not redraw, because the CheckBox has already toggled
 * itself.
 */
package com.zalritix.videoplus.client.core.view.log.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class LogFileAdapter extends BaseAdapter {

    /**
     * Rows are read by index from this list. setFiles swaps the reference and does not copy the
     * list.
     */
    public ArrayList<LogFileItem> files = new ArrayList<>();
    public boolean editMode = false;
    private Context context;

    public final void setFiles(ArrayList<LogFileItem> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    /**
     * Redrawing is needed so that every visible row shows or hides its checkbox for the new mode.
     */
    public final void setEditMode(boolean mode) {
        editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Marks each item checked, then redraws so every visible CheckBox picks up the new flag.
     */
    public final void selectAll() {
        Iterator<LogFileItem> iterator = files.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = true;
        }

        notifyDataSetChanged();
    }

    public final void deselectAll() {
        Iterator<LogFileItem> iterator = files.iterator();
        while (iterator.hasNext()) {
            iterator.next().checked = false;
        }

        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no item is unchecked.
     */
    public final boolean isAllSelected() {
        Iterator<LogFileItem> iterator = files.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().checked) {
                return false;
            }
        }

        return true;
    }

    public LogFileAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // As in BimsDataAdapter, every row reports id 0, and the ids are unused while hasStableIds
        // stays false.
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_log_file_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every call so a recycled row toggles the item it currently shows.
        holder.mCbLogFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Flips the flag of the item at the captured position. For example, a row bound at
                // position 3 toggles files.get(3). The CheckBox already toggled itself before the
                // listener ran, so no redraw is requested.
                if (files.get(position).checked) {
                    files.get(position).checked = false;
                } else {
                    files.get(position).checked = true;
                }
            }
        });
        
        // Outside edit mode the box is GONE, so it takes no space in the row.
        if (editMode) {
            holder.mCbLogFile.setVisibility(View.VISIBLE);
        } else {
            holder.mCbLogFile.setVisibility(View.GONE);
        }
        // The state is set explicitly on each call so a reused row does not keep the check state
        // of the item it showed before.
        if (files.get(position).checked) {
            holder.mCbLogFile.setChecked(true);
        } else {
            holder.mCbLogFile.setChecked(false);
        }

        // Only the file's name is shown, not its path.
        holder.mTvLogFileName.setText(files.get(position).file.getName());

        return view;
    }

    /**
     * Holds a row's name label and checkbox and is stored as the row view's tag for reuse.
     */
    class ViewHolder {
        @BindView(R.id.tv_log_file_item)
        TextView mTvLogFileName;
        @BindView(R.id.cb_log_file_item)
        CheckBox mCbLogFile;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static final class LogFileItem {
        public File file;
        /**
         * Starts unchecked. In this adapter only the checkbox listener, selectAll and deselectAll
         * change it.
         */
        public boolean checked = false;
        public LogFileItem(File file) {
            this.file = file;
        }
    }

    public static class ViewHolder_ViewBinding<T extends LogFileAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            // Both lookups are required and throw if the row layout lacks either id or has a
            // different widget type.
            target.mCbLogFile = Utils.findRequiredViewAsType(source, R.id.cb_log_file_item, "field 'mCbLogFile'", CheckBox.class);
            target.mTvLogFileName = Utils.findRequiredViewAsType(source, R.id.tv_log_file_item, "field 'mTvLogFileName'", TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // The first unbind nulls target, so a second one throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mCbLogFile = null;
            target.mTvLogFileName = null;

            this.target = null;
        }
    }
}
