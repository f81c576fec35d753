/*
 * Routes ad requests that arrive as JSON strings to a provider branch chosen by the "adType" key,
 * and only the "chuanshanjia" branch is handled. Video and feed shows first ask CSJADManager, then
 * fall back to AdHelper when it returns false or no view. Feed views that are shown are kept in
 * two slots chosen by the request's "index": 0, or anything else. sdkUpdatePageADPos later moves
 * these views by margins and sdkRemovePageAD clears them, both in runnables posted to the UI
 * thread, so they apply in posting order.
 */
package com.elrerio.www.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.elrerio.www.AppActivity;

import org.json.JSONObject;

public class ADManager {

    private static final String TAG = ADManager.class.getSimpleName();
    /**
     * Slot views for index 0 and for every other index; null means there is nothing to move in
     * that slot.
     */
    private static View _pageAd0, _pageAd1;

    public static void init() {
        CSJADManager.init();
    }


    public static void init2() {
        CSJADManager.init2();
    }

    public static void onDestroy() {

    }

    /**
     * Both "adType" and "slotId" must be present in valid JSON; if either is missing, the error is
     * logged and the method returns.
     */
    public static void loadVideoAd(String str) {
        Log.d(TAG, "预加载激励视频广告 : " + str);
        String adType = "", slotId = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            adType = jsonObject.getString("adType");
            slotId = jsonObject.getString("slotId");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        switch (adType) {
            case "chuanshanjia":
                break;
        }
    }


    /**
     * All three keys, "adType", "slotId" and the lowercase "adname", must be present; a missing
     * one aborts before any show is tried.
     */
    public static void showVideoAd(String str) {
        Log.d(TAG, "显示激励视频广告 : " + str);
        String adType = "", slotId = "", adName = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            adType = jsonObject.getString("adType");
            slotId = jsonObject.getString("slotId");
            adName = jsonObject.getString("adname");

        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        switch (adType) {
            case "chuanshanjia":
                // On a false result the same JSON and slot id are handed to AdHelper instead.
                boolean showSuccess = CSJADManager.showCSJVideoAd(str, slotId);

                if (!showSuccess) {
                    Log.d(TAG, "缓存视频播放");
                    AdHelper.showCSJVideoAd(str, slotId);
                }
                break;
        }
    }

    /**
     * 加载信息流广告
     */
    public static void loadImgTextAd(String str) {
        Log.d(TAG, "加载信息流广告 : " + str);

        String adType = "", slotId = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            adType = jsonObject.getString("adType");
            slotId = jsonObject.getString("slotId");
        } catch (Exception e) {
            Log.d("qire", "解析参数失败:" + e.toString());
            return;
        }

        switch (adType) {
            case "chuanshanjia":
                // Only the "chuanshanjia" type is forwarded; other types are parsed and then
                // dropped.
                CSJADManager.loadCSJFreedAd(str, slotId);
                break;
        }

    }


    /**
     * 显示模版广告
     */
    public static void showImgTextAd(final String str) {
        Log.d(TAG, "显示广告 : " + str);

        // Parsing and view work both run inside the posted runnable, so a malformed request fails
        // on the UI thread, and the slot write in showAd also happens there.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View adView = null;
                String adType = "", slotId = "";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("qire", "解析参数失败:" + e.toString());
                    return;
                }

                switch (adType) {
                    case "chuanshanjia":
                        adView = CSJADManager.showCSJFreedAd(str, slotId);

                        // A null view sends the request to AdHelper, which inflates its own view
                        // and records it in AdHelper's slots, not in the slots of this class.
                        if (adView == null) {
                            Log.d(TAG, "穿山甲广告View为空");
                            AdHelper.showMoBanCSJFreedAd(str, slotId);
                        } else {
                            Log.d(TAG, "穿山甲广告View不为空");
                            showAd(str, adView);
                        }


                        break;
                }

            }
        });


    }


    public static void sdkUpdatePageADPos(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index picks the slot: 0 is slot 0, and any other value, including a negative
                // one, is slot 1. When the chosen slot is empty the move is dropped and the
                // position is not kept here.
                int x, y, index;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    Log.d(TAG, "xxxxxxx--->x: " + x + "   y:" + y);
                    index = jsonObject.getInt("index");

                    if (index == 0) {
                        if (_pageAd0 == null) {
                            return;
                        }

                    } else {
                        if (_pageAd1 == null) {
                            return;
                        }
                    }

                } catch (Exception e) {
                    Log.d("sdkUpdatePageADPos", "解析参数失败:" + e.toString());
                    return;
                }

                try {
                    if (index == 0) {
                        // The cast assumes FrameLayout.LayoutParams; any other params type throws,
                        // and the catch below logs it. The request's x and y become the left and
                        // top margins in raw pixels, e.g. x=40, y=300 sets leftMargin 40 and
                        // topMargin 300.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _pageAd0.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        _pageAd0.setLayoutParams(layoutParams);
                    } else {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) _pageAd1.getLayoutParams();
                        layoutParams.leftMargin = x;
                        layoutParams.topMargin = y;
                        _pageAd1.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                    Log.d("sdkUpdatePageADPos", e.toString());
                }
            }
        });


    }


    /**
     * The slots are cleared and the views removed on the UI thread, after any show or position
     * update queued before this call.
     */
    public static void sdkRemovePageAD(String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _pageAd0 = null;
                _pageAd1 = null;
                AppActivity.app.removeAllAdView();
            }
        });

    }

    /**
     * 模版广告view
     */
    public static void showAd(String str, View view) {
        // Only "index" is read; a missing or non-integer index leaves both slots as they were. A
        // new view replaces the earlier reference held in its slot.
        int index;
        try {
            JSONObject jsonObject = new JSONObject(str);
            index = jsonObject.getInt("index");


        } catch (Exception e) {
            Log.d("showAd", "解析参数失败:" + e.toString());
            return;
        }

        if (index == 0) {
            _pageAd0 = view;
        } else {
            _pageAd1 = view;
        }
    }


}
