package com.elrerio.www;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elrerio.www.shareinstall.ShareInstall;

import com.sun.net.httpserver.HttpServer;

import example.install.InstallCodeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches AppActivity as Android does from the launcher entry, and waits on its threads.
 */
public class TestApp {
    /**
     * Started once and reused by every later call in this JVM.
     */
    private static HttpServer pictureServer;

    public static AppActivity launch() {
        return launch("");
    }

    /**
     * Launches with ShareInstall asking the given install-code server; "" asks none.
     */
    public static AppActivity launch(String installUrl) {
        // Set before the launch, since onCreate asks for the install code right away.
        ShareInstall.setUrl(installUrl);
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent starts the activity as it would be started from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /**
     * The stand-in install-code server, holding the code for the screen size that Robolectric
     * reports.
     */
    public static InstallCodeServer startInstallCodeServer(String code) throws IOException {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The key has the form width x height, so a 480 by 800 screen gives "480x800".
        windowManager.getDefaultDisplay().getRealSize(size);
        return new InstallCodeServer(Collections.singletonMap(size.x + "x" + size.y, code));
    }

    /**
     * The address of a small red PNG served on loopback, for the ad pictures.
     */
    public static String servePicture() throws IOException {
        if (pictureServer == null) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            final byte[] png = Util.bmpToByteArray(bitmap, true);
            // Port 0 lets the system pick a free port, which is read back below.
            pictureServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            pictureServer.createContext("/ad.png", exchange -> {
                // The length sent in the header must match the body written.
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            });
            pictureServer.start();
        }
        return "http://127.0.0.1:" + pictureServer.getAddress().getPort() + "/ad.png";
    }

    public static ViewGroup adLayer() {
        ViewGroup content = AppActivity.app.findViewById(android.R.id.content);
        // The ad layer is the first child of the first view inside content; this follows
        // Cocos2dxActivity's view tree.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread's tasks until the condition holds, for work done on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds, running the main looper each round
        // because results are posted there.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more so that a condition which never held fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
