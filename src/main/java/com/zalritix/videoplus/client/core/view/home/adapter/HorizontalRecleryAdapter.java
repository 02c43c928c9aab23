/*
 * Adapter for the nested single-row lists of a home section. setData copies the section's contents
 * into the adapter's own list and stores a layout type. onCreateViewHolder reads that stored type,
 * so setData must run before the list creates holders. "hf" selects the hf item layout and list
 * placeholder, and any other value selects the vf layout. Binding loads the image, sets title and
 * subtitle, and opens the tapped content under the page name "home". A ButterKnife-style binding
 * class sets and clears the holder's three view fields.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.home.HomeBean.DetailDatasBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class HorizontalRecleryAdapter extends RecyclerView.Adapter{

    /**
     * Kept so that taps can pass the whole section to openContent along with the index.
     */
    DetailDatasBean dataBean;
    BaseFragment fragment;
    private String viewType;
    private List<DetailDatasBean.ContentsBean> items = new ArrayList<>();

    public HorizontalRecleryAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears before adding, so a repeat call replaces the items instead of appending.
     * getContents() must not be null for addAll.
     */
    public final void setData(DetailDatasBean dataBean, String viewType) {
        this.viewType = viewType;
        this.dataBean = dataBean;
        List<DetailDatasBean.ContentsBean> contents = dataBean.getContents();
        items.clear();
        items.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * The RecyclerView view type argument is ignored, so every holder in one adapter gets the same
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (this.viewType.equals("hf")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_hf_item, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_vf_item, parent, false);

        }
        RecyclerView.ViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = ((HistoryViewHolder) holder);
        DetailDatasBean.ContentsBean bean = items.get(position);

        // The default placeholder is the vertical one, and "hf" switches it to the list
        // placeholder to match its layout.
        int defRes = R.drawable.place_holder_vertical;
        if (viewType.equals("hf")) {
            defRes = R.drawable.holder_list;
        }
        ImageLoader2.getInstance().loadImageWithPlaceholder(fragment.getContext(), bean.getResourceUrl(), defRes, historyViewHolder.image);
        historyViewHolder.title.setText(bean.getTitle());
        historyViewHolder.subTitle.setText(bean.getSubTitle());
        historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the content at the position captured when binding, with the fixed page
                // name "home".
                HomeActionNavigator.openContent(fragment, dataBean, position,"home");
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Its three view fields are filled by ButterKnife.bind in the constructor from the inflated
     * item view.
     */
    public  class HistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.galtetia.bj.calllib.R.id.image)
        ImageView image;
        @BindView(garletro.link.core.R.id.title)
        TextView title;
        @BindView(R.id.subTitle)
        TextView subTitle;

        public HistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Looks up each of the three views as a required view of the stated type. unbind clears them
     * and the target, and a second unbind throws IllegalStateException.
     */
    public static class HistoryViewHolder_ViewBinding<T extends HorizontalRecleryAdapter.HistoryViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public HistoryViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.image = Utils.findRequiredViewAsType(source, com.galtetia.bj.calllib.R.id.image, "field 'image'", ImageView.class);
            target.title = Utils.findRequiredViewAsType(source, garletro.link.core.R.id.title, "field 'title'", TextView.class);
            target.subTitle = Utils.findRequiredViewAsType(source, com.zalritix.videoplus.client.hlj.R.id.subTitle, "field 'subTitle'", TextView.class);
        }

        @CallSuper
        @Override
        public void unbind() {
            T target = this.target;
            // target is null only after an earlier unbind, so this blocks clearing the bindings
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.image = null;
            target.title = null;
            target.subTitle = null;

            this.target = null;
        }
    }
}
