package com.vigame.ad;

import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's native ads. No ad network is here: it keeps track of the open ads,
 * each with the size and position it was opened with (empty when opened by name alone), and an ad
 * is ready only when the caller has put its name in readyAds.
 */
public class ADNative {
    public static final Map<String, int[]> openAds = new LinkedHashMap<>();
    public static final Set<String> readyAds = new HashSet<>();

    public static void openAd(String name) {
        Log.d("ADNative", "openAd " + name);
        openAds.put(name, new int[0]);
    }

    public static void openAd(String name, int width, int height, int x, int y) {
        Log.d("ADNative", "openAd " + name + " " + width + "x" + height + " at " + x + "," + y);
        openAds.put(name, new int[]{width, height, x, y});
    }

    public static void closeAd(String name) {
        Log.d("ADNative", "closeAd " + name);
        openAds.remove(name);
    }

    public static boolean isAdReady(String name) {
        return readyAds.contains(name);
    }
}
