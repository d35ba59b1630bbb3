// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// billing is not available here, so every payment answers unpaid.
package com.torvitra.sdk.pay;

import android.app.Activity;

import com.torvitra.sdk.utils.LogUtils;

public class YGPayApi {

    /** The state a payment answers with: nothing was paid. */
    public static final int PAY_UNPAID = -1;

    public static void pay(Activity activity, String roleId, String gameServerId, String sku, String cpno, String cptime,
                           String payType, String amount, String pointId, YGPaymentListener listener) {
        LogUtils.logEForDeveloper("pay " + sku + " " + amount + ": unpaid");
        listener.paymentFailed(PAY_UNPAID);
    }
}
