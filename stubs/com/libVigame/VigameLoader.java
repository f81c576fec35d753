package com.libVigame;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Stand-in for the ad SDK's loader: it holds the game's activity, which the ad agents draw in.
 */
public class VigameLoader {
    public static Activity mActivity;

    public static boolean isScreenPortrait() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
