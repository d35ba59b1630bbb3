// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// events go to the log, there is no analytics service here.
package com.torvitra.sdk.event;

import android.os.Bundle;

import com.torvitra.sdk.utils.LogUtils;

import java.util.Map;

public class YGEventApi {

    public static void onEvent(String eventName) {
        onEvent(eventName, null);
    }

    public static void onEvent(String eventName, Map<String, String> map) {
        LogUtils.logEForDeveloper("onEvent " + eventName + " " + map);
    }

    public static void onFireBaseEvent(String eventName, Bundle bundle) {
        LogUtils.logEForDeveloper("onFireBaseEvent " + eventName + " " + bundle);
    }

    public static void onFacebookEvent(String eventName, Bundle bundle) {
        LogUtils.logEForDeveloper("onFacebookEvent " + eventName + " " + bundle);
    }

    public static void onThirdEvent(String eventName, Map<String, String> map) {
        LogUtils.logEForDeveloper("onThirdEvent " + eventName + " " + map);
    }
}
