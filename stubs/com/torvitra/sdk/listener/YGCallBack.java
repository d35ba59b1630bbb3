// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// an answer or an error code.
package com.torvitra.sdk.listener;

public interface YGCallBack<T> {
    void onSuccess(T data);

    void onFail(int code);
}
