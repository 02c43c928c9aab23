package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of getOrderStatus; result "PAY-000" means paid.
 */
public class OrderStatusBean {
    private String result;
    private String message;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }
}
