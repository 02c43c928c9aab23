/*
 * Declares the message list view: the list, an error text, a network error, and a successful
 * delete.
 */
package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.MsgListBean;

import java.util.List;

/**
 * 我的 -> 消息 列表
 */
public final class MsgContract {

    public interface MessageView2 {

        void showMsgList(List<MsgListBean> data);

        void showError(String res);

        void showNetworkError();

        void onDeleteSuccess();
    }

}
