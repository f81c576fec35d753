package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity. No renderer runs here: the content is the game's
 * frame, left empty, and a thread named "GLThread" stands in for the engine's GL thread.
 */
public class Cocos2dxActivity extends Activity {
    private static Context sContext;
    protected FrameLayout mFrameLayout;
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        mGLHandler = new Handler(glThread.getLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }
}
