/*
 * Home screen showing a tab strip over a ViewPager of category pages. On view creation it builds
 * an empty pager, then requests the navigation list from the DMS API on an io thread;
 * showCategories then reads the visible navigations from the database into the pager and restores
 * the selected tab. LoadResultView shows state 0 while loading, 4 on success, 2 on load error and
 * 3 on network error, and tapping it retries. EventBus events 1019 and 1022 rebuild the pager and
 * reload, and visibility changes of this fragment are forwarded to the current page.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.HomeModel;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.HomeModel.NavigationSaver;
import com.zalritix.videoplus.client.core.contract.home.HotBaseContract;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.dao.BottomTabCache;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.home.CategoryPresenter;
import com.zalritix.videoplus.client.core.home.CategoryPresenter.CategoryListCallback;
import com.zalritix.videoplus.client.core.retrofit.IDmsApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.home.adapter.HomeFragmentPagerAdapter;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.VideoUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.TabLayoutUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements HotBaseContract.HotBaseView {
    @BindView(R.id.tl_navigation)
    TabLayout tlNavigation;
    @BindView(R.id.vp_fg)
    ViewPager vpFg;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    public HomeFragmentPagerAdapter pagerAdapter;

    private CategoryPresenter presenter;

    /**
     * Kept from onAttach and used to start the search, filter, category and coupon screens.
     */
    private Context context;
    /**
     * Tab position saved when the category screen opens; showCategories uses it to reselect a tab
     * after the reload.
     */
    private int selectedTabIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy; onEventMain receives the events while the fragment
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CategoryPresenter(this);
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(R.drawable.ic_filtersort);

        // The pager must exist before loading, because showCategories fills
        // pagerAdapter.navigations.
        setupViewPager();

        loadNavigations();
        showCoupon();
    }

    // requests the navigation list; the result is saved and then reported back through the presenter
    private void loadNavigations() {
        // The fetched list is saved through NavigationSaver before the callback hears
        // back, so showCategories can read it from the database.
        CategoryPresenter presenter = this.presenter;
        HomeModel model = presenter.categoryModel;
        CategoryListCallback callback = new CategoryListCallback(presenter);
        ServerConfig.getInstance();
        String ability = ServerConfig.getConfig("STBext");
        String tabbarId = BottomTabCache.getInstance().getTabbarId("home");
        // Concatenation turns the current uid into the string value the parameter map needs.
        String userId = "" + UserInfoDbManager.getInstance().getCurrentUid();
        Map<String, String> params = new HashMap<>();
        params.put("abilityString", ability);
        params.put("tabbarId", tabbarId);
        params.put("navVersion", "1");
        params.put("userId", userId);
        // Work runs on Schedulers.io while NavigationSaver and ApiSubscriber run on the main
        // thread, so the callback can touch views.
        RetrofitClient.getInstance().getDmsApi().getNavigateList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new NavigationSaver(model)).subscribe(new ApiSubscriber(model, IDmsApi.DMS.getNavigateList, callback));
    }

    private void setupViewPager() {
        // State 0 is set before each load and replaced by 4, 2 or 3 when the result arrives.
        loadResultView.setState(0);
        // A new adapter on the child fragment manager replaces any previous one, so each rebuild
        // starts with an empty navigation list.
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager());
        vpFg.setAdapter(pagerAdapter);
        tlNavigation.setupWithViewPager(vpFg);
    }

    private void removeChildFragments() {
        // Removes every child fragment in one transaction before a rebuild so pages of the old
        // adapter are not left attached; null entries in the list are skipped.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        final FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for(Fragment fragment : fragmentList) {
            if (null != fragment) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
    }

    @OnClick({R.id.load_result_view, R.id.iv_search, R.id.iv_right2, R.id.iv_category})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadNavigations();
                break;
            case R.id.iv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.iv_right2:
                startActivity(new Intent(context, FilterSortActivity.class));
                break;
            case R.id.iv_category:
                startActivity(new Intent(context, CategoryActivity.class));
                // Stored when leaving for the category screen so the same tab can be reselected
                // after the 1019 rebuild.
                selectedTabIndex = tlNavigation.getSelectedTabPosition();
                break;

            default:
                break;
        }
    }

    @Override
    public final void showCategories() {
        loadResultView.setState(4);
        vpFg.setVisibility(View.VISIBLE);
        List<NavigationsBean> visibleNavigations = NavigationDbManager.getInstance().loadVisibleNavigations();
        pagerAdapter.navigations.clear();
        pagerAdapter.navigations.addAll(visibleNavigations);
        pagerAdapter.notifyDataSetChanged();
        // restore the previously selected tab, or select the last tab if it no longer exists
        if (visibleNavigations.isEmpty()) {
            // no tabs to select
        } else if (visibleNavigations.size() <= selectedTabIndex) {
            tlNavigation.getTabAt(visibleNavigations.size() - 1).select();
        } else {
            tlNavigation.getTabAt(selectedTabIndex).select();
        }
        // Setting the limit to the tab count keeps every page alive rather than recreating it on
        // swipe.
        vpFg.setOffscreenPageLimit(visibleNavigations.size());
        // Applies any pending cid argument now that the pager has pages.
        onFragmentVisible();
        TabLayoutUtil.setTabIndicatorMargins(tlNavigation, 15);
    }

    @Override
    public final void showVpData(List<HotNavigationsBean> navigations) {

    }

    @Override
    public final void showLoadError() {
        loadResultView.setState(2);
    }

    @Override
    public final void showNetworkError() {
        loadResultView.setState(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        switch (event.type) {
            // Rebuild order matters: remove old children, create a new adapter, then request. 1022
            // does the same and also checks for a coupon.
            case 1019:
                Log.i("Home", "onEventMain:" + event.type);
                removeChildFragments();
                setupViewPager();
                loadNavigations();
                break;
            case 1022:
                Log.i("Home", "onEventMain:" + event.type);
                removeChildFragments();
                setupViewPager();
                loadNavigations();
                showCoupon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, since onHiddenChanged handles visibility then; onPause mirrors
        // this check.
        if(!isHidden()) {
            notifyPageVisibility(true);
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!isHidden()) {
            notifyPageVisibility(false);
        }
    }

    /**
     * Forwards visibility to the current page: HomePageFragment gets the flag itself, HotFragment
     * gets its inverse as a hidden flag, and any other page or null is ignored.
     */
    private void notifyPageVisibility(boolean isVisible) {
        if(pagerAdapter.currentFragment != null) {
            if(pagerAdapter.currentFragment instanceof HomePageFragment) {
                ((HomePageFragment) pagerAdapter.currentFragment).dispatchVisibility(isVisible);
            } else if(pagerAdapter.currentFragment instanceof HotFragment) {
                ((HotFragment) pagerAdapter.currentFragment).onHiddenChanged(!isVisible);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notifyPageVisibility(!hidden);
        // On showing, reports an exposure under the current page's name, applies a pending cid and
        // passes the hidden state on to the page.
        BaseFragment selectedFragment = (BaseFragment) pagerAdapter.currentFragment;
        if(!hidden && selectedFragment != null) {
            EventReporter.reportExpose(selectedFragment.getPageName());
            onFragmentVisible();
            selectedFragment.onHiddenChanged(hidden);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final List<String> getArgKeys() {
        // cid is the only key read back, in onFragmentVisible.
        List<String> keys = new ArrayList<>();
        keys.add("cid");
        return keys;
    }

    // switch to the tab whose navigateId matches the saved "cid" argument, falling back to the first tab
    @Override
    protected final void onFragmentVisible() {
        // Args are cleared only once the pager has pages, so a cid that arrives before loading
        // finishes waits for showCategories. With ids [10,20,30], cid "20" gives index 1, and an
        // unknown cid runs index to 3, which resets to 0.
        if(pagerAdapter.getCount() != 0) {
            String cid = savedArgs.get("cid");
            if(cid != null) {
                int index = 0;
                while (index < pagerAdapter.navigations.size()
                        && !pagerAdapter.navigations.get(index).getNavigateId().equals(cid)) {
                    index++;
                }
                if (index >= pagerAdapter.navigations.size()) {
                    index = 0;
                }
                if(index != -1) {
                    vpFg.setCurrentItem(index);
                }
            }
            savedArgs.clear();
        }
    }

    @Override
    public final String getPageName() {
        return "1";
    }

    private void showCoupon() {
        // When a coupon URL exists, opens CouponActivity with a fade and then blanks the URL on
        // the returned user bean.
        if(VideoUtils.hasCouponUrl()) {
            UserInfoBean currentUser = UserInfoDbManager.getInstance().getCurrentUser();
            Intent intent = new Intent(context, CouponActivity.class);
            intent.putExtra("actionUrl", currentUser.getCouponUrl());
            context.startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            currentUser.setCouponUrl("");
        }
    }
}
