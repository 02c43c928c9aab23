package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of findOrderDetails: the order's product, content, price and allowed pay types
 * ("|"-separated), and the product's validity (its description, and the cycle from startTime).
 */
public class OrderDetailsBean {
    private String productId;
    private String productName;
    private String contentId;
    private String contentName;
    private String serviceId;
    private String custId;
    private String payType;
    private String payPrice;
    private String payUrl;
    private String expireDateDesc;
    private String ppCycleUnit;
    private String ppCycleNum;
    private String startTime;

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getCustId() {
        return this.custId;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getPayPrice() {
        return this.payPrice;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public String getExpireDateDesc() {
        return this.expireDateDesc;
    }

    public String getPpCycleUnit() {
        return this.ppCycleUnit;
    }

    public String getPpCycleNum() {
        return this.ppCycleNum;
    }

    public String getStartTime() {
        return this.startTime;
    }
}
