/*
 * Reads two entries out of the raw payment map once, at construction. Map.get yields null for a
 * missing key, so either getter can return null.
 */
package com.privetro.meixiuxiu.pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的结果：resultStatus 为 "9000" 支付成功，"6001" 用户取消
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
