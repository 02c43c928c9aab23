/*
 * Stand-in for the Alipay Android SDK's com.alipay.sdk.app.PayTask (alipaysdk, not served by
 * Maven Central). No Alipay client is reached: payV2 answers "6001" (the user cancelled) unless a
 * test sets nextResultStatus first.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus the next payV2 answers; "9000" is a paid order, "6001" a cancelled one. */
    public static volatile String nextResultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = nextResultStatus;
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户取消");
        return result;
    }
}
