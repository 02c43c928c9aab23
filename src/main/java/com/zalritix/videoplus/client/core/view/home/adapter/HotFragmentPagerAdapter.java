/*
 * Pages through hot navigation entries, building one HotFragment per entry from its video class id
 * with the flag false and titling each page with the entry's title. The page count follows the
 * public navigations list, so callers fill that list before paging.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalritix.videoplus.client.core.bean.home.HotNavigationsBean;
import com.zalritix.videoplus.client.core.view.home.ui.HotFragment;

import java.util.ArrayList;
import java.util.List;

public class HotFragmentPagerAdapter extends FragmentPagerAdapter {
    public List<HotNavigationsBean> navigations = new ArrayList<>();
    public Object currentPrimaryItem;

    public HotFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page object before delegating, so callers can reach the currently shown
        // fragment.
        currentPrimaryItem = object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return HotFragment.newInstance(navigations.get(position).getVideoClassId(), false);
    }

    @Override
    public int getCount() {
        return navigations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return navigations.get(position).getTitle();
    }
}
