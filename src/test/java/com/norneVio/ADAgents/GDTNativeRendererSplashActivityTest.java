/*
 * Robolectric tests that start the splash activity with an intent carrying appid, code and an
 * ADParam, then check which events that ADParam records and that leaving starts AppActivity and
 * finishes the splash. Ads come from the static NativeUnifiedAD.queued list, and an empty list
 * makes the load report no ad. After each exit the tests idle the main looper for seven seconds,
 * longer than the five-second count-down, to prove that no second report or second start follows.
 */
package com.norneVio.ADAgents;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrerio.www.AppActivity;
import com.elrerio.www.TestApp;
import com.norneVio.ADParam;
import com.qq.e.R;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GDTNativeRendererSplashActivityTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty events
     * list. The assertions read this list, so they rely on the activity reporting to this same
     * instance taken from the extra.
     */
    private final ADParam adParam = new ADParam();

    private GDTNativeRendererSplashActivity open(String appId, String code) {
        TestApp.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GDTNativeRendererSplashActivity.class)
                .putExtra("appid", appId).putExtra("code", code).putExtra("adparam", adParam);
        // setup() drives the activity through create, start and resume, so anything it does on
        // entry has already run when open returns.
        GDTNativeRendererSplashActivity splash = Robolectric.buildActivity(GDTNativeRendererSplashActivity.class, intent).setup().get();
        TestApp.idle();
        return splash;
    }

    private static void assertEntersMainActivity(GDTNativeRendererSplashActivity splash) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call
        // returning null proves that there was just one start.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAppIdOrCodeEntersTheMainActivityAtOnce() {
        // A null code alone is enough here, and the expected list shows that this path reports
        // closed twice.
        GDTNativeRendererSplashActivity splash = open("1101", null);
        assertEntersMainActivity(splash);
        assertEquals(Arrays.asList("closed", "closed"), adParam.events);
    }

    @Test
    public void showsTheQueuedAdReportsItAndLeavesOnceWhenTheCountdownEnds() throws Exception {
        // The ad has no imgUrl and only an imgList, so the picture shown must come from the list.
        NativeUnifiedAD.queued.add(new NativeUnifiedADData("Title", "Desc", null,
                Collections.singletonList(TestApp.servePicture())));
        GDTNativeRendererSplashActivity splash = open("1101", "8863");
        ImageView picture = splash.findViewById(R.id.img_ad);
        // The picture arrives asynchronously, so the test polls until the ImageView holds a bitmap
        // and does not read it at once.
        TestApp.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals("Title", ((TextView) splash.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Desc", ((TextView) splash.findViewById(R.id.tv_desc)).getText().toString());

        // A click on the description counts as an ad click, so that view must be among the
        // clickable views the activity binds to the ad.
        splash.findViewById(R.id.tv_desc).performClick();
        assertEquals(Arrays.asList("openSuccess", "clicked"), adParam.events);
        // Back is consumed while the ad shows, so the user cannot leave that way.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Seven seconds let the count end, and the later skip tap must add no second closed report
        // and no second start.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(7));
        splash.findViewById(R.id.countDownView).performClick();
        assertEquals(Arrays.asList("openSuccess", "clicked", "closed"), adParam.events);
        assertEntersMainActivity(splash);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theSkipTapLeavesOnce() throws Exception {
        // This time the ad has only imgUrl and no imgList, covering the other picture source.
        NativeUnifiedAD.queued.add(new NativeUnifiedADData("Title", "Desc", TestApp.servePicture(), null));
        GDTNativeRendererSplashActivity splash = open("1101", "8863");
        splash.findViewById(R.id.countDownView).performClick();
        // The tap has already left, so the count that keeps running in these seven seconds must
        // not report or start anything again.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Arrays.asList("openSuccess", "closed"), adParam.events);
        assertEntersMainActivity(splash);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noAdReportsOpenFailAndEntersTheMainActivity() {
        // Nothing is queued, so the stub load answers with no ad, reported as openFail and then
        // closed.
        GDTNativeRendererSplashActivity splash = open("1101", "8863");
        assertEquals(Arrays.asList("openFail", "closed"), adParam.events);
        assertEntersMainActivity(splash);
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Arrays.asList("openFail", "closed"), adParam.events);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
