package com.zalritix.videoplus.client.core.bean.pay;

import java.util.Map;

/**
 * Result map returned by the Alipay SDK's payV2; resultStatus "9000" means the payment succeeded.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return this.resultStatus;
    }
}
