package com.zalritix.videoplus.client.core.bean.order;

/**
 * Response of deleteOrder; result "ORD-000" means success.
 */
public class DeleteOrderResultBean {
    private String result;

    public String getResult() {
        return this.result;
    }
}
