// Stand-in for the Alipay SDK: pay() ANSWERS UNPAID (resultStatus 6001, cancelled); only a test's own call may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};memo={no payment service};result={}";
    /** The answer pay() gives; only tests set it. */
    public static String answer = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored, and no payment screen is ever shown.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
