package com.elrerio.www.shareinstall.util;

import com.elrerio.www.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void readAssetsFileGivesTheAssetsText() {
        TestApp.launch();
        assertEquals("欢迎 welcome", CommonUtil.readAssetsFile("greeting.txt"));
    }
}
