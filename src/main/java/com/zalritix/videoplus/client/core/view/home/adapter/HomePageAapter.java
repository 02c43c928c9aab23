/*
 * Shows a home page as one vertical RecyclerView list of sections. getItemViewType maps each
 * section's type string to a view type number, and onCreateViewHolder turns that number into a
 * layout and a HomeViewHolder inner holder. onBindViewHolder first sets the gray separators from
 * the section's separate value. It then fills the holder by its class: a banner carousel, grid
 * adapters (ThirdGridAdapter, ListGridAdapter) or a nested horizontal HorizontalRecleryAdapter.
 * Taps go to HomeActionNavigator.openContent with the page name, and some are also logged through
 * EventTracker or EventReporter. The public items list is filled from outside, so whoever changes
 * it has to notify the adapter.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.analytics.TrackingEvents;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.bean.home.HomeBean.DetailDatasBean;
import com.zalritix.videoplus.client.core.view.home.ui.HomeViewHolder;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.GlideImageLoader;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.widget.CustomBanner;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HomePageAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseFragment fragment;
    /**
     * Sections in display order; getItemViewType, onBindViewHolder and getItemCount all index this
     * list by adapter position.
     */
    public List<HomeBean.DetailDatasBean> items;
    /**
     * Outer instance needed to create the inner holder classes with holderFactory.new, and the
     * source of the shared inflater.
     */
    private HomeViewHolder holderFactory;
    private Context context;
    /**
     * Set on every banner bind, so it refers to the banner view bound most recently.
     */
    public CustomBanner bannerView;
    private int adHeight;
    /**
     * Passed to openContent and ListGridAdapter so that taps and reports carry the hosting page's
     * name.
     */
    private String pageName;

    /**
     * The fragment must already be attached, since getContext and getActivity are read here to
     * build the holder factory and measure the display.
     */
    public HomePageAapter(BaseFragment fragment, String pageName) {
        this.pageName = pageName;
        this.fragment = fragment;
        context = fragment.getContext();
        holderFactory = new HomeViewHolder(context);
        items = new ArrayList<>();
        // An ad image is a third of the display width high, the proportion of its layout (120dp
        // on a 360dp-wide phone).
        adHeight = fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;
    }

    /**
     * An empty list, a position outside the list and an unknown type all give 0, the banner type.
     * "smart" and "list" share 3, so both use the list holder; for example "vl" gives 9. These
     * numbers must match the cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size()==0||position<0||position >= items.size()) {
            return 0;
        }
        switch ((items.get(position).getType())) {
            case "banner":
                return 0;
            case "third":
                return 1;
            case "category":
                return 2;
            case "smart":
            case "list":
                return 3;
            case "ad":
                return 4;
            case "vf":
                return 6;
            case "topic":
                return 7;
            case "hf":
                return 8;
            case "vl":
                return 9;
            case "bl":
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Unknown numbers fall back to the banner holder, matching the fallback in getItemViewType.
     * Type 9 reuses the list layout but wraps it in a VlViewHolder, so it takes the vl branch when
     * bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return holderFactory.new BannerViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_banner, parent, false));
            case 1:
                return holderFactory.new ThirdViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_third, parent, false));
            case 2:
                return holderFactory.new CategoryViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_category, parent, false));
            case 3:
                return holderFactory.new ListViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_list, parent, false));
            case 4:
                return holderFactory.new AdViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_ad, parent, false));
            case 6:
                return holderFactory.new VfViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_vf, parent, false));
            case 7:
                return holderFactory.new TopicViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_topic, parent, false));
            case 8:
                return holderFactory.new HfViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_hf, parent, false));
            case 9:
                return holderFactory.new VlViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_list, parent, false));
            case 10:
                return holderFactory.new BlViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_bl, parent, false));
            default:
                return holderFactory.new BannerViewHolder(holderFactory.inflater.inflate(R.layout.fragment_home_banner, parent, false));
        }
    }

    /**
     * The holder is cast to BaseViewHolder before its class is checked, so every holder created
     * above must extend it to provide the two separator views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailDatasBean detail = items.get(position);
        HomeViewHolder.BaseViewHolder baseViewHolder = ((HomeViewHolder.BaseViewHolder) holder);
        // "none" hides both separators, "top" and "bottom" show only that one, and any other value
        // shows both. getSeparate() is called directly, so it must not be null.
        if(detail.getSeparate().equals("none")){
            baseViewHolder.grayTop.setVisibility(View.GONE);
            baseViewHolder.grayBottom.setVisibility(View.GONE);
        }else if(detail.getSeparate().equals("top")){
            baseViewHolder.grayTop.setVisibility(View.VISIBLE);
            baseViewHolder.grayBottom.setVisibility(View.GONE);
        }else if(detail.getSeparate().equals("bottom")){
            baseViewHolder.grayTop.setVisibility(View.GONE);
            baseViewHolder.grayBottom.setVisibility(View.VISIBLE);
        }else{
            baseViewHolder.grayTop.setVisibility(View.VISIBLE);
            baseViewHolder.grayBottom.setVisibility(View.VISIBLE);
        }
        // Image URLs, titles and subtitles are collected in the same loop, so index i of each list
        // describes the same content.
        if (holder instanceof HomeViewHolder.BannerViewHolder) {

            List<DetailDatasBean.ContentsBean> contents = detail.getContents();
            List<String> urlList = new ArrayList();
            List<String> titles = new ArrayList<>();
            List<String> subTitles = new ArrayList<>();
            for (DetailDatasBean.ContentsBean content : contents) {
                urlList.add(content.getResourceUrl());
                String title = content.getTitle();
                subTitles.add(content.getSubTitle());
                titles.add(title);
            }
            // Kept in the public bannerView field as well as in a local variable.
            bannerView = ((HomeViewHolder.BannerViewHolder) holder).bannerGuideContent;
            CustomBanner bannerGuideContent = ((HomeViewHolder.BannerViewHolder) holder).bannerGuideContent;
            bannerGuideContent.indicatorStyle = 5;
            bannerGuideContent.setBannerTitles(titles);//设置标题集合（当banner样式有显示title时）
            bannerGuideContent.setBannerSubTitles(subTitles);//设置副标题集合（当banner样式有显示title时）
            bannerGuideContent.setImageLoader(new GlideImageLoader());
            bannerGuideContent.setImages(urlList);
            bannerGuideContent.setDelayTime(4000);
            bannerGuideContent.setTitleGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // The listener treats the reported position as one higher than the contents index. For
            // example, position 1 opens and logs contents.get(0).
            bannerGuideContent.setOnBannerListener(new CustomBanner.OnBannerListener() {
                @Override
                public final void OnBannerClick(int position) {
                    if (contents != null && contents.size() > (position - 1) ) {
                        HomeActionNavigator.openContent(fragment, detail, position - 1,pageName);
                        DetailDatasBean.ContentsBean bean = contents.get(position - 1);
                        EventTracker.track(context, new String[]{"U_ClickBanner", "banner_name"}, bean.getTitle());
                    }
                }
            });
            // Started only after titles, loader, images, delay and listener are set, so the first
            // page shows with all of them.
            bannerGuideContent.start();


        } else if (holder instanceof HomeViewHolder.ThirdViewHolder) {
            // A new ThirdGridAdapter is made on every bind, so a reused holder never shows the
            // previous section's grid.
            List<DetailDatasBean.ContentsBean> contents = detail.getContents();
            NoScrollGridView thirdGridView = ((HomeViewHolder.ThirdViewHolder) holder).thirdGridView;
            ThirdGridAdapter adapter = new ThirdGridAdapter(context, contents);
            thirdGridView.setAdapter(adapter);

            // The grid position is used directly as the contents index, both for opening and for
            // the tracked title.
            thirdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HomeActionNavigator.openContent(fragment, detail, position,pageName);
                    EventTracker.track(context, new String[]{"U_ClickCo", "co_name"}, contents.get(position).getTitle());
                }
            });

        } else if (holder instanceof HomeViewHolder.AdViewHolder) {
            // The height is set on every bind because holders are reused, keeping each ad at
            // adHeight whatever its earlier layout params held.
            List<DetailDatasBean.ContentsBean> contents = detail.getContents();
            ImageView adIv = ((HomeViewHolder.AdViewHolder) holder).adIv;
            ViewGroup.LayoutParams para = adIv.getLayoutParams();
            para.height = adHeight;
            adIv.setLayoutParams(para);
            // With an empty contents list the image is not loaded and the click handler below
            // does nothing.
            if (contents.size() > 0) {
                ImageLoader2.getInstance().loadImageWithPlaceholder(context, contents.get(0).getResourceUrl(), R.drawable.holder_banner, adIv);
            }
            // The listener reads the same contents captured at this bind, so a tap opens this
            // section's first item.
            adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contents.size() > 0) {
                        HomeActionNavigator.openContent(fragment, detail, 0,pageName);
                        EventTracker.track(context, new String[]{"U_ClickAddPo", "addpo_name"}, contents.get(0).getTitle());
                    }
                }
            });

        } else if (holder instanceof HomeViewHolder.CategoryViewHolder) {
            // Only the first content entry is shown; the section title comes from setTitleText.
            List<DetailDatasBean.ContentsBean> contents = detail.getContents();
            TextView categoryTv = ((HomeViewHolder.CategoryViewHolder) holder).categoryTv;
            TextView categoryTitleTv = ((HomeViewHolder.CategoryViewHolder) holder).categoryTitleTv;
            TextView categorySubTv = ((HomeViewHolder.CategoryViewHolder) holder).categorySubTv;
            ImageView categoryIv = ((HomeViewHolder.CategoryViewHolder) holder).categoryIv;
            RelativeLayout rlMore = ((HomeViewHolder.CategoryViewHolder) holder).rlMore;
            HomeActionNavigator.setTitleText(categoryTv, detail);
            // The text and image are cleared when contents is empty, and a click on the image
            // then does nothing.
            if (contents.size() > 0) {
                categoryTitleTv.setText(contents.get(0).getTitle());
                categorySubTv.setText(contents.get(0).getSubTitle());
                ImageLoader2.getInstance().loadImageWithPlaceholder(context, contents.get(0).getResourceUrl(), R.drawable.holder_banner, categoryIv);
            } else {
                categoryTitleTv.setText("");
                categorySubTv.setText("");
                categoryIv.setImageResource(R.drawable.holder_banner);
            }

            // Wires the "more" area to the section's action through HomeActionNavigator.
            HomeActionNavigator.bindAction(context, detail.getTitle(), rlMore, detail,fragment);

            categoryIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contents.size() > 0) {
                        HomeActionNavigator.openContent(fragment, detail, 0,pageName);
                        EventTracker.track(context, TrackingEvents.CategoryEvent.getEventName(), contents.get(0).getTitle());
                    }

                }
            });

        } else if (holder instanceof HomeViewHolder.ListViewHolder) {
            // ListGridAdapter here is keyed by the section id. bindData runs after setAdapter, so
            // the adapter is already attached when it gets the data.
            NoScrollGridView listGridView = ((HomeViewHolder.ListViewHolder) holder).listGridView;
            RelativeLayout rlRefresh = ((HomeViewHolder.ListViewHolder) holder).rlRefresh;
            ListGridAdapter listGridAdapter = new ListGridAdapter(fragment,pageName,detail.getId());
            listGridView.setAdapter(listGridAdapter);
            listGridAdapter.bindData(detail);
            // The refresh area shows only when showFresh is exactly "1"; null would fail on
            // equals.
            if (detail.getShowFresh().equals("1")) {
                rlRefresh.setVisibility(View.VISIBLE);
            } else {
                rlRefresh.setVisibility(View.GONE);
            }
            // A refresh tap asks the grid adapter for its next page and reports a click for this
            // section id.
            rlRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listGridAdapter.nextPage();
                    EventReporter.reportClick(fragment,"",detail.getId(),3,-1);
                }
            });

        } else if (holder instanceof HomeViewHolder.VlViewHolder) {
            // A "list" type gives two columns and any other type gives three. The count is set
            // before the adapter is attached.
            NoScrollGridView listGridView = ((HomeViewHolder.VlViewHolder) holder).listGridView;
            if(detail.getType().equals("list")){
                listGridView.setNumColumns(2);
            }else{
                listGridView.setNumColumns(3);
            }
            RelativeLayout rlRefresh = ((HomeViewHolder.VlViewHolder) holder).rlRefresh;
            // Unlike the list branch, this passes the section type to ListGridAdapter instead of
            // the id.
            ListGridAdapter listGridAdapter = new ListGridAdapter(fragment,pageName,detail.getType());
            listGridView.setAdapter(listGridAdapter);
            listGridAdapter.bindData(detail);
            if (detail.getShowFresh().equals("1")) {
                rlRefresh.setVisibility(View.VISIBLE);
            } else {
                rlRefresh.setVisibility(View.GONE);
            }
            // Unlike the list branch, this refresh tap only pages the adapter and reports nothing.
            rlRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listGridAdapter.nextPage();
                }
            });

        } else if (holder instanceof HomeViewHolder.VfViewHolder) {
            // A nested horizontal list. A GridLayoutManager with span count 1 and horizontal
            // orientation lays the items out in a single row.
            HomeViewHolder.VfViewHolder vfHolder = ((HomeViewHolder.VfViewHolder) holder);
            HomeActionNavigator.setTitleText(vfHolder.left_text, detail);
            TextView more_text = vfHolder.more_text;
            HomeActionNavigator.bindAction(context, detail.getTitle(), more_text, detail,fragment);
            RecyclerView recyclerView = vfHolder.recyclerView;
            // With nested scrolling off, the inner list does not take part in the outer list's
            // nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);
            HorizontalRecleryAdapter adapter = new HorizontalRecleryAdapter(fragment);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(gridLayoutManager  );
            // The type passed here ("vf") is what HorizontalRecleryAdapter uses to pick the item
            // layout and placeholder.
            adapter.setData(detail, detail.getType());

        } else if (holder instanceof HomeViewHolder.HfViewHolder) {
            // Same setup as the vf branch, but the "hf" type makes the inner adapter use the hf
            // item layout and list placeholder.
            HomeViewHolder.HfViewHolder hfHolder = ((HomeViewHolder.HfViewHolder) holder);
            HomeActionNavigator.setTitleText(hfHolder.left_text, detail);
            TextView more_text = hfHolder.more_text;
            HomeActionNavigator.bindAction(context, detail.getTitle(), more_text, detail,fragment);
            RecyclerView recyclerView = hfHolder.recyclerView;
            recyclerView.setNestedScrollingEnabled(false);
            HorizontalRecleryAdapter adapter = new HorizontalRecleryAdapter(fragment);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setData(detail, detail.getType());


        } else if (holder instanceof HomeViewHolder.TopicViewHolder) {
            // The background image uses a transparent placeholder, so nothing shows until it
            // loads.
            HomeViewHolder.TopicViewHolder topicHolder = ((HomeViewHolder.TopicViewHolder) holder);
            HomeActionNavigator.setTitleText(topicHolder.top_text, detail);
            ImageView bgImg = topicHolder.bgImg;
            ImageLoader2.getInstance().loadImageWithPlaceholder(context, detail.getBackgroundImage(), com.galtetia.bj.calllib.R.color.transparent, bgImg);

            RecyclerView recyclerView = topicHolder.recyclerView;
            HorizontalRecleryAdapter adapter = new HorizontalRecleryAdapter(fragment);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(gridLayoutManager);
            // "vf" is passed whatever the section's own type is, so topic items use the vf item
            // layout. Nested scrolling is left as it is here.
            adapter.setData(detail, "vf");

        }else if (holder instanceof HomeViewHolder.BlViewHolder) {
            // A single-column grid with a title and a "more" link, and no refresh control.
            HomeViewHolder.BlViewHolder blHolder = ((HomeViewHolder.BlViewHolder) holder);
            HomeActionNavigator.setTitleText(blHolder.left_text, detail);

            TextView more_text = blHolder.more_text;
            HomeActionNavigator.bindAction(context, detail.getTitle(), more_text, detail,fragment);
            NoScrollGridView listGridView = blHolder.listGridView;
            listGridView.setNumColumns(1);
            ListGridAdapter listGridAdapter = new ListGridAdapter(fragment,pageName,detail.getType());
            listGridView.setAdapter(listGridAdapter);
            listGridAdapter.bindData(detail);
        }
    }


    /**
     * Equals the section count, so an empty items list shows nothing.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

}
