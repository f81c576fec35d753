/*
 * Static helpers that connect the game's script side to the Android host through the shared
 * AppActivity.app and AppActivity.context. Work that touches views, dialogs, toasts or the
 * clipboard is posted with runOnUiThread, and calls back into JavaScript go through runOnGLThread.
 * Initialization picks an ad path or a permission path, and the exit path runs from sdkExit's
 * confirmation dialog into onExit. Channel and invite values are read from CommonUtil's system map
 * under fixed keys.
 */
package com.elrerio.www;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.elrerio.www.ads.AdHelper;
import com.elrerio.www.shareinstall.util.CommonUtil;
import com.elrerio.www.updateApk.OutDateFileCleanHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKHelper {
    public static boolean isChangeAccount = false;

    /**
     * Returns at once; both tasks run later on their own threads, so the success log on the GL
     * thread does not wait for the UI-thread work.
     */
    public static void sdkInit() {
        Log.d("mine", "初始化開始");

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When getIsNewner is false, the ad SDK is initialized, any ad views are cleared,
                // and a splash ad is shown with 3000 as its argument; otherwise only the
                // permission flow is started.
                if(!OutDateFileCleanHelper.getIsNewner(AppActivity.app)) {
                    AdHelper.init2();
                    AppActivity.app.removeAllAdView();
                    AdHelper.showCSJSplashAd(3000);
                }
                else{
                    AdHelper.showPermission();
                }
            }
        });
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("sdk", "初始化成功");
            }
        });
    }

    public static void sdkLogout() {
        Log.d("mine", "调用sdk sdkLogout");

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Only posts a confirmation dialog; the process ends only if the positive button calls onExit,
     * while the neutral button just dismisses it.
     */
    public static void sdkExit() {
        Log.d("mine", "sdk sdkExit");

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("mine", "使用sdk cp 定义页面");
                SDKHelper.onShowPrompt("tip", "确定退出游戏吗?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SDKHelper.onExit();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Treats null, "0", the text "null" and the empty string as no channel, so callers get "" in
     * each of those cases and never null.
     */
    public static String getChannelId() {
        if (AppActivity.cid != null && !AppActivity.cid.equals("0") && !AppActivity.cid.equals("null") && !AppActivity.cid.equals("")) {
            return AppActivity.cid;
        }
        return "";
    }

    public static String getInviteCode() {
        return CommonUtil.getSysMap("KeyICodeValue");
    }

    /**
     * Re-encodes as JPEG at falling quality until the byte size is at most maxSize, then decodes
     * the last encoding back into a bitmap.
     */
    private static Bitmap compressImage(Bitmap bitmap, long maxSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int quality = 100;
        Log.d("qire", "压缩+:" + baos.toByteArray().length);

        // Quality steps through 90, 80 and so on down to 0; if even quality 0 is above maxSize,
        // the next step gives -10 and the loop breaks, keeping the quality-0 bytes.
        while (baos.toByteArray().length > maxSize) { //循环判断如果压缩后图片是否大于maxSize,大于继续压缩
            quality -= 10;//这里压缩10%，把压缩后的数据存放到baos中
            if (quality < 0) {
                break;
            }
            // The stream must be cleared first, or the new encoding would be appended to the old
            // bytes and the size check would never shrink.
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Log.d("qire", "压缩-:" + baos.toByteArray().length);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);//把压缩后的数据生成图片
    }

    /**
     * The copy happens later on the UI thread, so the clipboard may not hold the text yet when
     * this method returns.
     */
    public static void sdkCopy(final String text) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) AppActivity.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    public static void sdkLog(String log) {
        Log.d("mine", log);
    }

    public static void msg(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.app, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so nothing stays
     * registered afterwards.
     */
    public static int batteryNum() {
        Intent batteryStatus = AppActivity.app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer arithmetic gives a whole percentage, for example level 3 and scale 4 give 300 /
        // 4 = 75; the scale defaults to 100 when the extra is absent.
        return (int) Math.floor((level * 100) / scale);
    }

    public static String getVersionName() {
        String versionName = "";

        try {
            PackageInfo packageInfo = AppActivity.context.getPackageManager().getPackageInfo(AppActivity.context.getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (Exception e) {
            // Log exception and return empty string.
            Log.e("OnlineUpdateHelper", "exception", e);
        }
        // Returns "" if the package lookup throws, because the value is only replaced after a
        // successful lookup.
        return versionName;
    }

    public static void showView(String name) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * The argument is ignored; every ad view is removed whatever is passed.
     */
    public static void hideView(String t) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.app.removeAllAdView();
            }
        });
    }

    public static void onGetCash() {
        Log.d("qire", "onGetCash");
        AppActivity.app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread because the JavaScript engine is driven from there; the
                // script function SdkUtil.getCash must exist on that side.
                Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.getCash();");
            }
        });
    }

    public static String getChannel() {
        return CommonUtil.getSysMap("UpId");
    }

    /**
     * finish closes the activity, and System.exit then ends the whole process, so code after a
     * call to this never runs.
     */
    public static void onExit() {
        AppActivity.app.finish();
        System.exit(0);
    }

    /**
     * The URL is parsed and sent as a generic view intent, so whichever installed app handles that
     * scheme opens it.
     */
    public static void openUrl(final String url) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AppActivity.app.startActivity(intent);
            }
        });
    }


    /**
     * True only when both phone-state and external-storage write permissions are granted; either
     * one missing gives false.
     */
    public static boolean hasPermissions() {
        return (ContextCompat.checkSelfPermission(AppActivity.app, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(AppActivity.app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Both dialog variants are non-cancelable, so they close only through a button listener that
     * dismisses them.
     */
    public static void onShowPrompt(final String title, final String msg, final String positiveBtnStr,
                                    final DialogInterface.OnClickListener positiveClickListener, final String neutralBtnStr,
                                    final DialogInterface.OnClickListener neutralClickListener) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The neutral button is added only when both its label and its listener are
                // non-null; otherwise a single-button dialog is built.
                if (neutralBtnStr != null && neutralClickListener != null) {
                    new AlertDialog.Builder(AppActivity.app).setTitle(title).setCancelable(false).setMessage(msg)
                            .setPositiveButton(positiveBtnStr, positiveClickListener).setNeutralButton(neutralBtnStr, neutralClickListener).create().show();
                } else {
                    new AlertDialog.Builder(AppActivity.app).setTitle(title).setCancelable(false).setMessage(msg)
                            .setPositiveButton(positiveBtnStr, positiveClickListener).create().show();
                }
            }
        });
    }
}
