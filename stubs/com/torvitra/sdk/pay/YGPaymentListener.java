// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// the outcome of a payment.
package com.torvitra.sdk.pay;

public interface YGPaymentListener {
    void paymentFailed(int payState);

    void paymentSuccess();
}
