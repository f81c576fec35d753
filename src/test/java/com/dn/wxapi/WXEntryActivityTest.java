/*
 * Drives both WeChat entry activity classes through one reflective sequence, since they expose
 * static methods with the same names. For each class it checks the login and share calls on a
 * device without the WeChat client, then the stored channel and invite code, then the auth
 * callback with a success and a failed response. Last, it checks that creating the activity sets
 * the static api field again.
 */
package com.dn.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.elrerio.www.AppActivity;
import com.elrerio.www.TestApp;
import com.elrerio.www.shareinstall.util.CommonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Both WeChat callback classes, through the static methods that the game's script calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Only the name and the argument count pick the method, and it is invoked with a null
     * receiver, so it must be static; of two overloads with the same count, the first one returned
     * by getMethods is used.
     */
    private static Object call(Class<?> entry, String name, Object... args) throws Exception {
        for (Method method : entry.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(null, args);
            }
        }
        // When no public method matches, the lookup throws, so a renamed script entry fails the
        // test instead of being skipped.
        throw new NoSuchMethodException(name);
    }

    @Test
    public void loginShareAndAuthResponseWithoutWeChatInstalled() throws Exception {
        AppActivity app = TestApp.launch();
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A real PNG in the cache directory gives ShareImageToWeChat a readable path, so its false
        // result and its toast come from the client check, not from the file.
        File picture = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These two stored settings are the values that getChannel and getInviteCode must echo
        // below.
        CommonUtil.addSysMap("UpId", "up9");
        CommonUtil.addSysMap("KeyICodeValue", "K3");

        for (Class<? extends Activity> entry : Arrays.asList(com.dn.cpyr.ttyy.wxapi.WXEntryActivity.class,
                com.dn.tgxm.gg.wxapi.WXEntryActivity.class)) {
            // api is already set after launch, because AppActivity.onCreate calls Init on both
            // classes.
            assertNotNull(entry.getField("api").get(null));
            ShadowToast.reset();
            call(entry, "initWXLogin");
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertEquals(false, call(entry, "ShareImageToWeChat", picture.getPath(), 1));
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
            // With invalid image data disallowed, decoding the nonexistent gone.png fails, which
            // covers the unreadable-file path; the flag is restored straight after so the later
            // iterations decode as before.
            ShadowBitmapFactory.setAllowInvalidImageData(false);
            assertEquals(false, call(entry, "ShareImageToWeChat", new File(app.getCacheDir(), "gone.png").getPath(), 1));
            ShadowBitmapFactory.setAllowInvalidImageData(true);
            assertEquals(false, call(entry, "ShareToTextWeChat", "come and play", 2));
            assertEquals("up9", call(entry, "getChannel"));
            assertEquals("K3", call(entry, "getInviteCode"));

            // onResp is an instance method, and the test checks that it finishes the activity, so
            // a fully set-up instance is built.
            Activity callback = Robolectric.buildActivity(entry).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "wx-code-1";
            entry.getMethod("onResp", com.tencent.mm.opensdk.modelbase.BaseResp.class).invoke(callback, resp);
            // The response has a code and the default errCode of 0, so the code is stored and
            // success is set.
            assertEquals("wx-code-1", call(entry, "getCode"));
            assertEquals(true, call(entry, "getCodeSuccess"));
            assertTrue(callback.isFinishing());

            // A non-zero errCode with no code must clear the success flag that the previous
            // response left set.
            resp.errCode = -2;
            resp.code = null;
            entry.getMethod("onResp", com.tencent.mm.opensdk.modelbase.BaseResp.class).invoke(callback, resp);
            assertEquals(false, call(entry, "getCodeSuccess"));

            // Clearing api and building a fresh activity shows that creating the callback activity
            // sets api again by itself.
            entry.getField("api").set(null, null);
            Robolectric.buildActivity(entry).setup();
            assertNotNull(entry.getField("api").get(null));
        }
    }
}
