/*
 * Hosts the home screen's tab strip: it requests the video class list, turns each returned
 * navigation into a pager tab, and shows the load outcome in a LoadResultView. onViewCreated
 * builds the presenter and the pager before loadVideoClasses runs, so the HotBaseView callbacks
 * find pagerAdapter already set. A pending "cid" value in savedArgs picks the starting tab, and
 * onFragmentVisible applies it whenever the fragment becomes visible or tabs arrive. Changes to
 * the hidden state are passed on to the pager's current page, so that page can pause or resume its
 * own work.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.UserBaseApi;
import com.zalritix.videoplus.client.core.api.VideoClassSubscriber;
import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;
import com.zalritix.videoplus.client.core.contract.home.HotBaseContract;
import com.zalritix.videoplus.client.core.home.CategoryPresenter;
import com.zalritix.videoplus.client.core.home.VideoClassCallback;
import com.zalritix.videoplus.client.core.retrofit.IVideoProductApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.home.adapter.HotFragmentPagerAdapter;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.TabLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotBaseFragment extends BaseFragment implements HotBaseContract.HotBaseView {
    /**
     * Captured in onAttach and used as the launch context for the activities started from onClick.
     */
    private Context context;
    private CategoryPresenter presenter;
    /**
     * Package-visible; its navigations list holds the tab data, which showVpData replaces as a
     * whole.
     */
    HotFragmentPagerAdapter pagerAdapter;
    @BindView(R.id.tl_navigation) TabLayout tlNavigation;
    @BindView(R.id.vp_fg) ViewPager vpFg;
    @BindView(R.id.load_result_view) LoadResultView loadResultView;
    @BindView(R.id.iv_right2) ImageView ivRight2;
    @BindView(R.id.iv_category) ImageView ivCategory;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before loadVideoClasses, which reads its vpModel and wraps the
        // presenter in the callback.
        presenter = new CategoryPresenter(this);
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(R.drawable.ic_filtersort);
        // Shows the loading state until showVpData, showLoadError or showNetworkError replaces it; state
        // 4 is the loaded state used on success.
        loadResultView.setState(0);
        // Uses the child fragment manager because the tab pages are fragments nested inside this
        // one.
        pagerAdapter = new HotFragmentPagerAdapter(getChildFragmentManager());
        vpFg.setAdapter(pagerAdapter);
        // The tabs are driven by the pager, so their titles follow whatever the adapter holds
        // after notifyDataSetChanged.
        tlNavigation.setupWithViewPager(vpFg);
        ivRight2.setVisibility(View.GONE);
        ivCategory.setVisibility(View.GONE);
        loadVideoClasses();
    }

    /**
     * Sends the "STBext" server config value as abilityString. The call runs on the IO scheduler
     * and delivers its result on the main thread, where VideoClassSubscriber hands it to the
     * callback built around the presenter. Each call starts a new request, and the retry click in
     * onClick reuses this method.
     */
    private void loadVideoClasses() {
        CategoryPresenter presenter = this.presenter;
        UserBaseApi model = presenter.vpModel;
        VideoClassCallback callback = new VideoClassCallback(presenter);
        ServerConfig.getInstance();
        String ability = ServerConfig.getConfig("STBext");
        Map<String, String> params = new HashMap<>();
        params.put("abilityString", ability);
        RetrofitClient.getInstance().getVideoProductApi().getVideoClassList(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new VideoClassSubscriber(model, IVideoProductApi.VP.getVideoClassList, callback));
    }

    /**
     * This is the parent page name; each HotFragment tab appends "." and its tab id to it, giving
     * names such as "3.<tabId>".
     */
    @Override public final String getPageName() {
        return "3";
    }

    /**
     * A single handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({ R.id.iv_category, R.id.iv_right2, R.id.iv_search, R.id.load_result_view })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            // Tapping the result view after an error shows the loading state again and repeats the
            // request.
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadVideoClasses();
                break;
            case R.id.iv_right2:
                startActivity(new Intent(context, FilterSortActivity.class));
                break;
            case R.id.iv_category:
                startActivity(new Intent(context, CategoryActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the adapter's tabs rather than merging with them.
     */
    @Override public final void showVpData(List<HotNavigationsBean> navigations) {
        loadResultView.setState(4);
        vpFg.setVisibility(View.VISIBLE);
        pagerAdapter.navigations.clear();
        pagerAdapter.navigations.addAll(navigations);
        pagerAdapter.notifyDataSetChanged();
        // The offscreen limit equals the tab count, so with 5 tabs up to 5 pages stay alive on
        // each side and switching tabs does not recreate their fragments.
        vpFg.setOffscreenPageLimit(navigations.size());
        // Runs only after the tabs exist, so a pending "cid" can now select its tab.
        onFragmentVisible();
        TabLayoutUtil.setTabIndicatorMargins(tlNavigation, 15);
    }

    @Override public final void showLoadError() {
        loadResultView.setState(2);
    }

    @Override public final void showNetworkError() {
        loadResultView.setState(3);
    }

    /**
     * On resume only a visible fragment applies pending arguments; a hidden one waits for
     * onHiddenChanged.
     */
    @Override public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentVisible();
        }
    }

    /**
     * The current page must be a BaseFragment. It is null until the pager has set a primary item,
     * and then nothing is reported or forwarded. When shown, exposure is reported under the
     * child's page name, not this fragment's.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BaseFragment currentPage = (BaseFragment) pagerAdapter.currentPrimaryItem;
        if (currentPage != null) {
            if (!hidden) {
                EventReporter.reportExpose(currentPage.getPageName());
                onFragmentVisible();
            }
            // Forwarded for both hiding and showing, so the child can stop or resume playback
            // itself.
            currentPage.onHiddenChanged(hidden);
        }
    }

    @Override public final void showCategories() {
    }

    /**
     * Declares "cid" as the only argument key that onFragmentVisible reads from savedArgs.
     */
    @Override public final List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        keys.add("cid");
        return keys;
    }

    @Override protected final void onFragmentVisible() {
        // With no tabs yet, pageArgs is left untouched so the "cid" survives until showVpData
        // calls this again.
        if (pagerAdapter.getCount() == 0) {
            return;
        }
        String cid = savedArgs.get("cid");
        if (cid != null) {
            // falls back to the first tab when no navigation matches the cid
            int position = 0;
            // Compares ids with equals in a linear scan; with tabs A, B and C and a cid equal to
            // C's id, position becomes 2.
            for (int i = 0; i < pagerAdapter.navigations.size(); i++) {
                if (pagerAdapter.navigations.get(i).getVideoClassId().equals(cid)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                vpFg.setCurrentItem(position);
            }
        }
        // Clearing after use means a cid selects a tab only once; later visibility changes keep
        // the tab the user chose.
        savedArgs.clear();
    }
}
