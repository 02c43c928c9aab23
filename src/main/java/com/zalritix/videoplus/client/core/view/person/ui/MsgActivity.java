/*
 * Shows the user's messages as a paged list and lets them open, mark read, or delete them.
 * MessagePresenter loads and deletes, and answers through showMsgList, onDeleteSuccess, showError
 * and showNetworkError. pageIndex and loadingMore are shared by onLoadMore, reloadMsgList and
 * rollBackLoadMore, so a page request can be undone when it fails. Tapping an item either opens
 * MsgDetailActivity or routes through MessageManager, then marks the item read both locally and on
 * the server. The toolbar's right text switches an edit mode that shows a delete-all button.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.MsgListBean;
import com.zalritix.videoplus.client.core.contract.person.MsgContract;
import com.zalritix.videoplus.client.core.presenter.MessagePresenter;
import com.zalritix.videoplus.client.core.view.person.adapter.MsgAdapter;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.push.MessageManager;
import com.zalritix.videoplus.client.push.NotificationManager;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息列表页.
 */
public class MsgActivity extends BaseToolbarActivity
        implements MsgContract.MessageView2 {
    @BindView(R.id.rv_msg)
    VpRecyclerView rvMsg;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_data)
    RelativeLayout rlData;
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    /**
     * Loads and deletes messages; its results come back through the MessageView2 callbacks of this
     * activity.
     */
    MessagePresenter msgPresenter;
    MsgAdapter adapter;
    /**
     * The next page to request, starting at 1. showMsgList reads it to decide whether a result
     * replaces the list (page 1) or is appended to it.
     */
    int pageIndex = 1;
    /**
     * True only while a load-more request is pending, so a failure can tell whether to step
     * pageIndex back.
     */
    private boolean loadingMore = false;
    /**
     * Every page loaded so far, in order. Item positions from the adapter index into this list,
     * because the same list is handed to the adapter in showMsgList.
     */
    List<MsgListBean> msgList = new ArrayList<>();
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        msgPresenter = new MessagePresenter(this);
        setToolbarTitle(getString(R.string.msg_title));
        loadingDialog = new LoadingDialog(this);
        setRightViews(false, 0, true, R.string.delete);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMsg.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; rows appear only after showMsgList calls setData.
        adapter = new MsgAdapter(new ArrayList(), this);
        rvMsg.setAdapter(adapter);
        adapter.itemListener = new MsgAdapter.ItemListener() {
            @Override
            public final void onItemClick(int position) {
                MsgListBean msgListBean = msgList.get(position);
                MessageBean messageBean = new MessageBean();
                messageBean.setActionType(msgListBean.getActionType());
                messageBean.setActionData(msgListBean.getActionData());
                messageBean.setMsgId(msgListBean.getMsgId());
                messageBean.setTitle(msgListBean.getTitle());
                messageBean.setDesc(msgListBean.getDesc());
                messageBean.setPosterUrl(msgListBean.getPosterUrl());
                // The time is turned into a String by concatenation because MessageBean stores
                // sendTime as text; MsgDetailActivity parses it back with Long.parseLong.
                messageBean.setSendTime(msgListBean.getTime() + "");
                // "share" and "invite" open MsgDetailActivity with the bean under the
                // "MsgPushData" extra, which is the key MsgDetailActivity reads; every other
                // action type is routed by MessageManager.
                switch (msgListBean.getActionType()) {
                    case "share":
                    case "invite":
                        Intent intent = new Intent(MsgActivity.this, MsgDetailActivity.class);
                        intent.putExtra("MsgPushData", messageBean);
                        // CLEAR_TOP removes any activities above an existing MsgDetailActivity in
                        // the task instead of stacking another copy on them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        MessageManager.goActivity(messageBean, MsgActivity.this);
                        break;
                }
                // The matching notification is cleared on every tap, even for items already read.
                NotificationManager.clearNotification(MsgActivity.this, msgListBean.getMsgId());
                // Only unread items are updated. The local flag is set and the list redrawn first,
                // so the row changes at once. On success, MessageEvent2(1001) is posted so other
                // listeners can update. A failure is ignored, and the local flag stays true.
                if (!msgListBean.isRead()) {
                    msgListBean.setRead(true);
                    adapter.notifyDataSetChanged();
                    MsConnectManager.getInstance().modifyMsgState2(msgListBean.getMsgId(), new ResponseCallback() {
                        @Override
                        public void onResponse(Object arg0) {
                            EventBus.getDefault().post(new MessageEvent2(1001));
                        }

                        @Override
                        public void onFailure(String arg0) {
                        }
                    });
                }
            }

            @Override
            public final void onItemDelete(int position) {
                // The dialog is dismissed by showMsgList (reached through onDeleteSuccess and
                // reloadMsgList), showError or showNetworkError.
                loadingDialog.show();
                msgPresenter.deleteMsg2(msgList.get(position).getMsgId());
            }
        };

        rvMsg.setLoadingMoreEnabled(true);
        rvMsg.setLoadingListener(new VpRecyclerView.LoadingListener() {
            @Override
            public final void onRefresh() {
                reloadMsgList();
            }

            @Override
            public final void onLoadMore() {
                // The page index is advanced before the request. A failed load-more rolls it back,
                // so the next attempt asks for the same page again.
                loadingMore = true;
                msgPresenter.loadMsgList(++pageIndex);
            }
        });

        rightClickListener = new BaseToolbarNoSwipeActivity.RightClickListener() {
            @Override
            public final void onRightClick(View v) {
                // Edit mode is chosen from the current label, so the button alternates: "delete"
                // turns on edit mode and shows btnDelete, and "cancel" turns both off.
                if (getRightText().equals(getString(R.string.delete))) {
                    setRightText(getString(R.string.cancel));
                    btnDelete.setVisibility(View.VISIBLE);
                    adapter.setEditMode(true);
                } else {
                    setRightText(getString(R.string.delete));
                    btnDelete.setVisibility(View.GONE);
                    adapter.setEditMode(false);
                }
            }
        };

        // state 0: loading
        loadResultView.setState(0);
        // The right text stays hidden until showMsgList receives a non-empty page.
        hideRightText();
        reloadMsgList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZalritixClickAgent.setCurWidgetId("5.4");
    }

    @Override
    public String getPageWidgetId() {
        return "5.4";
    }

    /**
     * Starts over from page 1. Clearing loadingMore means a failure of this request does not
     * decrement pageIndex. Load-more is re-enabled because a short or empty page may have turned
     * it off.
     */
    final void reloadMsgList() {
        loadingMore = false;
        pageIndex = 1;
        msgPresenter.loadMsgList(pageIndex);
        rvMsg.setLoadingMoreEnabled(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    @OnClick({R.id.load_result_view, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_result_view:
                loadResultView.setState(0);
                reloadMsgList();
                break;
            case R.id.btn_delete:
                loadingDialog.show();
                // "all" is sent in place of a single message id, so every message is deleted.
                msgPresenter.deleteMsg2("all");
                break;
        }
    }

    @Override
    public void showMsgList(List<MsgListBean> msgList) {
        loadingMore = false;
        rvMsg.setComplete();
        loadingDialog.dismiss();
        if (msgList.size() > 0) {
            if (pageIndex == 1) {
                this.msgList.clear();
            }
            // a page shorter than 10 items is the last one
            if (msgList.size() < 10) {
                rvMsg.setLoadingMoreEnabled(false);
            }
            this.msgList.addAll(msgList);
            adapter.setData(this.msgList);
            showRightText();
            loadResultView.setState(4);
            rlData.setVisibility(View.VISIBLE);
        } else {
            if (pageIndex == 1) {
                hideRightText();
                loadResultView.setState(2);
                loadResultView.setTvLoadResult(R.string.msg_null);
                loadResultView.setIvResult(R.drawable.icon_msg_null);
                rlData.setVisibility(View.GONE);
            }
            rvMsg.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onDeleteSuccess() {
        reloadMsgList();
        EventBus.getDefault().post(new MessageEvent2(1001));
    }

    @Override
    public void showError(String errormsg) {
        rollBackLoadMore();
        rvMsg.setComplete();
        loadingDialog.dismiss();
        ToastUtils.showToast(MsgActivity.this, errormsg);
        loadResultView.setState(3);
    }

    @Override
    public void showNetworkError() {
        rollBackLoadMore();
        loadingDialog.dismiss();
        rvMsg.setComplete();
        hideRightText();
        loadResultView.setState(3);
        rlData.setVisibility(View.GONE);
    }

    /**
     * For example, if onLoadMore raised pageIndex from 2 to 3 and the request fails, pageIndex
     * returns to 2 and the next onLoadMore asks for page 3 again. Failures of a page-1 reload
     * leave pageIndex alone.
     */
    private void rollBackLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
    }
}
