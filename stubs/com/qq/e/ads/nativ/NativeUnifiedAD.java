package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's loader of unified native ads. No ad network is here: a load
 * hands over, on the main thread, the ads put in queued, else reports no ad.
 */
public class NativeUnifiedAD {
    public static final List<NativeUnifiedADData> queued = new ArrayList<>();
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        NativeAD.handOver(queued, count, listener::onADLoaded, listener::onNoAD);
    }
}
