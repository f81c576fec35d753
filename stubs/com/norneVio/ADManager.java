package com.norneVio;

import android.util.Log;

/**
 * Stand-in for the ad SDK's manager: the statistics reports are logged, as no server takes them.
 */
public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void onADTJ(ADParam adParam, int type, int result) {
        Log.d("ADManager", "onADTJ " + adParam + " type " + type + " result " + result);
    }
}
