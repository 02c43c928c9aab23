/*
 * Shows one day's programs in a vertical list with pull-to-refresh and handles taps on them. A tap
 * on a program whose play state is none, replay_none or play_none only shows a toast. Any other
 * state packs the program into a PlayData, takes the channel uuid and name from the parent
 * LiveFragment's currentChannel, opens PlayDetailActivity and reports a click event. A refresh
 * asks the parent LiveFragment to reload programs instead of loading anything here.
 */
package com.zalritix.videoplus.client.core.view.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.live.ProgramBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.live.adapter.ProgramAdapter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveProgramFragment extends BaseFragment {
    @BindView(R.id.rv_program)
    public VpRecyclerView rvProgram;
    /**
     * Click positions from the adapter are looked up in this list, so it must hold the same items
     * in the same order as the adapter.
     */
    public List<ProgramBean.ProgramsBean> programList = new ArrayList<>();
    public ProgramAdapter programAdapter;

    /**
     * Set in onAttach and used for the layout manager, the adapter, toast texts and starting
     * playback.
     */
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_program, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProgram.setLayoutManager(layoutManager);
        rvProgram.addItemDecoration(new RecycleViewDivider(context));
        programAdapter = new ProgramAdapter(programList, context);
        rvProgram.setAdapter(programAdapter);
        programAdapter.setOnItemClickListener(new ProgramAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ProgramBean.ProgramsBean bean = programList.get(position);
                Log.i("live", bean.toString());
                //判断是否是可点击节目
                if ("none".equals(bean.getPlayShowState())) {
                    showToast(context.getString(R.string.live_none_toast));
                } else if ("replay_none".equals(bean.getPlayShowState())) {
                    showToast(context.getString(R.string.live_clicknone_toast));
                } else if ("play_none".equals(bean.getPlayShowState())) {
                    showToast(context.getString(R.string.live_clicknone_live_toast));
                } else {
                    Bundle bundle = new Bundle();
                    PlayData playData = new PlayData();
                    playData.setVideoType(bean.getMediaType());

                    playData.setProgramUrl(bean.getProgramUrl());

                    playData.setProgramId(bean.getProgramId());
                    playData.setStartTime(bean.getStartTime());
                    playData.setEndTime(bean.getEndTime());

                    playData.setProgramName(bean.getProgramName());

                    String uuid = "";
                    String channelName = "";
                    // Under any parent other than LiveFragment, uuid and channelName stay empty
                    // strings and are still sent to playback and to the click event.
                    Fragment fragment = getParentFragment();
                    if (fragment instanceof LiveFragment) {
                        uuid = ((LiveFragment) fragment).currentChannel.getUuid();
                        channelName = ((LiveFragment) fragment).currentChannel.getChannelName();
                    }
                    playData.setUuid(uuid);

                    bundle.putSerializable("PlayData", playData);
                    PlayDetailActivity.start(context, bundle, "电视", channelName, bean.getProgramName());
                    //上报网点点击事件
                    EventBean.Click click = new EventBean.Click();
                    click.widget_id = "4";
                    click.uuid = uuid;
                    click.pid = bean.getProgramId();
                    click.cid = "";
                    EventReporter.reportEvent("click", click);
                }
            }
        });
        //只支持下拉刷新，刷新时重新加载节目单
        rvProgram.setLoadingMoreEnabled(false);
        // A refresh reloads programs through the parent LiveFragment and does nothing under any
        // other parent.
        rvProgram.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Fragment fragment = getParentFragment();
                if (fragment instanceof LiveFragment) {
                    ((LiveFragment) fragment).loadPrograms();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

    }

    @Override
    public final String getPageName() {
        // Same page id that LiveFragment returns.
        return "4";
    }
}
