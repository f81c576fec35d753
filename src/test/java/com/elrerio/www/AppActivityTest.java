/*
 * Covers the first-run flow. On a fresh install sdkInit puts the privacy and permission dialog on
 * the ad layer; any answer to the permission request clears the flag and the layer, and a later
 * launch adds no dialog. One test checks that the invite code fetched from an install-code server
 * at launch is stored.
 */
package com.elrerio.www;

import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.elrerio.www.shareinstall.util.CommonUtil;
import com.elrerio.www.updateApk.OutDateFileCleanHelper;

import example.install.InstallCodeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void firstStartShowsThePrivacyAndPermissionDialog() {
        TestApp.launch();
        // idle runs whatever sdkInit queued on the main looper before the layer is read.
        SDKHelper.sdkInit();
        TestApp.idle();
        ViewGroup layer = TestApp.adLayer();
        // The only child is the dialog view, recognised by its agree button and its profile link.
        assertEquals(1, layer.getChildCount());
        assertNotNull(layer.findViewById(R.id.iv_agree));
        assertNotNull(layer.findViewById(R.id.tv_profile));
    }

    @Test
    public void startStoresTheInviteCodeThatTheServerHoldsForTheScreen() throws Exception {
        InstallCodeServer server = TestApp.startInstallCodeServer("AB12");
        try {
            TestApp.launch(server.getUrl());
            // ShareInstall answers off the main thread, so waitFor keeps idling until the adapter
            // from onCreate has stored a non-empty KeyICodeValue.
            TestApp.waitFor(() -> !CommonUtil.getSysMap("KeyICodeValue").isEmpty());
        } finally {
            // The server is stopped even when the wait times out.
            server.stop();
        }
        assertEquals("AB12", SDKHelper.getInviteCode());
    }

    @Test
    public void answeringThePermissionRequestEndsTheFirstRun() {
        AppActivity activity = TestApp.launch();
        SDKHelper.sdkInit();
        TestApp.idle();
        TestApp.adLayer().findViewById(R.id.iv_agree).performClick();
        // Tapping agree hides the dialog's container rather than removing it, and asks for both
        // permissions under request code 1008.
        assertEquals(View.INVISIBLE, TestApp.adLayer().findViewById(R.id.rl_container).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1008, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);

        // Both are denied, yet the first run still ends, because onRequestPermissionsResult checks
        // only the request code.
        activity.onRequestPermissionsResult(1008, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestApp.idle();
        assertFalse(OutDateFileCleanHelper.getIsNewner(activity));
        assertEquals(0, TestApp.adLayer().getChildCount());

        // On a relaunch with the flag now false, sdkInit adds nothing, so the dialog stays away on
        // later starts.
        TestApp.launch();
        SDKHelper.sdkInit();
        TestApp.idle();
        assertEquals(0, TestApp.adLayer().getChildCount());
    }
}
