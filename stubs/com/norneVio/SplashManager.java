package com.norneVio;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's splash manager: leaving a splash starts the app's launcher activity.
 */
public class SplashManager {
    private static final SplashManager INSTANCE = new SplashManager();

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public void onEnterMainActivity(Activity activity) {
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
    }
}
