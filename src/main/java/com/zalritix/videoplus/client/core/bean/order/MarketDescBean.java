package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of getMarketingDesc.
 */
public class MarketDescBean {
    private String marketingDesc;

    public String getMarketingDesc() {
        return this.marketingDesc;
    }
}
