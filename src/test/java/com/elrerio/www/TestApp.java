package com.elrerio.www;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches AppActivity as Android does from the launcher entry, and waits on its threads.
 */
public class TestApp {

    public static AppActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    public static ViewGroup adLayer() {
        ViewGroup content = AppActivity.app.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's tasks until the condition holds, for work done on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.call());
    }
}
