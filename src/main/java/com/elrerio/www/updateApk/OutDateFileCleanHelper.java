/*
 * Keeps one first-run flag in a private SharedPreferences file. A missing value reads as true, so
 * a fresh install counts as new until setIsNewner stores false.
 */
package com.elrerio.www.updateApk;

import android.content.Context;

public class OutDateFileCleanHelper {
    private static final String PREFS = "OutDateFileCleanHelper";
    private static final String KEY_IS_NEWNER = "isNewner";

    /**
     * True until the user has agreed to the privacy and permission dialog.
     */
    public static boolean getIsNewner(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_IS_NEWNER, true);
    }

    public static void setIsNewner(Context context, boolean isNewner) {
        // apply writes to disk later, but the in-memory preferences hold the new value at once, so
        // a getIsNewner call right after sees it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_NEWNER, isNewner).apply();
    }
}
