// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// its developer log.
package com.torvitra.sdk.utils;

import android.util.Log;

public class LogUtils {

    public static void logEForDeveloper(String msg) {
        Log.e("TorviTraSdk", msg);
    }
}
