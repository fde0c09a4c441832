// Stand-in for the Alipay SDK's AuthTask: no payment is made, every call answers "6001" (cancelled).
// Only a test's own setNextResultStatus call can make the next call answer another status ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static final String CANCELLED = "6001";

    private static String nextResultStatus;

    public AuthTask(Activity activity) {
    }

    /** Test hook: the next authV2 call answers with this resultStatus; later calls are cancelled again. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /** Answers the payment request with a result map (resultStatus, result). */
    public Map<String, String> authV2(String orderInfo, boolean showLoading) {
        // Shows nothing and ignores orderInfo and showLoading, where the Alipay SDK runs its
        // authorization flow with them.
        String status;
        synchronized (AuthTask.class) {
            status = nextResultStatus != null ? nextResultStatus : CANCELLED;
            nextResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        return result;
    }
}
