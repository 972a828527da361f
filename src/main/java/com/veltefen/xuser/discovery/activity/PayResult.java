package com.veltefen.xuser.discovery.activity;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 / AuthTask.authV2 hands back: "resultStatus" ("9000" success,
 * "8000" being confirmed, ...) and "result" (the signed result string, "&"-separated for an auth).
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
