/*
 * Answers the provider calls that ADManager makes. showCSJFreedAd always returns null and
 * showCSJVideoAd always returns false, so ADManager always takes its AdHelper fallback, and the
 * init and load methods have empty bodies. iniHeight and px2dip repeat the height setting and
 * pixel-to-dp rounding found in AdHelper.
 */
package com.elrerio.www.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrerio.www.AppActivity;

public class CSJADManager {

    private static final String TAG = CSJADManager.class.getSimpleName();
    private static String videoData;

    public static void init() {

    }

    public static void init2() {
    }

    public static void loadCSJFreedAd(String str, String slotId) {
    }

    private static void iniHeight(int adName, LinearLayout ll_bottom, RelativeLayout rl_container, LinearLayout ll_info, int eh) {


        ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
        layoutParams.height = eh;
        rl_container.setLayoutParams(layoutParams);
    }

    public static View showCSJFreedAd(String str, String slotId) {
        return null;
    }


    public static void loadCSJVideoAd(String str, String slotId) {


    }

    public static boolean showCSJVideoAd(String str, String slotId) {

        return false;
    }


    public static int px2dip(int pxValue) {
        float scale = AppActivity.app.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
