/*
 * Tests GDTNativeSplash.openSplah, which lays an overlay over the launched AppActivity showing the
 * given bitmap with the app's icon and name, and reports to the ADParam it is given. The overlay
 * leaves either when its five-second count-down ends or on a tap of the skip view, reporting
 * openSuccess and closed once. A call made while an overlay is already showing is refused at once
 * with openFail and closed, and does not disturb the one on screen.
 */
package com.norneVio.ADAgents;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerio.www.AppActivity;
import com.elrerio.www.TestApp;
import com.norneVio.ADParam;
import com.qq.e.R;
import com.qq.e.ads.nativ.NativeADDataRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the agents' package, as the ad SDK's GDT agent calls openSplah.
 */
@RunWith(RobolectricTestRunner.class)
public class GDTNativeSplashTest {
    private final NativeADDataRef ad = new NativeADDataRef("http://ads.example/1.png", Collections.emptyList());
    /**
     * The picture is passed straight to openSplah, so no download takes part, and assertSame below
     * checks that the overlay shows this very bitmap.
     */
    private final Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    private final ADParam adParam = new ADParam();

    /**
     * Robolectric's package manager gives an app's icon only once it is handed one: here the
     * manifest's.
     */
    private static AppActivity launch() {
        AppActivity activity = TestApp.launch();
        // The icon is the drawable named by the manifest's icon resource id.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
                activity.getDrawable(activity.getApplicationInfo().icon));
        return activity;
    }

    @Test
    public void theOverlayShowsThePictureAndTheAppAndRefusesASecondOpen() {
        AppActivity activity = launch();
        GDTNativeSplash splash = new GDTNativeSplash();
        splash.openSplah(ad, adParam, picture);
        assertSame(picture, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_vertical_big)).getDrawable()).getBitmap());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_app_icon)).getDrawable());
        assertEquals("Elrerio", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_check_immediately).getVisibility());

        ADParam second = new ADParam();
        // The refusal is reported synchronously, before any looper time passes.
        splash.openSplah(ad, second, picture);
        assertEquals(Arrays.asList("openFail", "closed"), second.events);
        // Six seconds outlast the five-second count, so the first overlay ends, while the refused
        // call's list stays as it was.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("openSuccess", "closed"), adParam.events);
        assertEquals(Arrays.asList("openFail", "closed"), second.events);
    }

    @Test
    public void theCountdownsEndReportsSuccessAndRemovesTheOverlay() {
        AppActivity activity = launch();
        new GDTNativeSplash().openSplah(ad, adParam, picture);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("openSuccess", "closed"), adParam.events);
        // Once the count ends the overlay's root is detached, so looking it up in the activity
        // gives null.
        assertNull(activity.findViewById(R.id.tt_native_splash_bg));
    }

    @Test
    public void anAdaptiveIconShowsAndTheSkipTapRemovesTheOverlay() {
        AppActivity activity = launch();
        // The icon is swapped for an adaptive icon, with the launcher icon over a white layer, and
        // the overlay must still give the icon view a drawable.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), new AdaptiveIconDrawable(
                new ColorDrawable(Color.WHITE), activity.getDrawable(activity.getApplicationInfo().icon)));
        new GDTNativeSplash().openSplah(ad, adParam, picture);
        assertNotNull(((ImageView) activity.findViewById(R.id.img_app_icon)).getDrawable());
        activity.findViewById(R.id.countDownView).performClick();
        // A skip tap detaches the overlay at once, without waiting for the count.
        assertNull(activity.findViewById(R.id.tt_native_splash_bg));
        // The stub count-down drops its pending tick when detached, so idling past five seconds
        // must leave just one closed report.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("openSuccess", "closed"), adParam.events);
    }
}
