package com.zalritix.videoplus.client.core.bean.person;

/**
 * Response of getMsgDetail.
 */
public class MsgDetailBean {
}
