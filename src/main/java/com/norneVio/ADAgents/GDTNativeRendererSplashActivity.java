/*
 * Shows a full-screen splash built from one native unified ad. onCreate reads the app id, slot
 * code and ADParam from the launching Intent, requests one ad, fills an image, title and
 * description from the first result, and binds them to the SDK container so exposure and clicks
 * are tracked. A countdown view, started by a delayed handler message, ends the splash when it
 * finishes or is tapped. The exit paths report to the ADParam, hand control to SplashManager to
 * enter the main activity, and finish; isIn makes the countdown and skip paths do nothing once
 * another exit has run.
 */
package com.norneVio.ADAgents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.GDTnativeAD.GDTCountDownView;
import com.norneVio.SplashManager;
import com.libVigame.VigameLoader;
import com.qq.e.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GDTNativeRendererSplashActivity extends Activity {

    private static final String TAG = "RendererSplashActivity";

    /**
     * Both ids are replaced from the Intent extras in onCreate; null or empty values there end the
     * splash before any request.
     */
    private String APPID = "";
    private String splashADId = "";

    /**
     * Receives open, click and close status; it stays null if the Intent carries no "adparam"
     * extra, so each use is null-checked.
     */
    private ADParam mADParam = null;

    /**
     * Set when the SDK reports exposure; the countdown and skip paths then skip openFail, because
     * openSuccess was already sent.
     */
    private boolean isADOpened = false;
    /**
     * Guard shared by the countdown finish, the skip tap and the load results that leave, so that
     * the close path runs once even if several fire.
     */
    private boolean isIn = false;

    private GDTCountDownView count_down_view;
    private ImageView imgAD;
    private TextView title;
    private TextView desc;

    private NativeAdContainer mAdContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Hides the navigation bar with sticky immersive mode, set on the window attributes before
        // super.onCreate runs.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 底部虚拟按键隐藏
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().setAttributes(params);

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or the framework throws, so title
        // removal precedes inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Orientation follows the loader's screen mode, so the splash matches the game's
        // orientation.
        if(VigameLoader.isScreenPortrait()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gdt_native_rendere_splash0);
        mAdContainer = findViewById(R.id.renderer_ad_container);
        count_down_view = findViewById(R.id.countDownView);
        imgAD = findViewById(R.id.img_ad);
        title = findViewById(R.id.tv_tittle);
        desc = findViewById(R.id.tv_desc);

        count_down_view.setCountDownTimerListener(new GDTCountDownView.CountDownTimerListener() {
            @Override
            public void onStartCount() {
                Log.d(TAG, "Start time Count");
            }
            @Override
            public void onFinishCount() {
                Log.d(TAG, "Countdown time finish");
                // A timeout before exposure counts as a failed open, e.g. no ad loaded within the
                // countdown gives openFail and then setStatusClosed.
                if (!isIn) {
                    isIn = true;
                    if (mADParam != null) {
                        mADParam.setStatusClosed();
                        if (!isADOpened) {
                            mADParam.openFail();
                        }

                    }
                    // Status is reported before entering the main activity, and finish comes last
                    // so the callbacks still see a live activity.
                    SplashManager.getInstance().onEnterMainActivity(GDTNativeRendererSplashActivity.this);
                    finish();
                }
            }
        });

        // The skip tap is wired before the request starts, so the user can leave even if the ad
        // never arrives.
        clickEvent();

        SSLSocketFactory.getSocketFactory()
                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        Intent intent = getIntent();
        APPID = intent.getStringExtra("appid");
        splashADId = intent.getStringExtra("code");
        mADParam = (ADParam) intent.getSerializableExtra("adparam");
        // Without both ids no request can be made, so the activity goes straight to the main
        // activity.
        if (APPID == null || APPID.length() == 0 || splashADId == null
                || splashADId.length() == 0) {
            Log.d(TAG, "APPID == null || APPID.length() == 0 || splashADId == null || splashADId.length() == 0");
            SplashManager.getInstance().onEnterMainActivity(this);
            if (mADParam != null) {
                mADParam.setStatusClosed();
            }
            if (mADParam != null) {
                mADParam.setStatusClosed();
            }
            finish();
            return;
        }
        NativeUnifiedAD nativeAD = new NativeUnifiedAD(this, APPID, splashADId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADData) {

                // Only the first entry is used, which matches the single ad asked for by
                // loadData(1).
                if (nativeUnifiedADData.size() > 0) {
                    final NativeUnifiedADData nativeUnifiedADDataRef = nativeUnifiedADData.get(0);
                    List<View> clickableViews = new ArrayList<>();
                    String ivUrl;
                    AQuery aq = new AQuery(GDTNativeRendererSplashActivity.this);
                    // The single image URL is preferred; otherwise the first URL in the image list
                    // is used.
                    if (nativeUnifiedADDataRef.getImgUrl() != null) {
                        ivUrl = nativeUnifiedADDataRef.getImgUrl();
                    } else {
                        ivUrl = nativeUnifiedADDataRef.getImgList().get(0);
                    }

                    if (ivUrl != null) {
                        // AQuery fetches the bitmap asynchronously into the img_ad view, and the
                        // custom callback decides whether it is applied.
                        aq.id(R.id.img_ad).image(ivUrl, false, true, 0, 0, new BitmapAjaxCallback() {
                            @Override
                            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                // The bitmap is applied only while the view is still visible.
                                if (iv.getVisibility() == View.VISIBLE) {
                                    iv.setImageBitmap(bm);
                                }
                            }
                        });
                    }

                    if (nativeUnifiedADDataRef.getTitle() != null) {
                        title.setText(nativeUnifiedADDataRef.getTitle());
                    }

                    if (nativeUnifiedADDataRef.getDesc() != null) {
                        desc.setText(nativeUnifiedADDataRef.getDesc());
                    }

                    // Taps on the container, image, title or description are all handed to the
                    // SDK, which then calls onADClicked.
                    clickableViews.add(mAdContainer);
                    clickableViews.add(imgAD);
                    clickableViews.add(title);
                    clickableViews.add(desc);
                    // Binding to the container lets the SDK detect exposure; onADExposed and
                    // onADClicked depend on this call.
                    nativeUnifiedADDataRef.bindAdToView(GDTNativeRendererSplashActivity.this, mAdContainer, null, clickableViews);
                    nativeUnifiedADDataRef.setNativeAdEventListener(new NativeADEventListener() {

                        @Override
                        public void onADExposed() {
                            isADOpened = true;
                            if (mADParam != null) {
                                mADParam.openSuccess();
                            }
                            // Exposure is also sent to ADManager's statistics hook with this
                            // ADParam.
                            ADManager.getInstance().onADTJ(mADParam, 1, 1);
                        }

                        @Override
                        public void onADClicked() {
                            if (mADParam != null) {
                                mADParam.onClicked();
                            }
                            ADManager.getInstance().onADTJ(mADParam, 2, 1);
                        }
                        @Override
                        public void onADError(AdError adError) {
                            Log.e(TAG, "Splash open Error. errorCode:" + adError.getErrorCode() + ",/n  errorMsg:" + adError.getErrorMsg());
                            // isIn is set without checking it, so a countdown finish or skip tap
                            // that arrives later does nothing.
                            isIn = true;
                            SplashManager.getInstance().onEnterMainActivity(GDTNativeRendererSplashActivity.this);
                            if (mADParam != null) {
                                mADParam.openFail();
                                mADParam.setStatusClosed();
                            }
                            finish();
                        }

                        @Override
                        public void onADStatusChanged() {
                            Log.d(TAG, "onADStatusChanged: ");
                        }
                    });
                }else {
                    // An empty result is handled like onNoAD: report failure and close, then
                    // leave.
                    isIn = true;
                    SplashManager.getInstance().onEnterMainActivity(GDTNativeRendererSplashActivity.this);
                    if (mADParam != null) {
                        mADParam.openFail();
                        mADParam.setStatusClosed();
                    }
                    finish();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                isIn = true;
                SplashManager.getInstance().onEnterMainActivity(GDTNativeRendererSplashActivity.this);
                if(mADParam != null){
                    mADParam.openFail();
                    mADParam.setStatusClosed();
                }
                GDTNativeRendererSplashActivity.this.finish();
            }

        });
        // Exactly one ad is requested; the result arrives in onADLoaded or onNoAD.
        nativeAD.loadData(1);
        // The countdown starts about 1000 ms later, through the handler below, rather than at
        // once.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                    count_down_view.start();
                    count_down_view.bringToFront();
        }
    };

    /**
     * The countdown view doubles as the skip button; a tap leaves the splash unless another exit
     * already ran.
     */
    public void clickEvent() {
        count_down_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isIn) {
                    isIn = true;
                    if (mADParam != null) {
                        if (!isADOpened) {
                            mADParam.openFail();
                        }
                        mADParam.setStatusClosed();
                    }
                    SplashManager.getInstance().onEnterMainActivity(GDTNativeRendererSplashActivity.this);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending start message so the countdown is not started after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so only the countdown, a skip tap or a load result ends the
        // splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
