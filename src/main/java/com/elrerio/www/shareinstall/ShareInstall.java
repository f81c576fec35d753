/*
 * Looks up an install parameter for the running app from three sources in turn: a payload appended
 * to the installed APK, the clipboard, then a POST to a remote address. init must run first,
 * because it stores the Application and the ClipboardManager in static fields that the lookup
 * reads. getInstall runs the lookup on a background AsyncTask and hands the result to an
 * AppInstallAdapter.
 */
package com.elrerio.www.shareinstall;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elrerio.www.shareinstall.listener.AppInstallAdapter;
import com.elrerio.www.shareinstall.util.LogUtil;
import com.elrerio.www.shareinstall.util.ReadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {
    private static Application context;
    /**
     * Default remote address. setUrl replaces it for all later lookups, and an empty value makes
     * the remote step return null.
     */
    private static String url = "https://install.example/index/icode";
    public static ClipboardManager clipboardManager;

    /**
     * 获取install参数
     * @param appInstallAdapter install参数回调 异步回调给调用方
     */
    public static void getInstall(final AppInstallAdapter appInstallAdapter) {
        // 异步去 读install
        new AsyncTask<Context, Void, String>() {
            @Override
            protected String doInBackground(Context... contexts) {
                // 读取参数
                return getInstallSync(contexts[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                // 读取参数结果回调
                appInstallAdapter.onInstall(result);
            }
        }.execute(context);
    }

    private static String getInstallSync(Context context) {
        // 读apk
        String install = ReadUtil.readApk(context);
        LogUtil.d("readApk " + install);
        // 读 剪切板
        if (TextUtils.isEmpty(install) && clipboardManager != null) {
            install = ReadUtil.readClipboard(clipboardManager);
            LogUtil.d("readClipboard " + install);
            try {
                if (!TextUtils.isEmpty(install)) {
                    // 拿到参数 返回
                    return new JSONObject(install).getString("icode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                install = null;
            }
        }
        // 读远程
        if (TextUtils.isEmpty(install)) {
            install = ReadUtil.readRemote(context, url);
            LogUtil.d("readRemote " + install);
            try {
                if (!TextUtils.isEmpty(install)) {
                    // 拿到参数 返回
                    return new JSONObject(install).getJSONObject("data").getString("icode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A remote reply that fails to parse gives an empty string, while no reply at all
                // falls through and gives null.
                return "";
            }
        }
        // Reached with the APK payload returned as is without JSON parsing, or with null when the
        // remote step got no reply.
        return install;
    }

    /**
     * 初始化ShareInstall
     * @param context
     */
    public static void init(Application context) {
        try {
            ShareInstall.context = context;
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void setUrl(String url) {
        ShareInstall.url = url;
    }
    public static void setDebug(boolean debug) {
        LogUtil.isDebug = debug;
    }
}
