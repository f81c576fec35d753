/*
 * Overlays a native ad splash on the loader's current activity instead of opening a separate
 * activity. A caller either passes already-loaded ad data and its bitmap to openSplah, or
 * openSlash requests one ad itself and downloads its picture; both go through init, which inflates
 * and attaches the overlay, and then addAD, which fills it and reports exposure. The countdown
 * finishing, a skip tap or any load failure ends in removeSplash, which reports the outcome to the
 * ADParam and detaches the overlay. A non-null rootView marks a splash on screen, and openSplah
 * refuses a second one while it is set.
 */
package com.norneVio.ADAgents;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.GDTnativeAD.GDTCountDownView;
import com.norneVio.utils.NormalLoadPictrue;
import com.libVigame.VigameLoader;
import com.qq.e.R;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GDTNativeSplash {
    private static final String TAG = "GDTNativeSplash";

    private GDTCountDownView count_down_view;
    private ImageView imgVertical;
    private ImageView imgLandscape;
    private ImageView imgCheck;
    private ImageView imgAppIcon;
    private TextView appName;

    private String APPID = "";
    private String splashADId = "";

    private ADParam mADParam = null;
    private RelativeLayout rootView;
    private RelativeLayout tt_native_splash_bg;
    /**
     * Set when an open starts and cleared by removeSplash; the skip tap passes it on as the
     * success flag.
     */
    public boolean isAdOpen = false;
    private boolean screenPortrait;

    /**
     * Shared instance used by getInstance; the constructor also writes it.
     */
    private static GDTNativeSplash mGDTNativeSplash = null;

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static GDTNativeSplash getInstance() {
        if (mGDTNativeSplash == null) {
            mGDTNativeSplash = new GDTNativeSplash();
        }
        return mGDTNativeSplash;
    }

    /**
     * Shows an ad the caller has already loaded, with its decoded bitmap; init must run before
     * addAD, because addAD uses the views that init looks up.
     */
    protected void openSplah(final NativeADDataRef nativeADDataRef, final ADParam adParam, Bitmap ivBitmap) {
        isAdOpen = true;
        // An overlay is already showing, so the new request is reported as a failed open and
        // closed at once without touching the current one.
        if (rootView != null) {
            adParam.openFail();
            adParam.setStatusClosed();
            return;
        }
        this.mADParam = adParam;
        init();
        addAD(nativeADDataRef, ivBitmap);
    }

    @SuppressLint("HandlerLeak")
    public GDTNativeSplash() {
        mGDTNativeSplash = this;
    }

    /**
     * Loads one ad itself: it shows the placeholder background at once, downloads the chosen
     * picture, then calls addAD, or closes through removeSplash(false) on any failure.
     */
    private void openSlash(String splashADId, String APPID, String swtich) {
        isAdOpen = true;
        SSLSocketFactory.getSocketFactory()
                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        init();
        tt_native_splash_bg.setBackgroundResource(R.drawable.bg_splash_vigame);
        NativeAD mAd = new NativeAD(VigameLoader.mActivity, APPID, splashADId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                if (list.size() > 0) {
                    final NativeADDataRef nativeADDataRef = list.get(0);
                    final String ivUrl;
                    // The single image URL is preferred; an empty image list or a null first entry
                    // leaves nothing to show, so the splash closes as failed.
                    if (nativeADDataRef.getImgUrl() != null) {
                        ivUrl = nativeADDataRef.getImgUrl();
                    } else {
                        if (nativeADDataRef.getImgList().size() <= 0) {
                            removeSplash(false);
                            return;
                        }
                        if (nativeADDataRef.getImgList().get(0) == null) {
                            removeSplash(false);
                            return;
                        }
                        ivUrl = nativeADDataRef.getImgList().get(0);
                    }
                    NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
                    normalLoadPictrue.getPicture(ivUrl, new NormalLoadPictrue.PicLoadListener() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            // The picture arrived, so ADManager's statistics hook is told the load
                            // succeeded before the ad is shown.
                            ADManager.getInstance().onADTJ(mADParam, 0, 1);
                            addAD(nativeADDataRef, bitmap);
                        }

                        @Override
                        public void onFail() {
                            Log.e(TAG, "Ad picture is load failed");
                            removeSplash(false);
                        }
                    });
                } else {
                    removeSplash(false);
                }

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                Log.i(TAG, "Splash onADError,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                ADManager.getInstance().onADTJ(mADParam, 0, 0);
                if (mADParam != null) {
                    // Load failure is recorded before removeSplash adds openFail and the closed
                    // status.
                    mADParam.setStatusLoadFail();
                }
                removeSplash(false);
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "Splash onNoAD,errorCode=" + adError.getErrorCode() + ",errorMsg=" + adError.getErrorMsg());
                ADManager.getInstance().onADTJ(mADParam, 0, 0);
                if (mADParam != null) {
                    mADParam.setStatusLoadFail();
                }
                removeSplash(false);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            }
        });
        // The countdown runs from before the request, so the overlay closes when it ends even if
        // the load never answers.
        count_down_view.start();
        count_down_view.bringToFront();
        tt_native_splash_bg.setBackgroundResource(R.drawable.bg_splash_vigame);
        mAd.loadAD(1);
    }


    /**
     * Inflates the overlay, attaches it to the loader's activity and caches its child views; each
     * call builds a fresh overlay, which is why openSplah checks rootView first.
     */
    private void init(){
        screenPortrait = VigameLoader.isScreenPortrait();
        LayoutInflater mLayoutInflater = VigameLoader.mActivity.getLayoutInflater();
        rootView = (RelativeLayout) mLayoutInflater.inflate(R.layout.gdt_native_splash, null);
        // addContentView places the overlay over the existing content at full width and height,
        // without replacing that content.
        VigameLoader.mActivity.addContentView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tt_native_splash_bg = rootView.findViewById(R.id.tt_native_splash_bg);
        count_down_view = rootView.findViewById(R.id.countDownView);
        imgLandscape = rootView.findViewById(R.id.img_landscape_big);
        imgVertical = rootView.findViewById(R.id.img_vertical_big);
        imgCheck = rootView.findViewById(R.id.img_check_immediately);
        imgAppIcon = rootView.findViewById(R.id.img_app_icon);
        appName = rootView.findViewById(R.id.tv_app_name);
        count_down_view.setCountDownTimerListener(new GDTCountDownView.CountDownTimerListener() {
            @Override
            public void onStartCount() {
                Log.d(TAG, "Start time Count");
            }

            @Override
            public void onFinishCount() {
                Log.d(TAG, "Countdown time finish");
                // Reaching the end of the countdown counts as a successful open.
                removeSplash(true);
            }

        });
        clickEvent();
    }

    /**
     * Fills the overlay with the ad picture and reports exposure; it requires init to have run for
     * the same overlay.
     */
    private void addAD(final NativeADDataRef nativeADDataRef, Bitmap ivBitmap) {
        count_down_view.start();
        count_down_view.bringToFront();
        // Portrait uses the vertical image plus the check button, app icon and app name; landscape
        // shows only the landscape image.
        if(screenPortrait){
            imgVertical.setImageBitmap(ivBitmap);
            imgCheck.setVisibility(View.VISIBLE);
            imgAppIcon.setImageBitmap(getAppIconBitmap());
            appName.setText(getAppName());
        }else{
            imgLandscape.setImageBitmap(ivBitmap);
        }
        // The placeholder background is hidden once the ad image is set, so the picture shows
        // through.
        tt_native_splash_bg.setVisibility(View.INVISIBLE);
        // Exposure is reported against rootView, and the whole overlay then forwards taps to the
        // SDK as clicks.
        nativeADDataRef.onExposured(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeADDataRef.onClicked(rootView);
            }
        });
    }

    public void clickEvent() {
        count_down_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping while the splash is up reports success, because isAdOpen is still true
                // until removeSplash clears it.
                removeSplash(isAdOpen);
            }
        });
    }

    /**
     * Reports openSuccess or openFail and then closed, and detaches the overlay from its parent.
     */
    private void removeSplash(boolean success) {
        if (mADParam != null) {
            if (success) {
                mADParam.openSuccess();
            } else {
                mADParam.openFail();
            }
            mADParam.setStatusClosed();
        }
        isAdOpen = false;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Clearing rootView lets a later openSplah show a new splash.
            rootView = null;
        }
    }

    /**
     * Returns this package's launcher icon; a BitmapDrawable's own bitmap is returned directly.
     */
    private Bitmap getAppIconBitmap() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = VigameLoader.mActivity.getPackageManager();
            info = pm.getApplicationInfo(VigameLoader.mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        Drawable icon = pm.getApplicationIcon(info);
        if (!(icon instanceof BitmapDrawable)) {
            // An adaptive or vector icon is drawn into a bitmap of its own size.
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            return bitmap;
        }
        return ((BitmapDrawable) icon).getBitmap();
    }

    /**
     * Returns this package's label, as shown under the launcher icon, as a plain String.
     */
    private String getAppName() {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = VigameLoader.mActivity.getPackageManager();
            info = pm.getApplicationInfo(VigameLoader.mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return pm.getApplicationLabel(info).toString();
    }
}
