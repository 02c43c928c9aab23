/*
 * Shows search results as poster cards and opens the play detail screen when one is tapped.
 * updateData swaps in a new program list together with the whole search response and rebinds
 * everything. Each bind fills the poster, the highlighted or plain title, the description and up
 * to four corner badges from one ProgramSeriesBean. A tap builds a PlayData from the bean, starts
 * the detail activity, and records the search both in an analytics event and in a click event that
 * carries the response's sid. searchKeyword is public and read only at tap time, so whatever value
 * it holds then is the value reported.
 */
package com.zalritix.videoplus.client.core.view.vod.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.umeng.analytics.MobclickAgent;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.HashMap;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {
    public String pendingKeyword = "";
    /**
     * Read when a result is tapped, both for the analytics map and for the click event's key.
     */
    public String searchKeyword;
    Context context;
    /**
     * Assigned only by updateData; the click report reads its sid.
     */
    SearchResultBean searchResult;
    private List<SearchResultBean.ProgramSeriesBean> programList;
    private LayoutInflater inflater;

    /**
     * The initial list must be non-null because getItemCount reads its size; searchResult stays
     * null until updateData runs.
     */
    public SearchResultAdapter(Context context, List<SearchResultBean.ProgramSeriesBean> programList) {
        this.context = context;
        this.programList = programList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores both references as given and rebinds the entire list.
     */
    public final void updateData(List<SearchResultBean.ProgramSeriesBean> list, SearchResultBean searchResult) {
        this.programList = list;
        this.searchResult = searchResult;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_search_result_item, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only one kind of holder is ever created, so this cast always matches.
        SearchResultViewHolder mHolder = ((SearchResultViewHolder) holder);
        final SearchResultBean.ProgramSeriesBean bean = this.programList.get(position);
        // The vertical poster is preferred; an empty or null address falls back to imgUrl.
        String url = TextUtils.isEmpty(bean.getVerticalPosterAddr()) ? bean.getImgUrl() : bean.getVerticalPosterAddr();
        ImageLoader2.getInstance().loadImageWithDefault(this.context, url, mHolder.mPoster);
        String hlContent = bean.getHlContent();
        // hlContent carries markup, so it is parsed as HTML; when it is empty the plain name is
        // shown instead.
        if (!TextUtils.isEmpty(hlContent)) {
            mHolder.mTitle.setText(Html.fromHtml(hlContent));
        } else {
            mHolder.mTitle.setText(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getDesc())) {
            // An ellipsis is added unless one is already there: "Great show" becomes "Great
            // show..." while "Great show..." stays as it is. An empty description clears the text
            // so that a recycled holder shows nothing.
            if (!bean.getDesc().endsWith("...")) {
                mHolder.mDesc.setText(bean.getDesc() + "...");
            } else {
                mHolder.mDesc.setText(bean.getDesc());
            }
        } else {
            mHolder.mDesc.setText("");
        }
        // All corners are hidden first because the holder may be recycled from another item; only
        // the positions found below are shown again.
        mHolder.mCorner1.setVisibility(View.GONE);
        mHolder.mCorner2.setVisibility(View.GONE);
        mHolder.mCorner3.setVisibility(View.GONE);
        mHolder.mCorner4.setVisibility(View.GONE);
        if (bean.getCorner() != null && bean.getCorner().size() > 0) {
            for (SearchResultBean.ProgramSeriesBean.CornerBean cornerBean : bean.getCorner()) {
                // Positions "1" and "4" go to corners 1 and 4, while "2" fills corner 3 and "3"
                // fills corner 2; any other value leaves its corner hidden.
                switch (cornerBean.getPosition()) {
                    case "1":
                        ImageLoader2.getInstance().loadImageOrHide(this.context, cornerBean.getCornerImg(), mHolder.mCorner1);
                        mHolder.mCorner1.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        ImageLoader2.getInstance().loadImageOrHide(this.context, cornerBean.getCornerImg(), mHolder.mCorner3);
                        mHolder.mCorner3.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        ImageLoader2.getInstance().loadImageOrHide(this.context, cornerBean.getCornerImg(), mHolder.mCorner2);
                        mHolder.mCorner2.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        ImageLoader2.getInstance().loadImageOrHide(this.context, cornerBean.getCornerImg(), mHolder.mCorner4);
                        mHolder.mCorner4.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        mHolder.mItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Log.d("SearchResultAdapter", "SearchType : " + bean.getSearchType());
                // Without a search type there is nothing to choose the player mode from, so a
                // short toast is shown and no screen is opened.
                if (!TextUtils.isEmpty(bean.getSearchType())) {
                    PlayData data = new PlayData();
                    // Any type other than vod, in any letter case, is treated as watchtv.
                    if (bean.getSearchType().equalsIgnoreCase("vod")) {
                        data.setVideoType("vod");
                    } else {
                        data.setVideoType("watchtv");
                    }
                    data.setProgramSetId(bean.getId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PlayData", data);
                    PlayDetailActivity.start(context, bundle, "首页", "搜索", bean.getName());
                    // The analytics map pairs the keyword that was searched with the title that
                    // was picked.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("text", searchKeyword);
                    map.put("result", bean.getName());
                    MobclickAgent.onEvent(context, "U_AppSearch", map);
                    // position is the value captured at bind time, so the reported slot is where
                    // the item sat when it was bound.
                    SearchResultAdapter.this.reportNDCieEvent(data, position);
                } else {
                    Toast.makeText(context, "数据加载错误，暂时无法播放！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a search click event from the play data, the keyword, the response sid and the list
     * slot, then reports it under the click category.
     */
    private void reportNDCieEvent(PlayData data, int position) {
        EventBean.Click_Search click = new EventBean.Click_Search();
        click.cid = data.getProgramSetId();
        click.key = searchKeyword;
        click.pid = data.getProgramId();
        click.uuid = data.getUuid();
        click.sid = searchResult.getSid();
        // Slots are 1-based after a fixed 7. prefix: the first item, at position 0, reports 7.1.
        click.widget_id = "7." + (position + 1);
        EventReporter.reportEvent("click", click);
    }

    @Override
    public int getItemCount() {
        // Sized by the list alone; nothing in searchResult affects the row count.
        return programList.size();
    }

    /**
     * Holder with the poster, title, description, click area and four corner image views, all
     * filled by id when it is built.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_searchresult_item_iv_poster)
        ImageView mPoster;
        @BindView(R.id.layout_searchresult_item_tv_title)
        TextView mTitle;
        @BindView(R.id.layout_searchresult_item_tv_desc)
        TextView mDesc;
        @BindView(R.id.layout_searchresult_item_content)
        LinearLayout mItemContent;
        @BindView(R.id.layout_searchresult_item_iv_corner1)
        ImageView mCorner1;
        @BindView(R.id.layout_searchresult_item_iv_corner2)
        ImageView mCorner2;
        @BindView(R.id.layout_searchresult_item_iv_corner3)
        ImageView mCorner3;
        @BindView(R.id.layout_searchresult_item_iv_corner4)
        ImageView mCorner4;

        public SearchResultViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Looks up all eight views by id and casts each one to its field type; unbind nulls them and
     * throws if it is called twice.
     */
    public static class SearchResultViewHolder_ViewBinding<T extends SearchResultAdapter.SearchResultViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public SearchResultViewHolder_ViewBinding(T t, View view) {
            this.target = t;
            t.mPoster = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_poster, "field 'mPoster'", ImageView.class);
            t.mTitle = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_tv_title, "field 'mTitle'", TextView.class);
            t.mDesc = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_tv_desc, "field 'mDesc'", TextView.class);
            t.mItemContent = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_content, "field 'mItemContent'", LinearLayout.class);
            t.mCorner1 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner1, "field 'mCorner1'", ImageView.class);
            t.mCorner2 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner2, "field 'mCorner2'", ImageView.class);
            t.mCorner3 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner3, "field 'mCorner3'", ImageView.class);
            t.mCorner4 = Utils.findRequiredViewAsType(view, R.id.layout_searchresult_item_iv_corner4, "field 'mCorner4'", ImageView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T t = this.target;
            if (t == null) throw new IllegalStateException("Bindings already cleared.");
            t.mPoster = null;
            t.mTitle = null;
            t.mDesc = null;
            t.mItemContent = null;
            t.mCorner1 = null;
            t.mCorner2 = null;
            t.mCorner3 = null;
            t.mCorner4 = null;
            this.target = null;
        }
    }
}
