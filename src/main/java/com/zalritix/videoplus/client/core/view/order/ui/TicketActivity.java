/*
 * Shows the user's coupons in three tabs (unused, used and expired) backed by a fragment pager.
 * Each time the screen resumes, it shows a loading dialog and asks the presenter for tickets. The
 * presenter answers through showTickets, showError or showNetworkError. Each of these closes the
 * dialog and hands the ticket list and tab titles to the pager adapter. On errors, the adapter
 * gets the list from the last successful load, or an empty list if none has succeeded.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.order.TicketContract;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketBean;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;
import com.zalritix.videoplus.client.core.order.TicketListPresenter;
import com.zalritix.videoplus.client.core.view.order.adapter.TicketPagerAdapter;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.widget.TabLayoutUtil;

import java.util.ArrayList;

public class TicketActivity extends BaseToolbarActivity implements TicketContract.TicketListView {

    @BindView(R.id.tab_ticket_title)
    TabLayout tabTicketTitle;
    @BindView(R.id.vp_ticket_pager)
    ViewPager vpTicketPager;

    private final String tag = TicketActivity.class.getSimpleName();
    private TicketContract.TicketListContract presenter;
    private ArrayList<String> tabTitles;
    /**
     * Starts empty so the error callbacks have a list to hand over before any load succeeds.
     */
    private ArrayList<VideoTicketBean> tickets = new ArrayList<>();
    private TicketPagerAdapter pagerAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle("优惠券");
        setRightViews(false, 0, false, 0);
        presenter = new TicketListPresenter(this);
        tabTitles = new ArrayList<>();
        tabTitles.add("未使用");
        tabTitles.add("已使用");
        tabTitles.add("已过期");
        pagerAdapter = new TicketPagerAdapter(getSupportFragmentManager());
        vpTicketPager.setAdapter(pagerAdapter);
        tabTicketTitle.setupWithViewPager(vpTicketPager);
        // An offscreen limit equal to the tab count keeps every tab's page in memory once it has
        // been created.
        vpTicketPager.setOffscreenPageLimit(tabTitles.size());
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    public void showTickets(VideoTicketResultBean result) {
        loadingDialog.dismiss();
        // The result's list replaces the kept one, so later errors reuse it.
        tickets = result.getTicketList();
        pagerAdapter.setTicketData(tickets, tabTitles);
        TabLayoutUtil.setTabIndicatorMargins(tabTicketTitle,33);
    }

    @Override
    public void showError(String message) {
        loadingDialog.dismiss();
        pagerAdapter.setTicketData(tickets, tabTitles);
        TabLayoutUtil.setTabIndicatorMargins(tabTicketTitle,33);
    }

    @Override
    public void showNetworkError() {
        loadingDialog.dismiss();
        pagerAdapter.setTicketData(tickets, tabTitles);
        TabLayoutUtil.setTabIndicatorMargins(tabTicketTitle,33);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ZalritixClickAgent.setCurWidgetId("5.10");
        // 加载优惠券列表
        loadingDialog.show();
        presenter.loadTickets(null, 1);
    }

    @Override
    public String getPageName() {
        return "5.10";
    }
}
