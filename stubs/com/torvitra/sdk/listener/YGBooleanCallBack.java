// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// a yes/no answer.
package com.torvitra.sdk.listener;

public interface YGBooleanCallBack {
    void onResult(boolean isSuccess);
}
