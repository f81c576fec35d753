/*
 * Tests CommonUtil's stored settings of several types, removing and clearing them, the object
 * stream round trip, the APK install intent and reading an asset as text. Each test that touches
 * settings or files launches AppActivity first, whose onCreate calls CommonUtil.init.
 */
package com.elrerio.www.shareinstall.util;

import android.content.Intent;
import android.net.Uri;

import com.elrerio.www.AppActivity;
import com.elrerio.www.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void settingsAreStoredReadRemovedAndCleared() {
        TestApp.launch();
        CommonUtil.addSysMap("UpId", "c7");
        CommonUtil.addSysIntMap("level", 3);
        // 1L << 40 is beyond int range, so this checks that a long keeps its full width.
        CommonUtil.addSysLongMap("time", 1L << 40);
        CommonUtil.addSysBoolMap(CommonUtil.KEY_LOCK_SCREEN, true);
        CommonUtil.addSysSet("ads", Collections.singleton("yuans"));
        assertEquals("c7", CommonUtil.getSysMap("UpId"));
        assertEquals(3, CommonUtil.getSysIntMap("level"));
        assertEquals(1L << 40, CommonUtil.getSysLongMap("time", 0));
        assertTrue(CommonUtil.getSysBoolMap(CommonUtil.KEY_LOCK_SCREEN, false));
        assertEquals(Collections.singleton("yuans"), CommonUtil.getSysSet("ads"));

        // removeSysMap returns true, and the two-argument getter then gives its default for the
        // removed key.
        assertTrue(CommonUtil.removeSysMap("UpId"));
        assertEquals("none", CommonUtil.getSysMap("UpId", "none"));
        // clearSysData drops every kind of setting: the int reads its default 9 and the set comes
        // back empty, not null.
        CommonUtil.clearSysData();
        assertEquals(9, CommonUtil.getSysIntMap("level", 9));
        assertTrue(CommonUtil.getSysSet("ads").isEmpty());
    }

    @Test
    public void storeAndReadRoundTripOnlyForTheSameClass() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // store returns true after writing; read gives the object back only when the requested
        // class matches, and null otherwise.
        assertTrue(CommonUtil.store(out, "saved"));
        assertEquals("saved", CommonUtil.read(new ByteArrayInputStream(out.toByteArray()), String.class));
        assertNull(CommonUtil.read(new ByteArrayInputStream(out.toByteArray()), Integer.class));
    }

    @Test
    public void installApkViewsItThroughTheFileProvider() throws Exception {
        AppActivity activity = TestApp.launch();
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        // The intent carries a content URI from the FileProvider authority asserted below, with
        // filesDir mapped to the files segment, the APK mime type and a read grant for the
        // installer.
        CommonUtil.installAPK(activity, apk);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Uri.parse("content://com.lulu.wszs.provider/files/update.apk"), intent.getData());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void readAssetsFileGivesTheAssetsText() {
        TestApp.launch();
        // The non-ASCII characters must come back intact, so the asset's text is decoded correctly
        // and not read as raw bytes.
        assertEquals("欢迎 welcome", CommonUtil.readAssetsFile("greeting.txt"));
    }
}
