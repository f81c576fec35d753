package com.elrerio.www;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elrerio.www.shareinstall.ShareInstall;
import com.elrerio.www.shareinstall.listener.AppInstallAdapter;
import com.elrerio.www.shareinstall.util.CommonUtil;
import com.elrerio.www.updateApk.OutDateFileCleanHelper;
import com.libVigame.VigameLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android launches: the game's frame, with a layer for ads and dialogs above it.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate, so these stay null until the first launch; each later launch replaces them
     * with the newest activity.
     */
    public static AppActivity app;
    public static Context context;
    public static String cid;
    private FrameLayout mAdLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        context = this;
        // Assigned before the SDK setup below, which runs in the same onCreate.
        VigameLoader.mActivity = this;
        CommonUtil.init(this);
        // Both WeChat callback classes are set up here, so their static api is ready before the
        // game's script calls them.
        com.dn.cpyr.ttyy.wxapi.WXEntryActivity.Init(this);
        com.dn.tgxm.gg.wxapi.WXEntryActivity.Init(this);
        ShareInstall.init(getApplication());
        ShareInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(String install) {
                // An empty or null answer stores nothing, so a code saved on an earlier start is
                // kept.
                if (!TextUtils.isEmpty(install)) {
                    CommonUtil.addSysMap("KeyICodeValue", install);
                }
            }
        });

        // mFrameLayout is created by super.onCreate, so the ad layer can only be added after it.
        mAdLayer = new FrameLayout(this);
        mFrameLayout.addView(mAdLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a view to the ad layer; null params make it fill the screen.
     */
    public void addAd(View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        mAdLayer.addView(view, params);
    }

    public void removeAllAdView() {
        mAdLayer.removeAllViews();
    }

    /**
     * The answer to the privacy and permission dialog (request 1008), granted or not, ends the
     * first run: the dialog goes and the ads start, now and at every later start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1008) {
            // Stored before sdkInit runs, so sdkInit takes the returning-user branch and starts
            // ads instead of showing the dialog again.
            OutDateFileCleanHelper.setIsNewner(this, false);
            // Removes the dialog and anything else on the ad layer.
            removeAllAdView();
            SDKHelper.sdkInit();
        }
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
