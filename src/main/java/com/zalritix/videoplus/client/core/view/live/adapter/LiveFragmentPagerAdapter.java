package com.zalritix.videoplus.client.core.view.live.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.view.live.ui.LiveProgramFragment;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One LiveProgramFragment per day of the program guide. New data is pushed into the pages that
 * already exist, since the FragmentManager keeps them across data changes.
 */
public class LiveFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<ProgramBean> programs = new ArrayList<>();
    private Context context;

    public LiveFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public final void setPrograms(List<ProgramBean> programs) {
        this.programs = programs;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return new LiveProgramFragment();
    }

    /**
     * Every page is re-instantiated after a data change, which refills its list from the day at
     * that position and ends a pull-to-refresh in progress.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LiveProgramFragment fragment = (LiveProgramFragment) super.instantiateItem(container, position);
        fragment.programList.clear();
        if (programs.get(position).getPrograms() != null) {
            fragment.programList.addAll(programs.get(position).getPrograms());
        }
        if (fragment.programAdapter != null) {
            fragment.programAdapter.notifyDataSetChanged();
        }
        if (fragment.rvProgram != null) {
            fragment.rvProgram.refreshComplete();
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    /**
     * Tab of one day: weekday over the date (MM-dd); the selected day in the primary colour.
     * playDate is in epoch seconds.
     */
    public final View getTabView(int position, int selectedIndex) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_date_tab, null);
        TextView tvWeek = (TextView) view.findViewById(R.id.tv_week);
        TextView tvDay = (TextView) view.findViewById(R.id.tv_day);
        long time = Long.parseLong(programs.get(position).getPlayDate()) * 1000;
        tvWeek.setText(TimeUtils.formatDate(time, "EEE"));
        tvDay.setText(TimeUtils.formatDate(time, "MM-dd"));
        int color = context.getResources().getColor(position == selectedIndex ? R.color.textColorPrimary : R.color.font_color_gray);
        tvWeek.setTextColor(color);
        tvDay.setTextColor(color);
        return view;
    }
}
