/*
 * Only resultStatus and result are kept, each with one pair of outer braces removed; memo and
 * other parts are dropped, and a null input leaves both fields null.
 */
package com.evnotra.pay.alipay;

/**
 * The result string of an Alipay payment, "resultStatus={..};result={..};memo={..}", split into
 * its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Tested first, since every resultStatus part also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            }
        }
    }

    private static String value(String part, String key) {
        // Drops the key and the sign after it: result={ok} yields {ok}, then ok.
        String v = part.substring(key.length() + 1);
        return v.startsWith("{") && v.endsWith("}") ? v.substring(1, v.length() - 1) : v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
