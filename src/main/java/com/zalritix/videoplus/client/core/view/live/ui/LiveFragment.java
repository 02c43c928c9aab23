/*
 * Lists live channels in a vertical list and, for the chosen channel, shows a date tab strip over
 * a pager of program schedules. onViewCreated builds the adapters and the presenter and asks for
 * channels. The presenter answers through showChannels, which picks the channel at the adapter's
 * selected index and requests its programs. showPrograms then feeds the pager and selects a date
 * tab. channelUuid and currentChannel hold the chosen channel and are read by loadPrograms and by
 * the child program pages. A channel id that arrives with the hot entry type, through
 * setChannelUuid, or as the saved cid argument moves the selection to that channel once channels
 * are present.
 */
package com.zalritix.videoplus.client.core.view.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.contract.live.LiveContract;
import com.zalritix.videoplus.client.core.live.presenter.LiveProgramPresenter;
import com.zalritix.videoplus.client.core.view.live.adapter.ChannelAdapter;
import com.zalritix.videoplus.client.core.view.live.adapter.LiveFragmentPagerAdapter;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment implements LiveContract.LiveProgramView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_channel)
    RecyclerView rvChannel;
    @BindView(R.id.tl_date)
    TabLayout tlDate;
    @BindView(R.id.vp_program)
    ViewPager vpProgram;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.load_result_view_p)
    LoadResultView loadResultViewP;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    /**
     * Replaced wholesale by the list passed to showChannels, so positions here match the
     * adapter only after that call.
     */
    List<ChannelBean> channelList = new ArrayList<>();
    /**
     * Id of the channel whose programs loadPrograms requests; it is set by a channel click, by
     * showChannels and by setChannelUuid, and selectChannelIndex compares it with each channel's
     * uuid.
     */
    public String channelUuid;
    //用来声明是从那个页面进去的
    String entryType;
    /**
     * Program days from the last showPrograms call; showPrograms reads the entry at the selected
     * tab position before replacing the list, so the same day stays selected after a reload.
     */
    private List<ProgramBean> programList = new ArrayList<>();
    private ChannelAdapter channelAdapter;
    private LiveFragmentPagerAdapter pagerAdapter;
    private LiveProgramPresenter presenter;

    /**
     * Shown on a channel click and dismissed when programs arrive or fail, or when channel loading
     * fails.
     */
    LoadingDialog loadingDialog;
    Context context;

    /**
     * Read by LiveProgramFragment when it opens playback; it stays null until showChannels, a
     * channel click or a uuid match in selectChannelIndex sets it.
     */
    public ChannelBean currentChannel = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        loadingDialog = new LoadingDialog(this.context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null ) {
            // The value "hot" makes showChannels select the channel matching channelUuid instead
            // of keeping the adapter's own selection.
            entryType = getArguments().getString("entertype");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only from here on, so loadChannels and loadPrograms must not run
        // before the view has been created.
        presenter = new LiveProgramPresenter(this);
        tvTitle.setText(R.string.live_name);
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(R.drawable.btn_search_big);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChannel.setLayoutManager(layoutManager);
        rvChannel.addItemDecoration(new RecycleViewDivider(context));
        channelAdapter = new ChannelAdapter(channelList, context);
        rvChannel.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onChannelClick(int position) {
                // Clearing the entry type means a later showChannels, for example after a retry,
                // keeps the adapter's selection instead of jumping back to the channel given at
                // entry.
                entryType = null;

                // The position indexes channelList, which matches the adapter's items only after
                // showChannels has replaced the list.
                channelUuid = channelList.get(position).getUuid();
                currentChannel = channelList.get(position);
                BuglyLog.d("mahc", "live onclick position=" + position);
                loadingDialog.show();
                loadPrograms();
            }
        });
        pagerAdapter = new LiveFragmentPagerAdapter(getChildFragmentManager(), context);
        vpProgram.setAdapter(pagerAdapter);
        tlDate.setupWithViewPager(vpProgram);

        // Selected tabs get primary-colored week and day labels and unselected tabs get gray ones;
        // tabs without a custom view are skipped.
        tlDate.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        TextView tvWeek = (TextView) tabView.findViewById(R.id.tv_week);
                        TextView tvDay = (TextView) tabView.findViewById(R.id.tv_day);
                        tvWeek.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                        tvDay.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        TextView tvWeek = (TextView) tabView.findViewById(R.id.tv_week);
                        TextView tvDay = (TextView) tabView.findViewById(R.id.tv_day);
                        tvWeek.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                        tvDay.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        loadResultView.setState(0);
        loadChannels();
    }

    private void loadChannels() {
        presenter.loadChannels();
    }

    public final void loadPrograms() {
        // Without a channel id there is nothing to request programs for, so channels are loaded
        // instead; showChannels then picks a channel and calls back here with channelUuid set.
        if (channelUuid != null) {
            presenter.loadPrograms(channelUuid);
        } else {
            loadChannels();
        }
    }

    /**
     * 频道加载数据回调
     *
     * @param data
     */
    @Override
    public final void showChannels(List<ChannelBean> data) {
        loadResultView.setState(4);
        llView.setVisibility(View.VISIBLE);
        // channelList now refers to the presenter's list, which is also handed to the adapter, so
        // click positions and the list agree again.
        channelList = data;
        channelAdapter.setItems(data);
        // For the hot entry type, this selects and scrolls to the channel whose uuid equals
        // channelUuid and requests its programs; if no channel matches, the adapter's selection is
        // left unchanged.
        if (!TextUtils.isEmpty(entryType) && "hot".equals(entryType)) {
            selectChannelIndex();
        }
        // Assumes data is non-empty, since empty results go to showError. The selected index
        // must be within the new list.
        channelUuid=channelList.get(channelAdapter.getSelectedIndex()).getUuid();
        // After a match in selectChannelIndex, the adapter's selected index points at that
        // channel, so these lines keep it; otherwise they take the adapter's current selection.
        currentChannel = channelList.get(channelAdapter.getSelectedIndex());
        loadPrograms();
        // Channels are now present, so a pending cid from savedArgs can be applied;
        // onFragmentVisible does nothing while channelList is empty.
        onFragmentVisible();
    }

    /**
     * 频道加载异常回调
     *
     * @param error
     */
    @Override
    public final void showError(String error) {
        loadingDialog.dismiss();
        loadResultView.setState(3);
        showToast(error);
    }

    @Override
    public final void showNetworkError() {
        // Hides the whole channel and program area, whereas showError leaves it visible; the
        // loading dialog is not dismissed here.
        llView.setVisibility(View.GONE);
        loadResultView.setState(3);
    }

    /**
     * 节目加载数据回调
     *
     * @param data
     */
    @Override
    public final void showPrograms(List<ProgramBean> data) {
        BuglyLog.d("mahc", "onSuccessProgram() start");
        loadResultViewP.setState(4);
        vpProgram.setVisibility(View.VISIBLE);
        // The position is -1 when no tab is selected, and that sends the code to the server-time
        // branch.
        int iDefaultPosition = tlDate.getSelectedTabPosition();
        Long dataTime;
        if (programList != null && programList.size() > 0 && iDefaultPosition != -1) {
            // playDate is parsed as seconds and multiplied by 1000 to get milliseconds, so "86400"
            // becomes 86400000. On the first load programList is empty, and the current server
            // time is used instead.
            dataTime = Long.parseLong(programList.get(iDefaultPosition).getPlayDate()) * 1000;
            Log.i("live", "getDateByIndex time:" + TimeUtils.formatDate(dataTime, "MM-dd"));
        } else {
            dataTime = TimeUtils.getServerTime();
            Log.i("live", "getDateByIndex time 0:" + TimeUtils.formatDate(dataTime, "MM-dd"));
        }
        // Only the MM-dd text of the previously selected day survives the reload; getIndexByDate
        // looks up that day in the new data.
        String selDate = TimeUtils.formatDate(dataTime, "MM-dd");
        programList = data;
        pagerAdapter.setPrograms(data);

        //默认选择能选择的时间
        int index = LiveProgramPresenter.getIndexByDate(selDate, data);
        // The returned tab is used without a check, so index must lie within the tab count for the
        // new data.
        TabLayout.Tab tab = tlDate.getTabAt(index);
        tab.select();
        // Every tab's custom view is replaced, and the selected index is passed so the pager
        // adapter knows which tab is current.
        for (int i = 0; i < tlDate.getTabCount(); i++) {
            TabLayout.Tab currentTab = tlDate.getTabAt(i);
            currentTab.setCustomView(pagerAdapter.getTabView(i, index));
        }
        loadingDialog.dismiss();
    }

    /**
     * 节目加载异常回调
     */
    @Override
    public final void showProgramNetworkError() {
        // Hides only the program pager, so the channel list stays usable and a different channel
        // can still be picked.
        loadingDialog.dismiss();
        loadResultViewP.setState(3);
        vpProgram.setVisibility(View.GONE);
    }

    @Override
    public final String getPageName() {
        // The same value is reported as the exposure id in onHiddenChanged and onResume.
        return "4";
    }

    /**
     * Each result view also works as a retry button for its own request.
     */
    @OnClick({R.id.load_result_view, R.id.iv_right2, R.id.load_result_view_p})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                loadChannels();
                break;
            case R.id.load_result_view_p:
                loadResultViewP.setState(0);
                loadPrograms();
                break;
            case R.id.iv_right2:
                //开始搜索
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    /**
     * The uuid is stored before matching. If channels have not loaded yet, the loop finds nothing,
     * and showChannels uses the stored id only for the hot entry type.
     */
    public final void setChannelUuid(String uuid) {
        channelUuid = uuid;
        Log.i("live", "LiveFragment setUuid :" + channelUuid);
        selectChannelIndex();
    }

    private void selectChannelIndex() {
        // The adapter is null before onViewCreated, so a call that early only records channelUuid.
        if (channelAdapter != null && channelList != null) {
            Log.i("live", "LiveFragment setChannelIndex");
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                // The first channel with an equal uuid wins: it becomes currentChannel, is
                // highlighted and scrolled into view, and its programs are requested.
                if (channelList.get(i).getUuid().equals(channelUuid)) {
                    currentChannel= channelList.get(i);
                    channelAdapter.selected(i);
                    channelAdapter.notifyDataSetChanged();
                    rvChannel.scrollToPosition(i);
                    loadPrograms();
                    Log.i("live", "LiveFragment setChannelIndex index:" + i);
                    break;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after hide() does not call onResume, so this path also
        // reports the exposure and applies any pending cid.
        if (!hidden) {
            EventReporter.reportExpose("4");
            onFragmentVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            EventReporter.reportExpose("4");
            onFragmentVisible();
        }
    }

    @Override
    public final List<String> getArgKeys() {
        // cid is the only key listed, and onFragmentVisible reads it back from savedArgs.
        List<String> keys = new ArrayList<>();
        keys.add("cid");
        return keys;
    }

    @Override
    protected final void onFragmentVisible() {
        String cid = savedArgs.get("cid");
        // A saved cid and loaded channels are both needed; otherwise savedArgs is kept so the call
        // from showChannels can apply it later.
        if (cid != null && !channelList.isEmpty()) {
            setChannelUuid(cid);
            //清除已保存的值，下次直接通过界面选择频道，不再重新定位
            savedArgs.clear();
        }
    }
}
