package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Stand-in for one GDT unified native ad: its texts and pictures. Bound to its views, it reports
 * the exposure once the views are on screen, and a click on any clickable view.
 */
public class NativeUnifiedADData {
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final List<String> imgList;
    private NativeADEventListener listener;

    public NativeUnifiedADData(String title, String desc, String imgUrl, List<String> imgList) {
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.imgList = imgList;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked();
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
            }
        });
    }
}
