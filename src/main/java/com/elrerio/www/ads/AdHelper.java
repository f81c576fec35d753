/*
 * Turns JSON requests into ad operations. Feed and video requests open named ads through ADNative,
 * and page-ad requests inflate a layout, add it to AppActivity and then open an ad for it. Removal
 * clears this state and closes the named ad. Two slot views keyed by the request's "index" are
 * kept along with cached x/y positions, so a position sent by updatePageAdPos before the view
 * exists is used when showMoBanCSJFreedAd creates it. View and slot changes are posted with
 * runOnUiThread, so they happen on the UI thread in posting order, and sdkUpdatePageADPos and
 * sdkRemovePageAD also forward to ADManager.
 */
package com.elrerio.www.ads;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrerio.www.AppActivity;
import com.elrerio.www.R;
import com.elrerio.www.WeakHandler;
import com.elrerio.www.permission.PermissionApply;
import com.vigame.ad.ADNative;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AdHelper {
    private static final String TAG = AdHelper.class.getSimpleName();
    private static FrameLayout mExpressContainer;
    /**
     * Reset to an empty string on each removal.
     */
    private static String _showPage = "";
    /**
     * Slot views for index 0 and for any other index; they are set by showMoBanCSJFreedAd and
     * moved by updatePageAdPos. While a slot is null, a move is only cached.
     */
    private static View _pageAd0, _pageAd1;
    public static Boolean mHasLoaded;
    public static WeakHandler mHandler;
    /**
     * Last position sent for each slot by updatePageAdPos, reset to 0 on removal. An x of 0 counts
     * as no cached position, whatever y holds.
     */
    public static int _cacheX0, _cacheY0, _cacheX1, _cacheY1;
    /**
     * Recycled and set to null by sdkRemovePageAD when it holds a view.
     */
    public static GifImageView gifImageView;

    public static void init() {
    }

    public static void init2() {
    }

    public static void onDestory() {


    }

    /**
     * Loading is delegated to ADManager, which parses the same JSON.
     */
    public static void loadVideoAd(String str) {
        ADManager.loadVideoAd(str);
    }

    public static void showCSJSplashAd(Integer type) {
    }

    public static void showCSJVideoAd(String strJson, String slotId) {


    }


    /**
     * All ten keys must be present with the right types, including those that play no part in
     * opening the ad; any failure is logged and the method returns. For adName "yuans", the
     * request's values go to ADNative in the order w, h, x, y, e.g. w=600, h=300, x=60, y=900
     * gives openAd("yuans", 600, 300, 60, 900). Any other name is opened by name only.
     */
    public static void adFeedShow(String str) {

        Log.d("adlog", "str : " + str);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, w, h, ew, eh, index;
                String name, adName;
                boolean justImg;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    w = jsonObject.getInt("w");
                    h = jsonObject.getInt("h");
                    ew = jsonObject.getInt("ew");
                    eh = jsonObject.getInt("eh");
                    index = jsonObject.getInt("index");
                    name = jsonObject.getString("name");
                    justImg = jsonObject.getBoolean("justImg");
                    adName = jsonObject.getString("adName");
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }
                Log.d("ttyy","name: "+adName+" width : "+w+" height: "+h+" x: "+x+" y= "+y);
                if(adName.equals("yuans")){
                    Log.d("ttyy","open yuans");
                    ADNative.openAd("yuans", w, h, x, y);
                }else{
                    Log.d("ttyy","open "+adName);
                    ADNative.openAd(adName);
                }
            }
        });
    }

    /**
     * Reads the lowercase "adname" key, unlike the "adName" key of the feed requests; if the key
     * is missing, the error is logged and nothing opens.
     */
    public static void adVideoShow(String str) {

        Log.d("adlog", "str : " + str);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adName = "new";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    adName = jsonObject.getString("adname");
                } catch (Exception e) {
                    Log.d("adlog", "解析参数失败:" + e.toString());
                    return;
                }
                Log.d("ttyy", "openvideo: " + adName);
                ADNative.openAd(adName);
            }
        });
    }

    /**
     * Readiness is answered directly by ADNative for the given ad name.
     */
    public static boolean isAdReady(String name) {
        return ADNative.isAdReady(name);
    }


    public static void loadFeedAd(String str) {
        ADManager.loadImgTextAd(str);
    }

    /**
     * Parsing happens on the UI thread; only adType "chuanshanjia" leads to showCSJVideoAd, and
     * other types are dropped after parsing.
     */
    public static void sdkShowVideoAD(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "显示激励视频广告 : " + str);
                String adType = "", slotId = "";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }

                switch (adType) {
                    case "chuanshanjia":
                        showCSJVideoAd(str, slotId);
                        break;
                }
            }
        });


    }

    /**
     * Same dispatch as sdkShowVideoAD, but "chuanshanjia" goes to showMoBanCSJFreedAd, which
     * parses the full JSON again for position, size and slot.
     */
    public static void sdkShowPageAD(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "显示信息流广告 : " + str);
                String adType = "", slotId = "";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    adType = jsonObject.getString("adType");
                    slotId = jsonObject.getString("slotId");
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }

                switch (adType) {
                    case "chuanshanjia":
                        showMoBanCSJFreedAd(str, slotId);
                        break;
                }
            }
        });


    }


    /**
     * Two moves are queued: first this class's slot through updatePageAdPos, then ADManager's.
     * updatePageAdPos is called here from the UI thread, so its own runOnUiThread runs at once,
     * and this class's cache and view are updated before ADManager's runnable executes.
     */
    public static void sdkUpdatePageADPos(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "update pos : " + str);
                updatePageAdPos(str);
            }
        });

        ADManager.sdkUpdatePageADPos(str);
    }


    /**
     * An "adName" key is required; without it, this class's slots, cache and views stay as they
     * are and no ad is closed, but ADManager's removal below is still queued. With the key, slots
     * and positions are cleared, all ad views are removed, any GIF drawable held is recycled, and
     * the named ad is closed through ADNative.
     */
    public static void sdkRemovePageAD(final String str) {

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adName;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    adName = jsonObject.getString("adName");
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }
                Log.d(TAG, " REMOVE : " + str);
                _showPage = "";
                _pageAd0 = null;
                _pageAd1 = null;
                // This code already runs on the UI thread, so this runnable runs immediately,
                // before the GIF recycle and closeAd below.
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelper._cacheX0 = 0;
                        AdHelper._cacheY0 = 0;
                        AdHelper._cacheX1 = 0;
                        AdHelper._cacheY1 = 0;
                        AppActivity.app.removeAllAdView();
                    }
                });
                if(gifImageView!=null) {
                    // The drawable is cast to GifDrawable, and the field is set to null only when
                    // the drawable had not been recycled yet.
                    GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
                    if (!drawable.isRecycled()) {
                        drawable.recycle();
                        gifImageView = null;
                    }
                }
                ADNative.closeAd(adName);
            }
        });

        // Queued after this class's runnable, so ADManager's slots are cleared afterwards whether
        // or not "adName" parsed.
        ADManager.sdkRemovePageAD(str);
    }

    public static void sdkRemovePageADByName(String adName) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Callable from any thread; the parse, cache and move all happen in the posted runnable.
     */
    public static void updatePageAdPos(final String str) {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, index;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    index = jsonObject.getInt("index");

                    // 缓存位置，供之后创建的广告使用
                    if (index == 0) {
                        _cacheX0 = x;
                        _cacheY0 = y;
                        if (_pageAd0 == null) {
                            return;
                        }
                    } else {
                        // The cached position is kept even when the method returns early: index 1
                        // with x=40, y=300 and no view yet stores (40, 300) for the next
                        // showMoBanCSJFreedAd with index 1.
                        _cacheX1 = x;
                        _cacheY1 = y;
                        if (_pageAd1 == null) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }

                try {
                    if (index == 0) {
                        // Only the margins change; if the parent's params are not
                        // FrameLayout.LayoutParams, the cast throws inside the try and the error
                        // is logged.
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
                    Log.d("ad", e.toString());
                }
            }
        });
    }


    public static void showCSJFreedAd(String str, String slotId) {
        Log.d(TAG, "str : " + str);

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * All ten keys must be present with the right types; a missing one aborts before any view is
     * added or ad opened.
     */
    public static void showMoBanCSJFreedAd(String str, String slotId) {
        Log.d(TAG, "str : " + str);

        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int x, y, width, height, index, ew, eh;
                String name, adName;
                boolean justImg;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    x = jsonObject.getInt("x");
                    y = jsonObject.getInt("y");
                    width = jsonObject.getInt("w");
                    height = jsonObject.getInt("h");
                    ew = jsonObject.getInt("ew");
                    eh = jsonObject.getInt("eh");
                    index = jsonObject.getInt("index");
                    name = jsonObject.getString("name");
                    justImg = jsonObject.getBoolean("justImg");
                    adName = jsonObject.getString("adName");
                } catch (Exception e) {
                    Log.d("ad", "解析参数失败:" + e.toString());
                    return;
                }

                // A cached position replaces the request's only when its x is nonzero. For
                // example, cache (40, 300) wins over a request of (0, 0), but with cache (0, 300)
                // the request's x and y are kept.
                if (index == 0) {
                    if (_cacheX0 != 0) {
                        x = _cacheX0;
                        y = _cacheY0;
                    }
                } else {
                    if (_cacheX1 != 0) {
                        x = _cacheX1;
                        y = _cacheY1;
                    }
                }

                View adView;
                LayoutInflater from;
                // A width or height of 0 in the request keeps MATCH_PARENT. For "awardPop0" the
                // height always stays MATCH_PARENT.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = x;
                params.topMargin = y;
                        if (!"awardPop0".equals(name)) {
                            if (width != 0) {
                                params.width = width;
                            }
                            if (height != 0) {
                                params.height = height;
                            }
                        } else {
                            if (width != 0) {
                                params.width = width;
                            }
                        }
                // With justImg set, the name is not checked and the mine_ggl_ad layout is used.
                if (justImg) {
                    from = LayoutInflater.from(AppActivity.app);
                    adView = from.inflate(R.layout.mine_ggl_ad, null);
                    AppActivity.app.addAd(adView, params);
                } else {
                    // This tests whether name is a substring of "sign", so "sign", "si" or an
                    // empty name all take this branch.
                    if ("sign".contains(name)) {//签到广告

                        from = LayoutInflater.from(AppActivity.app);
                        adView = from.inflate(R.layout.mine_ggl_ad, null);
                    } else if ("lottory0".equals(name)) {//抽奖广告

                        from = LayoutInflater.from(AppActivity.app);
                        adView = from.inflate(R.layout.mine_ggl_ad, null);

                    } else if ("lottoryAd0".equals(name)) {//转盘模块广告

                        from = LayoutInflater.from(AppActivity.app);
                        adView = from.inflate(R.layout.mine_ggl_ad, null);

                    }else if ("awardPop0".equals(name)) {//赚钱弹窗广告
                        from = LayoutInflater.from(AppActivity.app);
                        adView = from.inflate(R.layout.mine_pop_1, null);
                        GifImageView gifView = adView.findViewById(R.id.gif_iv);

                    } else {
                        // Any name not matched above gets the mine_csj_feed layout.
                        from = LayoutInflater.from(AppActivity.app);
                        adView = from.inflate(R.layout.mine_csj_feed, null);
                    }

                    AppActivity.app.addAd(adView, params);
                }
                RelativeLayout contentLayout = adView.findViewById(R.id.rl_poster_container);
                Log.d("ad", "渲染成功" + index);
                // Index 0 fills slot 0 and any other index fills slot 1, so later updatePageAdPos
                // calls can move this view.
                if (index == 0) {
                    _pageAd0 = adView;
                } else {
                    _pageAd1 = adView;
                }
                Log.d("ttyy","name: "+adName+" width : "+width+" height: "+height+" x: "+x+" y= "+y);
                // "yuans" opens with the request's size and the ad's position; any other adName
                // opens the ad named "pause".
                if("yuans".equals(adName)){
                    Log.d("ttyy","open yuans");
                    // The x and y passed here may come from the cache rather than from the
                    // request.
                    ADNative.openAd("yuans", width, height, x, y);
                }else{
                    Log.d("ttyy","open "+adName);
                    ADNative.openAd("pause");
                }


            }
        });
    }

    /**
     * Sets rl_container's height to eh pixels and reapplies the params so the new height is used
     * on the next layout.
     */
    private static void iniHeight(int adName, LinearLayout ll_bottom, RelativeLayout rl_container, LinearLayout ll_info, int eh) {


        ViewGroup.LayoutParams layoutParams = rl_container.getLayoutParams();
        layoutParams.height = eh;
        rl_container.setLayoutParams(layoutParams);
    }

    /**
     * 展示权限弹窗提示
     */
    public static void showPermission() {
        // The prompt is inflated and added with null params on the UI thread, and then each of its
        // two text links, its close area and its agree button gets a click listener.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater from = LayoutInflater.from(AppActivity.app);
                View adView = from.inflate(R.layout.mine_permission, null);

                RelativeLayout rlContainer = adView.findViewById(R.id.rl_container);
                ImageView ivAgree = adView.findViewById(R.id.iv_agree);
                RelativeLayout rlClose = adView.findViewById(R.id.rl_close);
                TextView tvProfile = adView.findViewById(R.id.tv_profile);
                TextView tvService = adView.findViewById(R.id.tv_service);

                AppActivity.app.addAd(adView, null);
                tvProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Both text links open a page through ACTION_VIEW; startActivity throws if
                        // no app can handle the intent.
                        Uri content_url = Uri.parse("http://www.app-site.example/index/agreement");
                        intent.setData(content_url);
                        AppActivity.app.startActivity(intent);
                    }
                });

                tvService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://www.app-site.example/index/privacy");
                        intent.setData(content_url);
                        AppActivity.app.startActivity(intent);
                    }
                });

                rlClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing calls removeAllAdView instead of removing only this prompt.
                        AppActivity.app.removeAllAdView();
                    }
                });

                ivAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // INVISIBLE hides the prompt's content but keeps the view added and its
                        // space laid out while permission request 1008 runs.
                        rlContainer.setVisibility(View.INVISIBLE);
                        AppActivity.app.requestPermission(PermissionApply.ANDROID_PERMISSION_GROUP_SDK, 1008);
                    }
                });
            }
        });
    }


    /**
     * Slot references and cached positions are cleared and the views removed on the UI thread,
     * after any show queued before this call.
     */
    public static void removePageAd() {
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showPage = "";
                _pageAd0 = null;
                _pageAd1 = null;
                _cacheX0 = 0;
                _cacheY0 = 0;
                _cacheX1 = 0;
                _cacheY1 = 0;
                AppActivity.app.removeAllAdView();
            }
        });
    }

    /**
     * Converts pixels to dp with rounding to the nearest value: at density 2.0, 301 px gives 150.5
     * + 0.5 = 151.
     */
    public static int px2dip(int pxValue) {
        float scale = AppActivity.app.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts without rounding, so 301 px at density 2.0 gives 150, where px2dip gives 151.
     */
    private static int convertPixelToDp(int px) {
        return (int) (px / AppActivity.getContext().getResources().getDisplayMetrics().density);
    }
}
