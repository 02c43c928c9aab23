package com.zalritix.videoplus.client.core.bean.push;

/**
 * RongCloud token answer.
 */
public class RongBean {
}
