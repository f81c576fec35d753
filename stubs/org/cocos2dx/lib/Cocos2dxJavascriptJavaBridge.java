package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JavaScript bridge. No JavaScript engine runs here: the script is
 * logged with the thread that handed it over.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", Thread.currentThread().getName() + ": " + script);
    }
}
