// Stand-in for the Cocos2d-x engine's helper and its JS engine: keeps the running activity, and
// hands each JS string to be evaluated to a settable listener (the start prints it, tests read it).
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxHelper {

    public interface OnEvalStringListener {
        void onEvalString(String js);
    }

    private static Activity sActivity;
    private static volatile OnEvalStringListener sEvalStringListener;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setOnEvalStringListener(OnEvalStringListener listener) {
        sEvalStringListener = listener;
    }

    public static void evalString(String js) {
        Log.d("Cocos2dxHelper", "evalString " + js);
        OnEvalStringListener listener = sEvalStringListener;
        if (listener != null) {
            listener.onEvalString(js);
        }
    }
}
