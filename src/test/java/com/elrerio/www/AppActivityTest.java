package com.elrerio.www;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void firstStartShowsThePrivacyAndPermissionDialog() {
        TestApp.launch();
        SDKHelper.sdkInit();
        TestApp.idle();
        ViewGroup layer = TestApp.adLayer();
        assertEquals(1, layer.getChildCount());
        assertNotNull(layer.findViewById(R.id.iv_agree));
        assertNotNull(layer.findViewById(R.id.tv_profile));
    }
}
