/*
 * Adapter that shows one page of a home widget's contents at a time and can rotate through the
 * pages. bindData copies every item into allContents, sets the page size from the widget's layout
 * value and shows the first page. nextPage moves pageIndex on and cuts the next window out of
 * allContents. getCount, getItem and getView read only that current window. A click turns the
 * row's index back into the item's absolute index in the full list, pageIndex * pageSize + index,
 * and hands that to HomeActionNavigator.openContent. ButterKnife fills ViewHolder's fields, and
 * ViewHolder_ViewBinding sets and clears those same fields.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.analytics.TrackingEvents;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class ListGridAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    /**
     * Full copy of the bound widget's contents, from which nextPage cuts each page.
     */
    private List<HomeBean.DetailDatasBean.ContentsBean> allContents = new ArrayList<>();
    /**
     * The window currently on screen. Every adapter callback and every click lookup indexes into
     * this list, not into allContents.
     */
    private List<HomeBean.DetailDatasBean.ContentsBean> pageContents = new ArrayList<>();
    /**
     * Items per page as set by bindData. It stays 0 until bindData runs.
     */
    private int pageSize = 0;
    /**
     * Zero-based number of the page shown. nextPage wraps it back to 0 after the last page.
     */
    private int pageIndex = 0;

    private Context context;
    private Activity activity;
    private String pageId;
    private String navTitle;
    private HomeBean.DetailDatasBean detailBean;
    private BaseFragment fragment;

    public ListGridAdapter(BaseFragment fragment, String pageId, String navTitle) {
        context = fragment.getContext();
        activity = fragment.getActivity();
        this.navTitle = navTitle;
        this.fragment = fragment;
        this.pageId = pageId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A non-empty layout string is parsed as the page size and capped at the number of items. An
     * empty layout puts every item on one page. For example, 10 items with layout "4" give
     * pageSize 4 and show items 0 to 3, and layout "20" is capped to 10. A layout that is not a
     * number makes parseInt throw NumberFormatException.
     */
    public final void bindData(HomeBean.DetailDatasBean datasBean) {
        detailBean = datasBean;
        List<HomeBean.DetailDatasBean.ContentsBean> contents = datasBean.getContents();
        allContents.clear();
        allContents.addAll(contents);
        List<HomeBean.DetailDatasBean.ContentsBean> items = detailBean.getContents();
        String layoutStr = detailBean.getLayout();
        int count = TextUtils.isEmpty(layoutStr) ? items.size() : Integer.parseInt(layoutStr);
        count = count > items.size() ? items.size() : count;
        pageSize = count;
        // The first page is a subList view of the bean's own list, while pages built by nextPage
        // are views of allContents.
        pageContents = contents.subList(0, count);
        notifyDataSetChanged();
    }

    /**
     * Worked example with 10 items and pageSize 4. The first call shows items 4 to 7. The second
     * shows items 8 and 9. On the third call 3 * 4 = 12 is at least 10, so pageIndex wraps to 0
     * and items 0 to 3 show again.
     */
    public final void nextPage() {
        pageIndex++;
        if (pageIndex * pageSize >= allContents.size()) {
            pageIndex = 0;
        }
        // the last page may hold fewer items than pageSize
        pageContents = allContents.subList(pageIndex * pageSize,
                Math.min((pageIndex + 1) * pageSize, allContents.size()));
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return pageContents.size();
    }

    @Override
    public final Object getItem(int position) {
        return pageContents.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position within the current page, not within the full content list.
        return position;
    }

    @Override
    public final View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_grid_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        pageContents.get(index).getResourceType();
        ImageLoader2.getInstance().loadImageWithPlaceholder(context, pageContents.get(index).getResourceUrl(),
                viewHolder.ivContent, R.drawable.holder_list);

        String position = pageContents.get(index).getPosition();
        String cornerImg = pageContents.get(index).getCornerImg();
        // A recycled row may still show a corner badge from an earlier item. All four badges are
        // hidden first, then only the current item's badge is shown.
        viewHolder.ivTopLeft.setVisibility(View.GONE);
        viewHolder.ivBottomLeft.setVisibility(View.GONE);
        viewHolder.ivTopRight.setVisibility(View.GONE);
        viewHolder.ivBottomRight.setVisibility(View.GONE);
        // Position "1" to "4" puts the badge at top-left, bottom-left, top-right or bottom-right.
        // A null position is switched on as "" so the switch does not throw, and it falls to the
        // default top-left. An empty cornerImg leaves all four badges hidden in every case.
        switch (position == null ? "" : position) {
            case "1":
                if (!TextUtils.isEmpty(cornerImg)) {
                    viewHolder.ivTopLeft.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImageWithColorPlaceholder(context, cornerImg, viewHolder.ivTopLeft);
                }
                break;
            case "2":
                if (!TextUtils.isEmpty(cornerImg)) {
                    viewHolder.ivBottomLeft.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImageWithColorPlaceholder(context, cornerImg, viewHolder.ivBottomLeft);
                }
                break;
            case "3":
                if (!TextUtils.isEmpty(cornerImg)) {
                    viewHolder.ivTopRight.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImageWithColorPlaceholder(context, cornerImg, viewHolder.ivTopRight);
                }
                break;
            case "4":
                if (!TextUtils.isEmpty(cornerImg)) {
                    viewHolder.ivBottomRight.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImageWithColorPlaceholder(context, cornerImg, viewHolder.ivBottomRight);
                }
                break;
            default: // 默认显示在左上角
                if (!TextUtils.isEmpty(cornerImg)) {
                    viewHolder.ivTopLeft.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadImageWithColorPlaceholder(context, cornerImg, viewHolder.ivTopLeft);
                }
                break;
        }
        viewHolder.tvTitle.setText(pageContents.get(index).getTitle());
        viewHolder.tvSubtitle.setText(pageContents.get(index).getSubTitle());
        viewHolder.rlMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the index within the page into the absolute item index. With pageIndex 2,
                // pageSize 4 and index 1, this gives 2 * 4 + 1 = 9. pageIndex is read when the
                // click happens, not when the row was bound.
                int contentIndex = pageIndex * pageSize + index;
                HomeActionNavigator.openContent(fragment, detailBean, contentIndex, pageId);
                // The tracked title comes from the current page's item at this row.
                EventTracker.track(context, TrackingEvents.ListGridEvent.getEventName(), pageContents.get(index).getTitle());
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind fills these fields by view id, so the view passed in must be an inflated
     * list_grid_layout row that contains every id below.
     */
    static class ViewHolder {
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        @BindView(R.id.rl_movie)
        RelativeLayout rlMovie;
        @BindView(R.id.iv_content)
        ImageView ivContent;
        @BindView(R.id.iv_top_left)
        ImageView ivTopLeft;
        @BindView(R.id.iv_top_right)
        ImageView ivTopRight;
        @BindView(R.id.iv_bottom_left)
        ImageView ivBottomLeft;
        @BindView(R.id.iv_bottom_right)
        ImageView ivBottomRight;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        TextView tvSubtitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds nine views onto a ViewHolder by id. findRequiredViewAsType fails if an id is missing
     * or the view has another type. unbind sets each of these fields back to null.
     */
    public static class ViewHolder_ViewBinding<T extends ListGridAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
            target.ivTopLeft = Utils.findRequiredViewAsType(source, R.id.iv_top_left, "field 'ivTopLeft'", ImageView.class);
            target.ivTopRight = Utils.findRequiredViewAsType(source, R.id.iv_top_right, "field 'ivTopRight'", ImageView.class);
            target.ivBottomLeft = Utils.findRequiredViewAsType(source, R.id.iv_bottom_left, "field 'ivBottomLeft'", ImageView.class);
            target.ivBottomRight = Utils.findRequiredViewAsType(source, R.id.iv_bottom_right, "field 'ivBottomRight'", ImageView.class);
            target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
            target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
            target.rlMovie = Utils.findRequiredViewAsType(source, R.id.rl_movie, "field 'rlMovie'", RelativeLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // The first unbind clears target at its end, so a second call fails here instead of
            // nulling the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ivContent = null;
            target.ivTopLeft = null;
            target.ivTopRight = null;
            target.ivBottomLeft = null;
            target.ivBottomRight = null;
            target.tvTitle = null;
            target.rlTitle = null;
            target.tvSubtitle = null;
            target.rlMovie = null;

            this.target = null;
        }
    }
}
