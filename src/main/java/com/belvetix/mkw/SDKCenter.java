/*
 * Bridges Android code to the game's script engine through one static instance, which init fills
 * with the running activity.
 */
package com.belvetix.mkw;

import android.content.Context;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * The one way from native code to the game's JS: runJsCode(name, arg) evaluates name("arg") on the
 * engine's GL thread, with arg quoted as a JS string. It may be called from any thread.
 */
public class SDKCenter {

    private static final SDKCenter instance = new SDKCenter();
    private AppActivity app = null;

    public static SDKCenter getInstance() {
        return instance;
    }

    public void init(Context ctx, AppActivity app) {
        // init must run before runJsCode, because app is dereferenced there; a later init replaces
        // the stored activity.
        this.app = app;
    }

    public void runJsCode(String jsFunction, String arg) {
        // Example: jsFunction cb with arg ok builds the text cb("ok"); quote escapes any quote
        // inside arg, so it stays one string argument.
        String js = jsFunction + "(" + JSONObject.quote(arg) + ")";
        app.runOnGLThread(() -> Cocos2dxHelper.evalString(js));
    }
}
