package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Stand-in for one GDT native ad of the older API: its pictures; exposure and clicks are logged,
 * as no ad server takes them.
 */
public class NativeADDataRef {
    private final String imgUrl;
    private final List<String> imgList;

    public NativeADDataRef(String imgUrl, List<String> imgList) {
        this.imgUrl = imgUrl;
        this.imgList = imgList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void onExposured(View view) {
        Log.d("NativeADDataRef", "exposed " + imgUrl);
    }

    public void onClicked(View view) {
        Log.d("NativeADDataRef", "clicked " + imgUrl);
    }
}
