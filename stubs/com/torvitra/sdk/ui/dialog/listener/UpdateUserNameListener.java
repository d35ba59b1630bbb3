// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// the outcome of the nickname dialog.
package com.torvitra.sdk.ui.dialog.listener;

public interface UpdateUserNameListener {
    void onResult(boolean isSuccess, String userName);
}
