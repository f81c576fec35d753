/*
 * Checks the order in which ShareInstall.getInstall looks for an invite: a marked block at the end
 * of the installed APK first, then JSON with an icode key on the clipboard, then the configured
 * server. The answer comes back through the adapter, possibly on another thread.
 */
package com.elrerio.www.shareinstall;

import android.app.Application;
import android.content.ClipData;

import com.elrerio.www.TestApp;
import com.elrerio.www.shareinstall.listener.AppInstallAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareInstallTest {

    /**
     * What getInstall hands its adapter; "unset" until it answers.
     */
    private static String getInstall() throws Exception {
        // The sentinel tells a null answer apart from no answer yet.
        final AtomicReference<String> result = new AtomicReference<>("unset");
        ShareInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(String install) {
                result.set(install);
            }
        });
        // waitFor idles the main looper until the adapter has been called.
        TestApp.waitFor(() -> !"unset".equals(result.get()));
        return result.get();
    }

    @Test
    public void theApksTailComesFirst() throws Exception {
        final File apk = File.createTempFile("app", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The tail holds the payload, then the bytes 6 and 0, which match the payload's
            // six-byte length, then the !XMX! marker as the last bytes of the file.
            out.write("PK zip body".getBytes("utf-8"));
            out.write("ic=7Q2".getBytes("utf-8"));
            out.write(new byte[]{6, 0});
            out.write("!XMX!".getBytes("utf-8"));
        }
        TestApp.launch();
        // A valid JSON invite on the clipboard as well shows that the APK tail takes priority.
        ShareInstall.clipboardManager.setPrimaryClip(ClipData.newPlainText("t", "{\"icode\":\"CLIP1\"}"));
        // An Application wrapping the real one whose getPackageCodePath returns the temp file, so
        // init reads that file as the APK.
        ShareInstall.init(new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        });
        assertEquals("ic=7Q2", getInstall());
    }

    @Test
    public void thenTheClipboardsJsonThenTheServer() throws Exception {
        TestApp.launch();
        ShareInstall.clipboardManager.setPrimaryClip(ClipData.newPlainText("t", "{\"icode\":\"CLIP1\"}"));
        // Without an APK tail, the clipboard's JSON gives its icode value.
        assertEquals("CLIP1", getInstall());

        ShareInstall.clipboardManager.setPrimaryClip(ClipData.newPlainText("t", "no invite here"));
        // Plain text with no JSON, and the empty server URL from launch, give null.
        assertNull(getInstall());

        // With a server set, a clipboard without JSON leads to the server; it answers with a PNG,
        // not a code, and the result is an empty string.
        ShareInstall.setUrl(TestApp.servePicture());
        ShareInstall.clipboardManager.setPrimaryClip(ClipData.newPlainText("t", "my code is 42"));
        assertEquals("", getInstall());
    }
}
