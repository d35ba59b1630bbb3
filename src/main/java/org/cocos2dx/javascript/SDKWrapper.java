/*
 * A singleton the activity calls at each lifecycle step and for new intents, saved state and back
 * presses. Every method body is empty, so these calls change nothing.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * The activity's lifecycle hand-off to plugged-in SDKs. This game plugs none in, so each call has
 * nothing to pass on.
 */
public class SDKWrapper {

    /**
     * Made when the class loads; getInstance always returns this same object.
     */
    private static final SDKWrapper instance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {}

    public void setGLSurfaceView(GLSurfaceView view, Context context) {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onRestart() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onSaveInstanceState(Bundle outState) {}

    public void onRestoreInstanceState(Bundle savedInstanceState) {}

    public void onBackPressed() {}
}
