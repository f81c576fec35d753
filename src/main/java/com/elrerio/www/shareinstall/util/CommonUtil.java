/*
 * Collects static helpers around one application Context stored by init: typed reads and writes to
 * a private SharedPreferences file, resource lookups, reading an asset as text, launching an APK
 * install, and Java serialization to and from streams. The helpers that use the stored Context
 * need init to have run first. getSysShare returns null for a null Context, and only some callers
 * check for that. Writers save with commit, which blocks until the disk write ends, while
 * clearSysData uses apply, which writes in the background.
 */
package com.elrerio.www.shareinstall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Set;

public class CommonUtil {

    public final static String KEY_LOCK_SCREEN = "lock_screen";
    public final static String APP_CACHE_PATH = "elrerio";

    

    /**
     * Set by init from getApplicationContext, so this static field holds the application context
     * and not the caller's component.
     */
    private static Context mContext;

    /**
     * 初始化 Application
     *
     * @param app
     */
    public static void init(Context app) {
        mContext = app.getApplicationContext();
    }

    /**
     * 获取系统配置
     *
     * @param mContext
     * @return
     */
    public static SharedPreferences getSysShare(Context mContext) {
        // Opens the preferences file named by APP_CACHE_PATH in private mode. A null Context gives
        // null instead of a file.
        if (mContext != null)
            return mContext.getSharedPreferences(APP_CACHE_PATH, Context.MODE_PRIVATE);
        return null;
    }


    /**
     * 清空 系统配置
     */
    public static void clearSysData() {

        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        // apply returns at once and writes later, so a read right after sees the cleared in-memory
        // state even if the file has not been rewritten yet.
        editor.clear().apply();
    }

    /**
     * 添加-Str 系统配置
     *
     * @param key
     * @param value
     */
    public static void addSysMap(String key, String value) {
        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, value);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }

    /**
     * 添加-int 系统配置
     *
     * @param key
     */
    public static void addSysIntMap(String key, int value) {
        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void addSysLongMap(String key, long value) {
        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Same as the other addSysIntMap, but uses the Context passed in instead of the one stored by
     * init.
     */
    public static void addSysIntMap(Context context, String key, int value) {
        SharedPreferences share = getSysShare(context);
        SharedPreferences.Editor editor = share.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 添加-boolean 系统配置
     *
     * @param key
     * @param value
     */
    public static void addSysBoolMap(String key, boolean value) {
        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 添加一个Set 系统配置
     *
     * @param key
     * @param value
     */
    public static void addSysSet(String key, Set<String> value) {
        SharedPreferences share = getSysShare(mContext);
        SharedPreferences.Editor editor = share.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    /**
     * 获取 字符串 系统配置
     * <p>
     * *
     *
     * @param key
     * @return
     */
    public static String getSysMap(String key) {
        // A missing key reads as an empty string.
        return getSysMap(key, "");
    }

    public static String getSysMap(String key, String state) {
        SharedPreferences share = getSysShare(mContext);
        if (share != null) {
            return share.getString(key, state);
        } else {
            // Without a preferences file, the caller's default is returned.
            return state;
        }
    }

    /**
     * 获取 int 系统配置
     * <p>
     * *
     *
     * @param key
     * @return
     */
    public static int getSysIntMap(String key) {
        // A missing key reads as 0.
        return getSysIntMap(key, 0);
    }

    public static int getSysIntMap(String key, int state) {
        SharedPreferences share = getSysShare(mContext);
        if (share != null) {
            return share.getInt(key, state);
        } else {
            return 0;
        }
    }

    /**
     * 获取 long 系统配置
     *
     * @param key
     * @param state
     * @return
     */
    public static long getSysLongMap(String key, long state) {
        SharedPreferences share = getSysShare(mContext);
        if (share != null) {
            return share.getLong(key, state);
        } else {
            return 0;
        }
    }

    /**
     * 获取 boolean 系统配置
     *
     * @param key
     * @return
     */
    public static boolean getSysBoolMap(String key, boolean states) {
        SharedPreferences share = getSysShare(mContext);
        return share.getBoolean(key, states);
    }

    /**
     * 获取一个Set 系统配置
     *
     * @param key
     * @return
     */
    public static Set<String> getSysSet(String key) {
        SharedPreferences share = getSysShare(mContext);
        if (share != null) {
            // A new empty LinkedHashSet is the default, so a missing key gives an empty set rather
            // than null.
            return share.getStringSet(key, new LinkedHashSet<String>());
        } else {
            return new LinkedHashSet<>();
        }
    }

    /**
     * 移除系统配置
     *
     * @param key
     * @return
     */
    public static boolean removeSysMap(String key) {
        // Returns false only when no preferences file could be opened. Removing a key that is
        // absent still returns true.
        if (getSysShare(mContext) != null) {
            SharedPreferences share = getSysShare(mContext);
            SharedPreferences.Editor editor = share.edit();
            editor.remove(key);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }


    /**
     * The resource getters all resolve through the stored Context, so they depend on init having
     * run.
     */
    public static Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    public static String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public static String[] getArrayString(int resId) {
        return mContext.getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    public static int getDimens(int resId) {
        return mContext.getResources().getDimensionPixelSize(resId);
    }

    public static Context getmContext() {
        return mContext;
    }


    /**
     * 读取 Asset中的文件内容
     *
     * @param fileName
     */
    public static String readAssetsFile(String fileName) {
        String result = "";
        try {
            //获取文件的字节数
            InputStream is = mContext.getAssets().open(fileName);
            // available() sizes the buffer, one read fills it, and the bytes are decoded as UTF-8.
            // An IOException leaves the empty string as the result.
            int length = is.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void installAPK(Activity activity, File apkfile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // From API 24, a file URI handed to another app raises FileUriExposedException. So the APK
        // is exposed through a FileProvider content URI with a read grant, while older versions
        // pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            data = FileProvider.getUriForFile(activity, "com.lulu.wszs.provider", apkfile);
            // setFlags comes before addFlags, so the read grant is added to NEW_TASK instead of
            // replacing it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            data = Uri.fromFile(apkfile);
            i.setDataAndType(data, "application/vnd.android.package-archive");
        }

        activity.startActivity(i);
    }

    /**
     * 利用序列化，将实例写到输出流
     *
     * @param outputStream 文件输出流
     * @param object       实例
     * @return 当且仅当写成功则返回true
     */
    public static boolean store(@NonNull OutputStream outputStream, @NonNull Object object) {
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();

            // Closing the ObjectOutputStream also closes the stream passed in, so the caller
            // cannot write to it afterwards.
            objectOutputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the wrapper is still closed if it was created, and false is returned.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 利用反序列化从输入流里读取对应的实例
     *
     * @param inputStream 文件输入流
     * @return 任意类型的实例
     */
    public static <T> T read(@NonNull InputStream inputStream, @NonNull Class<T> clz) {
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);

            Object res = objectInputStream.readObject();
            // The canonical names must match exactly, so an instance of a subclass of clz counts
            // as a mismatch and gives null.
            if (res.getClass().getCanonicalName().equals(clz.getCanonicalName())) {
                inputStream.close();
                objectInputStream.close();
                return (T) res;
            } else {
                inputStream.close();
                objectInputStream.close();
                return null;
            }
        } catch (Exception e) {
            // Any failure, such as an unknown class or a corrupt stream, gives null, the same as a
            // type mismatch.
            return null;
        }
    }
}
