// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// there is no push service here: clicks are logged and no push token is given.
package com.torvitra.sdk.message;

import android.os.Bundle;

import com.torvitra.sdk.listener.YGCallBack;
import com.torvitra.sdk.utils.LogUtils;

public class YGMessageApi {

    private static final YGMessageApi instance = new YGMessageApi();

    public static YGMessageApi getInstance() {
        return instance;
    }

    public void clickPushMessage(String roleId, String serverId, Bundle extras) {
        LogUtils.logEForDeveloper("clickPushMessage " + roleId + " " + serverId + " " + extras);
    }

    public void getPushToken(YGCallBack<String> callBack) {
        callBack.onFail(-1);
    }
}
