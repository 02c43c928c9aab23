package com.zalritix.videoplus.client.core.view.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.view.home.ui.HomePageFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per visible navigation: the "有料" entry is the hot video list (HotFragment, requested
 * without a tab id), every other entry a HomePageFragment. Page titles and the page count come
 * from the public navigations list, which HomeFragment fills from the database.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<NavigationsBean> navigations = new ArrayList<>();
    public Fragment currentFragment;

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Keeps the page currently shown so HomeFragment and MainActivity can reach it.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        NavigationsBean navigation = navigations.get(position);
        if ("有料".equals(navigation.getName())) {
            return HotFragment.newInstance(navigation.getNavigateId(), true);
        }
        return HomePageFragment.newInstance(navigation.getNavigateId(), navigation.getName());
    }

    @Override
    public int getCount() {
        return navigations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navigations.get(position).getName();
    }
}
