/*
 * Shows one kind of ticket (usable, used or invalid, chosen by the int given to newInstance) in a
 * paged list, asking TicketListPresenter for pages and getting them back through the
 * TicketContract.TicketListView callbacks. The pull-to-refresh and load-more listeners and
 * retryLoad set requestType before each request. showTickets uses it to decide whether to replace
 * or append, and the error callbacks use it to decide whether to roll back page. statusNames turns
 * ticketType into the status string sent with every request, so it is filled in onViewCreated
 * before any load can start. Tapping a usable ticket opens an activity named in its action URL or
 * opens CouponActivity.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.contract.order.TicketContract;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketBean;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketResultBean;
import com.zalritix.videoplus.client.core.order.TicketListPresenter;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.order.adapter.TicketAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Use the {@link TicketFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketFragment extends BaseFragment implements TicketContract.TicketListView {

    /**
     * Set in onAttach and used for the layout manager, the adapter and the intents, so it is only
     * valid while the fragment is attached.
     */
    Context context;

    @BindView(R.id.rv_ticket)
    VpRecyclerView mRecyclerView;

    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;

    /**
     * Built over the tickets list in onViewCreated. Because showTickets may replace the list
     * object, the adapter is updated through replaceTickets rather than relying on the shared
     * reference.
     */
    public TicketAdapter adapter;
    /**
     * Public, so it can be filled before the view exists; its size at onViewCreated decides which
     * first state the result view shows when autoLoad is on.
     */
    public ArrayList<VideoTicketBean> tickets = new ArrayList<>();

    TicketContract.TicketListContract presenter;

    /**
     * Key under which newInstance stores ticketType; onCreate reads it back.
     */
    private static String ARG_ID = "ID";
    int ticketType;

    /**
     * Maps 0, 1 and 2 to the status sent to the presenter; any other ticketType gets null from
     * get, and the request goes out with a null status.
     */
    Map<Integer, String> statusNames = new HashMap<>();
    static final String TAG = TicketFragment.class.getSimpleName();
    /**
     * One-based number of the last requested page; onLoadMore raises it before asking, and the
     * error callbacks lower it again.
     */
    int page = 1;
    int requestType = 0;       // 请求标志，0-初始化 1-下拉刷新 2-上拉加载
    public boolean autoLoad = true;     //自动加载
    /**
     * Only read once, in onViewCreated; refresh turns loading more back on whatever this holds.
     */
    public boolean loadMoreDisabled = true; //禁止上拉加载

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param ticketType 0 unused, 1 used, 2 invalid
     * @return A new instance of fragment TicketFragment.
     */
    public static TicketFragment newInstance(int ticketType) {
        Bundle args = new Bundle();
        args.putInt(ARG_ID, ticketType);

        TicketFragment fragment = new TicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment was made through newInstance; without
        // arguments this call fails.
        ticketType = getArguments().getInt(ARG_ID);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        android.view.View view = inflater.inflate(R.layout.fragment_ticket_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created with the view, so no request can start before the list and
        // result view are bound.
        presenter = new TicketListPresenter(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        adapter = new TicketAdapter(context, tickets, ticketType);
        mRecyclerView.setAdapter(adapter);

        if (loadMoreDisabled) {
            mRecyclerView.setLoadingMoreEnabled(false);
        }

        adapter.itemClickListener = new TicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.i(TAG, "onitemclick:" + position);
                VideoTicketBean ticket = tickets.get(position);
                final String actionUrl = ticket.getActionUrl();
                final String action = ticket.getAction();
                // Both action and actionUrl must be non-empty; otherwise the tap is only logged.
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionUrl)) {
                    if (ticketType == 0) {//只有可用优惠券有跳转页面。
                        if (action.equals("PAGE")) {
                            // The part before "?" is used as a full class name, while the whole
                            // URL is parsed for extras; for example "a.b.C?catgId=7" starts class
                            // a.b.C with catgId "7".
                            int queryIndex = actionUrl.indexOf("?");
                            String strURL = queryIndex >= 0 ? actionUrl.substring(0, queryIndex) : actionUrl;
                            if (strURL != null) {
                                // android的地址是类名全路径
                                Intent intent = new Intent();
                                String className = strURL;
                                // Any path containing DiscoverMoreSecondActivity starts
                                // VodProgramActivity instead of that class.
                                if (strURL.contains("DiscoverMoreSecondActivity")) {
                                    className = "com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity";
                                }
                                intent.setClassName(context, className);
                                Uri uri = Uri.parse(actionUrl);
                                intent.putExtra("catgId", uri.getQueryParameter("catgId"));
                                intent.putExtra("catgName", uri.getQueryParameter("catgName"));
                                intent.putExtra("subCatgs", uri.getQueryParameter("subCatgs"));
                                intent.putExtra("first_nav", "优惠券");
                                intent.putExtra("sec_nav", uri.getQueryParameter("catgName"));
                                int secondCatgIndex = -1;
                                try {
                                    // A missing or non-numeric parameter makes parseInt throw, so
                                    // the extra stays -1; for example secondCatgIndex=x gives -1.
                                    secondCatgIndex = Integer.parseInt(uri.getQueryParameter("secondCatgIndex"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("secondCatgIndex", secondCatgIndex);
                                startActivity(intent);
                                // The hosting activity closes after the target activity starts.
                                getActivity().finish();
                            }
                        } else if (action.equals("VIEW")) {
                            final String URL = actionUrl;
                            // VIEW passes the whole URL, query included, to CouponActivity; the
                            // host stays open and a fade transition is used.
                            Intent intent = new Intent(context, CouponActivity.class);
                            intent.putExtra("actionUrl", URL);
                            context.startActivity(intent);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                } else {
                    Log.d(TAG, "action or actionUrl is empty. action = " + action + "; actionUrl = " + actionUrl);
                }
            }
        };

        mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh");
                requestType = 1;
                refresh();
            }

            @Override
            public void onLoadMore() {
                Log.i(TAG, "onLoadMore");
                requestType = 2;
                // page is raised before the request; if the request fails, showError or
                // showNetworkError lower it, so the next load-more asks for the same page again.
                page++;
                presenter.loadTickets(statusNames.get(ticketType), page);
            }
        });

        statusNames.put(0, "UNUSE");
        statusNames.put(1, "USED");
        statusNames.put(2, "INVALID");

        // No request is sent here. An empty list shows the clickable empty view, so a tap starts
        // retryLoad. A non-empty list shows state 4. With autoLoad off, state 3 is shown, the same
        // state a network error leaves.
        if (autoLoad) {
            if (tickets.size() == 0){
                showEmptyView();
            } else {
                loadResultView.setState(4);
            }
        } else {
            loadResultView.setState(3);
        }
    }

    /**
     * Restarts from page 1 and turns loading more back on, so a list that had reached its last
     * page can page again; checkLastPage turns it off once more when the reply says so. The result
     * view stops taking clicks while the request runs, and only the empty and network-error paths
     * make it clickable again.
     */
    void refresh() {
        page = 1;
        loadResultView.setClickable(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        presenter.loadTickets(statusNames.get(ticketType), page);
    }

    @OnClick(R.id.load_result_view)
    public void onClick() {
        retryLoad();
    }

    /**
     * Acts like a pull-to-refresh, with requestType 1, so the reply replaces the list; state 0 is
     * shown while the request runs.
     */
    public void retryLoad() {
        requestType = 1;
        loadResultView.setState(0);
        refresh();
    }

    @Override
    public void showTickets(VideoTicketResultBean ticketResultBean) {
        // Ends the refresh or load-more indicator that matches the request that produced this
        // reply.
        mRecyclerView.setComplete(requestType);

        switch (requestType) {
            case 1:
                // The old tickets are cleared first; when the reply is empty, the empty view is
                // shown and the method returns before the adapter or result view state is updated.
                tickets.clear();
                checkLastPage(ticketResultBean);
                ArrayList<VideoTicketBean> loadList = ticketResultBean.getTicketList();
                if (loadList == null || loadList.size() == 0) {
                    showEmptyView();
                    return;
                }
                // tickets now points to the reply's list, not to the one the adapter was built
                // with; replaceTickets below hands the new list over.
                tickets = loadList;
                break;
            case 2:
                checkLastPage(ticketResultBean);
                // An empty load-more page stops further loading more; page keeps its raised value.
                if (ticketResultBean.getTicketList() == null || ticketResultBean.getTicketList().size() == 0) {
                    loadResultView.setState(4);
                    mRecyclerView.setLoadingMoreEnabled(false);
                } else {
                    tickets.addAll(ticketResultBean.getTicketList());
                }
                break;
            default:
                break;
        }
        adapter.replaceTickets(tickets);
        loadResultView.setState(4);
    }

    /**
     * Returns true and turns loading more off when no further page exists, treating each page as
     * 10 tickets. For example, with totalNum "25", page 2 gives 20 < 25 and paging continues,
     * while page 3 gives 30 >= 25 and paging stops. A null bean or missing total also counts as
     * the last page, and a total that does not parse stays 0, which any page reaches.
     */
    private boolean checkLastPage(VideoTicketResultBean ticketResultBean) {
        if (ticketResultBean == null || ticketResultBean.getTotalNum() == null) {
            mRecyclerView.setLoadingMoreEnabled(false);
            return true;
        }
        int totalNum = 0;
        try {
            totalNum = Integer.parseInt(ticketResultBean.getTotalNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page * 10 >= totalNum) {
            mRecyclerView.setLoadingMoreEnabled(false);
            return true;
        }
        return false;
    }

    @Override
    public void showError(String msg) {
        // Only a failed load-more raised page, so only that case is undone.
        if (requestType == 2) {
            page--;
        }
        // The tickets already shown are kept; the message is shown as a toast and the result view
        // goes to state 4.
        mRecyclerView.setComplete();
        loadResultView.setState(4);
        showToast(msg);
    }

    @Override
    public void showNetworkError() {
        if (requestType == 2) {
            page--;
        }
        mRecyclerView.setComplete();
        // Making the result view clickable lets a tap retry through onClick and retryLoad.
        loadResultView.setClickable(true);
        loadResultView.setState(3);
    }

    // 显示没有优惠券列表
    private void showEmptyView() {
        // The view is made clickable so a tap reloads. The tip text depends on ticketType: 1 and 2
        // get their own strings, and 0 or any other value keeps the usable-ticket text.
        loadResultView.setState(2);
        loadResultView.setClickable(true);

        int tipRes = R.string.order_no_ticket;
        switch (ticketType) {
            case 1:
                tipRes = R.string.order_no_ticket_used;
                break;
            case 2:
                tipRes = R.string.order_no_ticket_outofdate;
                break;
        }
        loadResultView.setTvLoadResult(tipRes);
        loadResultView.setIvResult(R.drawable.img_ticket_null);
    }
}
