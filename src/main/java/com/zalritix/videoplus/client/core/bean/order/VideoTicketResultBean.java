package com.zalritix.videoplus.client.core.bean.order;

import java.util.ArrayList;

/**
 * Response of getTicketList.
 */
public class VideoTicketResultBean {
    private String totalNum;
    private ArrayList<VideoTicketBean> ticketList;

    public String getTotalNum() {
        return this.totalNum;
    }

    public ArrayList<VideoTicketBean> getTicketList() {
        return this.ticketList;
    }
}
