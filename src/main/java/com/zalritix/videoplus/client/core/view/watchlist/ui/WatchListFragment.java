/*
 * Hosts three watch-list pages (today, recommend, friend) in a ViewPager joined to a TabLayout.
 * The fragments list and the titles list share indexes 0 to 2, and the page index is the basis for
 * analytics and exposure reports. The first page comes from the "watchlist" preference. A "cid"
 * argument of "1", "2" or "3" switches to page 0, 1 or 2 whenever the fragment becomes visible,
 * and is then cleared. Tab titles use custom views, which the tab listener restyles as tabs are
 * selected and unselected.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.core.view.watchlist.adapter.WatchListAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.widget.TabLayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here. onAttach supplies the context and colors, onCreateView binds the
 * views and builds the pager, and onResume or onHiddenChanged apply arguments and report exposure.
 */
public class WatchListFragment extends BaseFragment {
    @BindView(R.id.fragment_watchlist_tablayout)
    TabLayout fgWhTably;
    @BindView(R.id.fg_watchlist_ly_viewpager)
    ViewPager fgWhLyVp;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;

    /**
     * Saved in onAttach, and later used by initView for resources and inflation and by onClick to
     * start SearchActivity.
     */
    private Context context;
    private List<Fragment> fragments;
    private List<String> titles;
    private WatchListAdapter adapter;
    private WatchListTodayFragment todayFragment;
    private WatchListRecommendFragment recommendFragment;
    private WatchListFriendFragment friendFragment;

    /**
     * Stays -1 until initView sets it from the saved tab index. After that the page listener keeps
     * it equal to the selected page.
     */
    int currentPage = -1;
    private int savedTabIndex;

    /**
     * Both colors are resolved once in onAttach, before initView needs them for tab styling.
     */
    int selectedTabColor;
    int unselectedTabColor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        selectedTabColor = App.getInstance().getResources().getColor(R.color.white);
        unselectedTabColor = App.getInstance().getResources().getColor(R.color.textColor);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watchlist_layout, container, false);
        // Views must be bound before initView, which uses all three bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        todayFragment = new WatchListTodayFragment();
        recommendFragment = new WatchListRecommendFragment();
        friendFragment = new WatchListFriendFragment();
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(R.drawable.btn_search_big);

        // With three pages, a limit of 3 covers every neighbour, so the pager never destroys any
        // of the three child fragments.
        fgWhLyVp.setOffscreenPageLimit(3);
        fragments = new ArrayList<>();
        fragments.add(todayFragment);
        fragments.add(recommendFragment);
        fragments.add(friendFragment);

        titles = new ArrayList<>();
        titles.add(context.getResources().getString(R.string.watch_today));
        titles.add(context.getResources().getString(R.string.watch_recommend));
        titles.add(context.getResources().getString(R.string.watch_friend));

        fgWhTably.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        adapter = new WatchListAdapter(getChildFragmentManager(), fragments, titles);
        fgWhLyVp.setAdapter(adapter);
        fgWhLyVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept in sync so that onHiddenChanged knows which child to report.
                currentPage = position;
                if (position == 0) {
                    EventTracker.onEvent(getContext(), "U_Today");
                } else if (position == 1) {
                    EventTracker.onEvent(getContext(), "U_Guess");
                } else {
                    EventTracker.onEvent(getContext(), "U_Around");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        savedTabIndex = SharedPrefUtils.getInstance().getInt2(context, "watchlist");
        // The current item is set before setupWithViewPager, so the tabs are built with that page
        // already selected.
        fgWhLyVp.setCurrentItem(savedTabIndex);
        // Assigned directly because ViewPager does not call onPageSelected when the index equals
        // the current item. For example, a saved index of 0 would otherwise leave currentPage at
        // -1.
        currentPage = savedTabIndex;
        fgWhTably.setupWithViewPager(fgWhLyVp);

        // setupWithViewPager has just created one tab per adapter page, so this loop has to run
        // after it to replace each tab's view.
        for (int i = 0; i < fgWhTably.getTabCount(); i++) {
            TabLayout.Tab tab = fgWhTably.getTabAt(i);
            View view = LayoutInflater.from(context).inflate(R.layout.watchlist_tab, null);
            TextView tabTitle = (TextView) view.findViewById(R.id.tv_watchlist_title);
            tabTitle.setText(titles.get(i));
            tab.setCustomView(view);
            // Only tab 0 gets the selected style here: size 19 and the selected color.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextSize(19);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextColor(selectedTabColor);
            }
        }

        // The selected tab gets size 19 and the white color, and the tab being left gets size 16
        // and textColor.
        fgWhTably.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextSize(19);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextColor(selectedTabColor);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextSize(16);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_watchlist_title)).setTextColor(unselectedTabColor);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayoutUtil.setTabIndicatorMargins(fgWhTably, 5);
    }

    @OnClick({R.id.iv_right2})
    public void onClick() {
        // Started from the search icon that initView made visible.
        Intent oIntent = new Intent(context, SearchActivity.class);
        startActivity(oIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are applied on every resume, so a "cid" delivered while the fragment was in
        // the background switches the page when it comes back.
        onFragmentVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The exposure report uses the page current before onFragmentVisible below, which may
            // still switch pages based on "cid".
            if (currentPage != -1) {
                BaseFragment fragment;
                String position;
                if (currentPage == 0) {
                    fragment = todayFragment;
                    position = todayFragment.getRecId();
                } else if (currentPage == 1) {
                    fragment = recommendFragment;
                    position = recommendFragment.getRecId();
                } else {
                    fragment = friendFragment;
                    position = friendFragment.getRecId();
                }
                // The report carries the page name and rec id of the child that matches
                // currentPage.
                EventReporter.reportExposeKandan(fragment.getPageName(), position);
            }
        }
        if (!hidden) {
            onFragmentVisible();
            if (null != fgWhLyVp) {
                int currentPagePosition = fgWhLyVp.getCurrentItem();
                if (null != adapter) {
                    // The hidden state is passed on to the child at the pager's current position,
                    // as the adapter returns it, so that child can react to being shown again.
                    Fragment currentFragment = adapter.getItem(currentPagePosition);
                    if (null != currentFragment) {
                        currentFragment.onHiddenChanged(hidden);
                    }
                }
            }
        }
    }

    @Override
    public List<String> getArgKeys() {
        // Declares "cid" as the only argument key this fragment uses; onFragmentVisible reads it
        // from savedArgs.
        List<String> argKeys = new ArrayList<>();
        argKeys.add("cid");
        return argKeys;
    }

    @Override
    protected void onFragmentVisible() {
        // Mapping: "1" gives page 0, "2" gives page 1 and "3" gives page 2. Any other value, or no
        // value, leaves the page as it is.
        String categoryId = savedArgs.get("cid");
        if (categoryId != null) {
            if (categoryId.equals("1")) {
                fgWhLyVp.setCurrentItem(0);
            } else if (categoryId.equals("2")) {
                fgWhLyVp.setCurrentItem(1);
            } else if (categoryId.equals("3")) {
                fgWhLyVp.setCurrentItem(2);
            }
        }
        // Clearing makes each "cid" apply once, so later resumes do not keep forcing the same
        // page.
        savedArgs.clear();
    }
}
