package com.zalritix.videoplus.client.core.bean.order;

import java.io.Serializable;

/**
 * Response of findAllOrders; result "ORD-000" means success.
 */
public class OrderListBean {
    private String result;
    private String message;
    private java.util.List<OrderBean> orderList;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    /** The orders of the requested page. */
    public java.util.List<OrderBean> getOrderList() {
        return this.orderList;
    }

    public static class OrderBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productId;
        private String productName;
        private String contentId;
        private String businessType;
        private String cpCode;
        private String imgAddr;
        private String price;
        private String state;
        private String sequenceId;
        private String merchantCode;

        public String getProductId() {
            return this.productId;
        }

        public String getProductName() {
            return this.productName;
        }

        public String getContentId() {
            return this.contentId;
        }

        public String getBusinessType() {
            return this.businessType;
        }

        public String getCpCode() {
            return this.cpCode;
        }

        public String getImgAddr() {
            return this.imgAddr;
        }

        public String getPrice() {
            return this.price;
        }

        public String getState() {
            return this.state;
        }

        public String getSequenceId() {
            return this.sequenceId;
        }

        public String getMerchantCode() {
            return this.merchantCode;
        }
    }
}
