// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// there is no sign-in service here, so a login leaves the player not signed in.
package com.torvitra.sdk.login;

import android.app.Activity;

import com.torvitra.sdk.utils.LogUtils;

public class YGLoginApi {

    private static final YGLoginApi instance = new YGLoginApi();

    public static YGLoginApi getInstance() {
        return instance;
    }

    public void silentGuestLogin() {
        LogUtils.logEForDeveloper("silentGuestLogin: not signed in");
    }

    public void login(Activity activity) {
        LogUtils.logEForDeveloper("login: not signed in");
    }
}
