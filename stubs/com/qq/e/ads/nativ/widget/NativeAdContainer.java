package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT ad SDK's container of a native ad's views.
 */
public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
