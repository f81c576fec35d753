/*
 * Tests AdHelper and ADManager, which take JSON strings from the script, put coloured ad views on
 * the AppActivity ad layer and record opened ads in ADNative.openAds. The layout comes from
 * justImg and name, and the position comes from x, y, w and h or from a cached position set by
 * index. Removing by adName closes that ad and clears its cache.
 */
package com.elrerio.www.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.elrerio.www.AppActivity;
import com.elrerio.www.R;
import com.elrerio.www.TestApp;
import com.vigame.ad.ADNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private AppActivity activity;

    /**
     * Opened ads and position caches are static, so each test starts with a new activity, an empty
     * openAds and zeroed caches; otherwise they would carry over from earlier tests.
     */
    @Before
    public void launch() {
        activity = TestApp.launch();
        ADNative.openAds.clear();
        AdHelper._cacheX0 = AdHelper._cacheY0 = AdHelper._cacheX1 = AdHelper._cacheY1 = 0;
    }

    /**
     * Builds a page-ad request at x 10 and y 20, 300 by 150, with ew and eh zero; only index,
     * name, justImg and adName change.
     */
    private static String pageAd(int index, String name, boolean justImg, String adName) {
        return "{\"adType\":\"chuanshanjia\",\"slotId\":\"s1\",\"x\":10,\"y\":20,\"w\":300,\"h\":150,\"ew\":0,\"eh\":0,"
                + "\"index\":" + index + ",\"name\":\"" + name + "\",\"justImg\":" + justImg + ",\"adName\":\"" + adName + "\"}";
    }

    private static View shownAd(int child) {
        return TestApp.adLayer().getChildAt(child);
    }

    /**
     * Each ad view has a plain colour background, so its colour tells which layout was chosen.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static FrameLayout.LayoutParams place(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void pageAdLayoutIsChosenByJustImgAndName() {
        // Four requests: an image ad, a feed ad through ADManager, an awardPop0 feed and one that
        // has only x. The last adds no view, which leaves three children.
        AdHelper.sdkShowPageAD(pageAd(0, "sign", true, "yuans"));
        ADManager.showImgTextAd(pageAd(1, "shop", false, "feed"));
        AdHelper.sdkShowPageAD(pageAd(1, "awardPop0", false, "feed"));
        AdHelper.sdkShowPageAD("{\"adType\":\"chuanshanjia\",\"slotId\":\"s1\",\"x\":10}");
        TestApp.idle();

        assertEquals(3, TestApp.adLayer().getChildCount());
        // justImg true gives the image colour, with the request's x and y as margins and its w and
        // h as size.
        assertEquals(activity.getColor(R.color.ad_image), colour(shownAd(0)));
        assertEquals(10, place(shownAd(0)).leftMargin);
        assertEquals(20, place(shownAd(0)).topMargin);
        assertEquals(300, place(shownAd(0)).width);
        assertEquals(150, place(shownAd(0)).height);
        assertEquals(activity.getColor(R.color.ad_feed), colour(shownAd(1)));
        // The awardPop0 name gets a layout with a gif view, the requested 300 width and full
        // height.
        assertNotNull(shownAd(2).findViewById(R.id.gif_iv));
        assertEquals(300, place(shownAd(2)).width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, place(shownAd(2)).height);
        // The image ad also opens its adName on ADNative with {w, h, x, y}, here {300, 150, 10,
        // 20}.
        assertArrayEquals(new int[]{300, 150, 10, 20}, ADNative.openAds.get("yuans"));
        assertArrayEquals(new int[0], ADNative.openAds.get("pause"));
    }

    @Test
    public void positionIsCachedBeforeTheAdAndMovesItAfter() {
        // A position sent before any ad exists is cached for index 0, and the ad then uses it in
        // place of the request's 10 and 20.
        AdHelper.sdkUpdatePageADPos("{\"x\":40,\"y\":50,\"index\":0}");
        AdHelper.sdkShowPageAD(pageAd(0, "sign", true, "feed"));
        TestApp.idle();
        assertEquals(40, place(shownAd(0)).leftMargin);
        assertEquals(50, place(shownAd(0)).topMargin);

        // Once the ad is on screen, an update moves it straight away.
        AdHelper.sdkUpdatePageADPos("{\"x\":70,\"y\":80,\"index\":0}");
        TestApp.idle();
        assertEquals(70, place(shownAd(0)).leftMargin);
        assertEquals(80, place(shownAd(0)).topMargin);
    }

    @Test
    public void removeClosesTheNamedAdEmptiesTheLayerAndClearsTheCache() {
        AdHelper.sdkUpdatePageADPos("{\"x\":40,\"y\":50,\"index\":1}");
        AdHelper.sdkShowPageAD(pageAd(1, "sign", true, "pause"));
        // A remove with no adName empties the layer but keeps index 1's cache and leaves pause
        // open.
        AdHelper.sdkRemovePageAD("{}");
        TestApp.idle();
        assertEquals(0, TestApp.adLayer().getChildCount());
        assertEquals(40, AdHelper._cacheX1);
        assertTrue(ADNative.openAds.containsKey("pause"));

        // Naming the ad closes it on ADNative and sets index 1's cached x and y back to 0.
        AdHelper.sdkRemovePageAD("{\"adName\":\"pause\"}");
        TestApp.idle();
        assertFalse(ADNative.openAds.containsKey("pause"));
        assertEquals(0, AdHelper._cacheX1);
        assertEquals(0, AdHelper._cacheY1);
    }

    @Test
    public void feedAndVideoAdsOpenOnADNative() {
        // Feed ads open on ADNative by adName: yuans gets {300, 150, 10, 20}, banner an empty
        // array, and a request with only adName opens nothing, so three entries remain with the
        // video.
        AdHelper.adFeedShow(pageAd(0, "sign", false, "yuans"));
        AdHelper.adFeedShow(pageAd(0, "sign", false, "banner"));
        AdHelper.adFeedShow("{\"adName\":\"lost\"}");
        // adVideoShow reads the lower-case adname key.
        AdHelper.adVideoShow("{\"adname\":\"reward\"}");
        TestApp.idle();
        assertArrayEquals(new int[]{300, 150, 10, 20}, ADNative.openAds.get("yuans"));
        assertArrayEquals(new int[0], ADNative.openAds.get("banner"));
        assertArrayEquals(new int[0], ADNative.openAds.get("reward"));
        assertEquals(3, ADNative.openAds.size());

        // isAdReady is true only once ADNative lists the name as ready.
        assertFalse(AdHelper.isAdReady("reward"));
        ADNative.readyAds.add("reward");
        assertTrue(AdHelper.isAdReady("reward"));
    }

    @Test
    public void videoAndFeedRequestsWithoutTypeOrSlotStopAtParsing() {
        // Each request lacks adType or slotId, so each logs one failure line under tag qire and
        // stops at parsing.
        AdHelper.loadVideoAd("{\"slotId\":\"s1\"}");
        AdHelper.loadFeedAd("{\"adType\":\"chuanshanjia\"}");
        ADManager.showVideoAd("{\"adType\":\"chuanshanjia\",\"adname\":\"reward\"}");
        assertEquals(3, ShadowLog.getLogsForTag("qire").stream().filter(log -> log.msg.startsWith("解析参数失败")).count());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void px2dipRoundsToTheNearestDp() {
        assertEquals(150, AdHelper.px2dip(300));
        assertEquals(151, AdHelper.px2dip(301));
    }
}
