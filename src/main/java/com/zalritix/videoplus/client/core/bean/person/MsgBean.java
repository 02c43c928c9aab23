package com.zalritix.videoplus.client.core.bean.person;

import java.util.List;

/**
 * Response of the message-center requests; resultCode "000" means success.
 */
public class MsgBean {
    private String resultCode;
    private String resultMessage;
    private List<MsgListBean> msgList;

    public String getResultCode() {
        return this.resultCode;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public List<MsgListBean> getMsgList() {
        return this.msgList;
    }
}
