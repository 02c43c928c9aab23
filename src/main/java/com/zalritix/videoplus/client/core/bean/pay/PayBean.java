package com.zalritix.videoplus.client.core.bean.pay;

import java.io.Serializable;

/**
 * The order to pay, passed to OrderPayActivity under the "payBean" key.
 */
public class PayBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sequenceId;
    private String payCode;
    private String businessType;
    private String merchantCode;

    public PayBean(String sequenceId, String businessType, String merchantCode) {
        this.sequenceId = sequenceId;
        this.businessType = businessType;
        this.merchantCode = merchantCode;
    }

    public String getSequenceId() {
        return this.sequenceId;
    }

    public String getPayCode() {
        return this.payCode;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public String getMerchantCode() {
        return this.merchantCode;
    }
}
