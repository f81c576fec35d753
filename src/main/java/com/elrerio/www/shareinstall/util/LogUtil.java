/*
 * Wraps android.util.Log with one fixed tag and a static isDebug switch that silences debug,
 * warning and error output alike.
 */
package com.elrerio.www.shareinstall.util;

import android.util.Log;

public class LogUtil {
    private final static String TAG = "ShareInstall";
    /**
     * Starts true. ShareInstall.setDebug changes it for all later calls.
     */
    public static boolean isDebug = true;

    // 没有参数时不做格式化，避免消息里的 % 导致异常
    private static String format(String format, Object... params) {
        if (params == null || params.length == 0) {
            return format;
        }
        return String.format(format, params);
    }

    public static void d(String format, Object... params) {
        if (isDebug) {
            Log.d(TAG, format(format, params));
        }
    }

    public static void w(String format, Object... params) {
        if (isDebug) {
            Log.w(TAG, format(format, params));
        }
    }

    public static void e(String format, Object... params) {
        if (isDebug) {
            Log.e(TAG, format(format, params));
        }
    }
}
