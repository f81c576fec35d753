/*
 * Tests SDKHelper's static entry points the way the game's script calls them: the returning-user
 * branch of sdkInit, the links and close button of the first-run dialog, the exit and prompt
 * dialogs, the channel and stored settings, and the clipboard, toast, ad hiding, URL opening,
 * version and battery level. It also covers the call back into the script and the permission
 * check. The helpers queue their UI work on the main looper, so each test idles it before
 * asserting.
 */
package com.elrerio.www;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.widget.Button;

import com.elrerio.www.shareinstall.util.CommonUtil;
import com.elrerio.www.updateApk.OutDateFileCleanHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

    /**
     * Takes the next started activity's intent, asserts it is a view action and returns its URI;
     * each call uses up one intent, so the calls must follow the order of the clicks.
     */
    private static Uri viewedUri(AppActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void aReturningUserGetsTheAdsBranch() {
        // Storing false before launch makes this a returning user.
        OutDateFileCleanHelper.setIsNewner(RuntimeEnvironment.getApplication(), false);
        AppActivity activity = TestApp.launch();
        // A view put on the layer first shows that the returning-user branch empties the layer,
        // not just that it adds nothing.
        activity.addAd(new View(activity), null);
        SDKHelper.sdkInit();
        TestApp.idle();
        assertEquals(0, TestApp.adLayer().getChildCount());
    }

    @Test
    public void theDialogsLinksOpenTheirPagesAndCloseEmptiesTheAdLayer() {
        AppActivity activity = TestApp.launch();
        SDKHelper.sdkInit();
        TestApp.idle();
        // Each link click starts one view intent, which viewedUri reads in click order.
        TestApp.adLayer().findViewById(R.id.tv_profile).performClick();
        assertEquals(Uri.parse("http://www.app-site.example/index/agreement"), viewedUri(activity));
        TestApp.adLayer().findViewById(R.id.tv_service).performClick();
        assertEquals(Uri.parse("http://www.app-site.example/index/privacy"), viewedUri(activity));
        // The close button removes the dialog from the layer entirely.
        TestApp.adLayer().findViewById(R.id.rl_close).performClick();
        assertEquals(0, TestApp.adLayer().getChildCount());
    }

    @Test
    public void exitAsksInADialogThatOnlyItsButtonsClose() {
        TestApp.launch();
        SDKHelper.sdkExit();
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Not cancelable, so back and outside touches cannot dismiss it; only its buttons can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The cancel label sits on the neutral button, not the negative one.
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());

        // With null listeners the prompt shows the positive button but hides the neutral one, even
        // though a label was given for it.
        SDKHelper.onShowPrompt("tip", "msg", "OK", null, "Later", null);
        TestApp.idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void channelIdAndStoredSettings() {
        TestApp.launch();
        // The string "0", the string "null", the empty string and a real null all mean no channel
        // and give an empty string.
        for (String none : new String[]{"0", "null", "", null}) {
            AppActivity.cid = none;
            assertEquals("", SDKHelper.getChannelId());
        }
        // Any other channel id is returned unchanged.
        AppActivity.cid = "1001";
        assertEquals("1001", SDKHelper.getChannelId());
        CommonUtil.addSysMap("UpId", "up9");
        CommonUtil.addSysMap("KeyICodeValue", "K3");
        // getChannel and getInviteCode read the stored UpId and KeyICodeValue settings.
        assertEquals("up9", SDKHelper.getChannel());
        assertEquals("K3", SDKHelper.getInviteCode());
    }

    @Test
    public void copyToastBatteryVersionHideAndOpenUrl() {
        AppActivity activity = TestApp.launch();
        SDKHelper.sdkCopy("invite AB12");
        SDKHelper.msg("hello");
        activity.addAd(new View(activity), null);
        // Whatever name it gets, hideView empties the whole ad layer, so the one view added above
        // goes.
        SDKHelper.hideView("any");
        SDKHelper.openUrl("https://game.example/page");
        TestApp.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite AB12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.adLayer().getChildCount());
        assertEquals(Uri.parse("https://game.example/page"), viewedUri(activity));
        assertEquals("1.0.0", SDKHelper.getVersionName());

        // A sticky battery broadcast with level 37 on scale 50 gives 37 * 100 / 50 = 74 percent.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));
        assertEquals(74, SDKHelper.batteryNum());
    }

    @Test
    public void getCashReachesTheScriptOnTheEnginesThread() throws Exception {
        TestApp.launch();
        // The script call runs on the engine's GL thread, not on the caller's, so the test waits
        // for the bridge's log line, which names that thread and the statement that was run.
        SDKHelper.onGetCash();
        TestApp.waitFor(() -> ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size() > 0);
        assertEquals("GLThread: SdkUtil.getCash();", ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void hasPermissionsOnlyWithBoth() {
        AppActivity activity = TestApp.launch();
        // First neither permission is granted, then one, then both: only both together return
        // true.
        assertFalse(SDKHelper.hasPermissions());
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        assertFalse(SDKHelper.hasPermissions());
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(SDKHelper.hasPermissions());
    }
}
