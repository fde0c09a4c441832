/*
 * Copies the two values out of the raw result map when constructed, so later changes to the map
 * are not seen. A missing key leaves that field null.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.util.Map;

/**
 * The result map of an Alipay call, read by its keys resultStatus and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * "9000" means success.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
