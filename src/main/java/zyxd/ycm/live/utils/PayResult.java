/*
 * Copies the status and result entries out of the map when built; rawResult must not be null, and
 * a missing key leaves its field null.
 */
package zyxd.ycm.live.utils;

import java.util.Map;

/**
 * The result map of an Alipay payment: status code, result text and memo.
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
