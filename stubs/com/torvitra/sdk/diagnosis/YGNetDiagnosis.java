// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// the network check screen is a plain stand-in that only logs its opening.
package com.torvitra.sdk.diagnosis;

import android.app.Activity;

import com.torvitra.sdk.utils.LogUtils;

public class YGNetDiagnosis {

    private static final YGNetDiagnosis instance = new YGNetDiagnosis();

    public static YGNetDiagnosis getInstance() {
        return instance;
    }

    public void showNetCheckView(Activity activity, String roleId, String serverId) {
        LogUtils.logEForDeveloper("showNetCheckView " + roleId + " " + serverId);
    }
}
