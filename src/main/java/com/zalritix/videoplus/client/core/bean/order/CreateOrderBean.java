package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of createOrder; result "ORD-000" means the order was created.
 */
public class CreateOrderBean {
    private String result;
    private String message;
    private String sequenceId;
    private String merchantCode;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSequenceId() {
        return this.sequenceId;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }
}
