/*
 * Drives a three-row search list: row 0 shows or hides a no-result message, row 1 lays out hot
 * keyword tags in a flow layout, and row 2 lists saved search history read from the database. The
 * two boolean flags are the shared state; setNoResultVisible and setEditMode change them and then
 * ask RecyclerView to rebind only the row that depends on them. Taps on tags, history entries, the
 * net-search button and the edit toggle all go to the single ItemClickListener, which every click
 * handler dereferences without a null check. Deleting a history entry writes to the database at
 * once and then rebinds every row, which re-reads the history.
 */
package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.vod.SearchHistoryBean;
import com.zalritix.videoplus.client.core.dao.SearchHistoryDbManager;
import com.zalritix.videoplus.client.greendao.SearchHistoryBeanDao;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Keywords for row 1; they are read only while that row is bound, so changes show up only
     * after the adapter is notified.
     */
    public List<String> hotTags = new ArrayList<>();
    /**
     * Receives every tap from all three rows; each click handler calls it directly, so it has to
     * be set before any row can be tapped.
     */
    public ItemClickListener listener;
    private Context context;
    /**
     * Read when row 0 is bound: true shows the no-result message, false collapses the whole row.
     */
    private boolean isNoResultIVVisible = false;
    /**
     * When true, row 2 shows a delete icon on each history entry and the toggle shows the cancel
     * label; both the adapter and the history holder's toggle change it.
     */
    private boolean editMode = false;

    public SearchMultiItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        isNoResultIVVisible = false;
    }

    /**
     * Only row 0 reads this flag, so only that row is rebound rather than the whole list.
     */
    public final void setNoResultVisible(boolean isVisible) {
        isNoResultIVVisible = isVisible;
        notifyItemRangeChanged(0, 1);
    }

    /**
     * Rebinds row 2 alone, which re-runs the history query and redraws each entry with or without
     * its delete icon.
     */
    public final void setEditMode(boolean param) {
        editMode = param;
        notifyItemRangeChanged(2, 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each fixed position has its own view type equal to its index; the default branch is not
        // reached while getItemCount returns 3.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                break;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0, 1 and 2 from getItemViewType map to the no-result, hot-tag and history
        // layouts.
        if (viewType == 0) {
            return new SearchResultNullViewHolder(inflater.inflate(R.layout.layout_search_result_null, parent, false));
        } else if (viewType == 1) {
            return new HotTagsViewHolder(inflater.inflate(R.layout.layout_search_hottags, parent, false));
        } else if (viewType == 2) {
            return new SearchHistroyViewHolder(inflater.inflate(R.layout.layout_search_history, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultNullViewHolder) {
            // The item view is hidden along with its children so that the row takes no space when
            // the search did find results.
            if (isNoResultIVVisible) {
                ((SearchResultNullViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                ((SearchResultNullViewHolder) holder).mSearchResultNull.setVisibility(View.VISIBLE);
                if (TextUtils.equals("jsvip", "HLJ")) {
                    ((SearchResultNullViewHolder) holder).mSearchNet.setVisibility(View.VISIBLE);
                }
            } else {
                ((SearchResultNullViewHolder) holder).itemView.setVisibility(View.GONE);
                ((SearchResultNullViewHolder) holder).mSearchResultNull.setVisibility(View.GONE);
                ((SearchResultNullViewHolder) holder).mSearchNet.setVisibility(View.GONE);
            }
        } else if (holder instanceof HotTagsViewHolder) {
            ((HotTagsViewHolder) holder).mHotTags.removeAllViews();
            // Tag views are removed and rebuilt on every bind, so a recycled holder never keeps
            // tags from an earlier list.
            for (int i = 0; i < hotTags.size(); i++) {
                TextView tv = (TextView) inflater.inflate(R.layout.layout_hottags_item, null);
                // Colour depends only on the tag's index: with five tags, the first three are red,
                // orange and yellow and the last two fall to gray.
                switch (i) {
                    case 0:
                        tv.setTextColor(context.getResources().getColorStateList(R.color.selector_hottag_color_red));
                        tv.setBackgroundResource(R.drawable.selector_hottag_bg_red);
                        break;
                    case 1:
                        tv.setTextColor(context.getResources().getColorStateList(R.color.selector_hottag_color_orange));
                        tv.setBackgroundResource(R.drawable.selector_hottag_bg_orange);
                        break;
                    case 2:
                        tv.setTextColor(context.getResources().getColorStateList(R.color.selector_hottag_color_yellow));
                        tv.setBackgroundResource(R.drawable.selector_hottag_bg_yellow);
                        break;
                    default:
                        tv.setTextColor(context.getResources().getColorStateList(R.color.selector_hottag_color_gray));
                        tv.setBackgroundResource(R.drawable.selector_hottag_bg_gray);
                        break;
                }
                // Copied into a final local so each click handler reports its own tag.
                final String tag = hotTags.get(i);
                tv.setText(tag);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        listener.onKeywordClick(tag);
                    }
                });
                ((HotTagsViewHolder) holder).mHotTags.addView(tv);
            }
        } else if (holder instanceof SearchHistroyViewHolder) {
            ((SearchHistroyViewHolder) holder).mSearchHistoryLayout.removeAllViews();
            // The history is queried on every bind of row 2, newest UpdateTime first, so any
            // change to the table appears after the next notify.
            final List<SearchHistoryBean> histories = SearchHistoryDbManager.getInstance().searchHistoryDao.queryBuilder().orderDesc(SearchHistoryBeanDao.Properties.UpdateTime).list();
            // With no saved history the row is hidden, and neither entries nor toggle text are
            // set.
            if (histories.size() > 0) {
                ((SearchHistroyViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                for (int i = 0; i < histories.size(); i++) {
                    final SearchHistoryBean historyBean = histories.get(i);
                    View layout = inflater.inflate(R.layout.layout_search_history_item, null);
                    TextView keywordTV = (TextView) layout.findViewById(R.id.layout_serach_history_item_keyword_tv);
                    keywordTV.setText(historyBean.getKeyword());
                    ImageView deleteIV = (ImageView) layout.findViewById(R.id.delete_history_item_iv);
                    deleteIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // The row is removed from the database at once; the local list is the
                            // snapshot taken at bind time and is left unchanged.
                            SearchHistoryDbManager.getInstance().searchHistoryDao.delete(historyBean);
                            // A snapshot size of 1 means the entry just deleted was the last one,
                            // so edit mode is switched off and the listener is told before the
                            // now-empty row is redrawn.
                            if (histories.size() == 1) {
                                listener.onDeleteModeChanged(false);
                                setEditMode(false);
                            }
                            // Rebinds all rows so that row 2 re-reads the table and drops the
                            // deleted entry.
                            notifyDataSetChanged();
                        }
                    });
                    // The toggle text is rewritten for each entry, always to the label matching
                    // the current edit mode.
                    if (editMode) {
                        deleteIV.setVisibility(View.VISIBLE);
                        ((SearchHistroyViewHolder) holder).mDeleteHistoryBtn.setText(context.getString(R.string.cancel));
                    } else {
                        deleteIV.setVisibility(View.GONE);
                        ((SearchHistroyViewHolder) holder).mDeleteHistoryBtn.setText(context.getString(R.string.delete));
                    }
                    // Tapping an entry anywhere but its delete icon reports its keyword to the
                    // listener.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            listener.onKeywordClick(historyBean.getKeyword());
                        }
                    });
                    ((SearchHistroyViewHolder) holder).mSearchHistoryLayout.addView(layout);
                }
            } else {
                ((SearchHistroyViewHolder) holder).itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list always has exactly these three rows; empty content is handled by hiding a row,
        // not by removing it.
        return 3;
    }

    /**
     * Holder for row 0; ButterKnife fills its fields by view id when it is built.
     */
    public class SearchResultNullViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_result_null_tv)
        TextView mSearchResultNull;
        @BindView(R.id.btn_search_net)
        Button mSearchNet;

        public SearchResultNullViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Forwards a tap on the net-search button to the listener.
         */
        @OnClick(R.id.btn_search_net)
        public void onClick() {
            listener.onNetSearchClick();
        }
    }

    public class HotTagsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hottags_flowlayout)
        FlowLayout mHotTags;

        /**
         * Spacing between tags is set once, when the holder is built, with the same dimension used
         * for both directions.
         */
        public HotTagsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mHotTags.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.dimen_10));
            mHotTags.setVerticalSpacing(context.getResources().getDimensionPixelSize(R.dimen.dimen_10));
        }
    }

    public class SearchHistroyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_history_tv)
        TextView mDeleteHistoryBtn;
        @BindView(R.id.search_history_ll)
        LinearLayout mSearchHistoryLayout;

        public SearchHistroyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Flips edit mode, rebinds row 2 through setEditMode, then reports the new mode to the
         * listener.
         */
        @OnClick(R.id.delete_history_tv)
        public void onClick(View v) {
            if (editMode) {
                editMode = false;
            } else {
                editMode = true;
            }
            setEditMode(editMode);
            listener.onDeleteModeChanged(editMode);
        }
    }

    /**
     * Callbacks for keyword taps from tags or history, for edit-mode changes and for the
     * net-search button.
     */
    public interface ItemClickListener {
        void onKeywordClick(String keyword);

        void onDeleteModeChanged(boolean param);

        void onNetSearchClick();
    }

    /**
     * Binds the row 0 holder's two fields by view id and routes button clicks to its onClick
     * through a debouncing listener; unbind undoes both.
     */
    public static class SearchResultNullViewHolder_ViewBinding<T extends SearchMultiItemAdapter.SearchResultNullViewHolder> implements Unbinder {
        protected T target;
        private View clickView;

        @UiThread
        public SearchResultNullViewHolder_ViewBinding(final T t, View view) {
            this.target = t;
            t.mSearchResultNull = Utils.findRequiredViewAsType(view, R.id.search_result_null_tv, "field 'mSearchResultNull'", TextView.class);
            View view1 = Utils.findRequiredView(view, R.id.btn_search_net, "field 'mSearchNet' and method 'onClick'");
            t.mSearchNet = Utils.castView(view1, R.id.btn_search_net, "field 'mSearchNet'", Button.class);
            this.clickView = view1;
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    t.onClick();
                }
            });
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            // A second unbind finds target already null and throws rather than silently clearing
            // nothing.
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            t.mSearchResultNull = null;
            t.mSearchNet = null;
            // Removing the click listener drops the reference from the view back to the holder.
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.target = null;
        }
    }

    /**
     * Binds the hot-tag holder's flow layout by id; there is no click handling to undo.
     */
    public static class HotTagsViewHolder_ViewBinding<T extends SearchMultiItemAdapter.HotTagsViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public HotTagsViewHolder_ViewBinding(T t, View view) {
            this.target = t;
            t.mHotTags = Utils.findRequiredViewAsType(view, R.id.hottags_flowlayout, "field 'mHotTags'", FlowLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            t.mHotTags = null;
            this.target = null;
        }
    }

    /**
     * Same scheme for the history holder: the toggle view is both a field and the click target,
     * and the clicked view is passed on to onClick.
     */
    public static class SearchHistroyViewHolder_ViewBinding<T extends SearchMultiItemAdapter.SearchHistroyViewHolder> implements Unbinder {
        protected T target;
        private View clickView;

        @UiThread
        public SearchHistroyViewHolder_ViewBinding(final T t, View view) {
            this.target = t;
            View view1 = Utils.findRequiredView(view, R.id.delete_history_tv, "field 'mDeleteHistoryBtn' and method 'onClick'");
            t.mDeleteHistoryBtn = Utils.castView(view1, R.id.delete_history_tv, "field 'mDeleteHistoryBtn'", TextView.class);
            this.clickView = view1;
            view1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public final void doClick(View v) {
                    t.onClick(v);
                }
            });
            t.mSearchHistoryLayout = Utils.findRequiredViewAsType(view, R.id.search_history_ll, "field 'mSearchHistoryLayout'", LinearLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            t.mDeleteHistoryBtn = null;
            t.mSearchHistoryLayout = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.target = null;
        }
    }
}
