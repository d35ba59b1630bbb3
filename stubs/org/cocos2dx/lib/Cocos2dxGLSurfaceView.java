// Stand-in for the Cocos2d-x engine's GL view: there is no GL renderer here, so queued events run
// in order on one "GLThread" of their own, and there is no render thread to pause or resume.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    /**
     * Static, so views share it; GLSurfaceView gives each its own GL thread.
     */
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable runnable) {
        glThread.execute(runnable);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
