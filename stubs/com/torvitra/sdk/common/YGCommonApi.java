// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// no SDK screen waits for an activity result here, so results and configuration changes are only logged.
package com.torvitra.sdk.common;

import android.content.Intent;
import android.content.res.Configuration;

import com.torvitra.sdk.utils.LogUtils;

public class YGCommonApi {

    public static void setCallback(int requestCode, int resultCode, Intent data) {
        LogUtils.logEForDeveloper("setCallback " + requestCode + " " + resultCode);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        LogUtils.logEForDeveloper("onConfigurationChanged " + newConfig);
    }
}
