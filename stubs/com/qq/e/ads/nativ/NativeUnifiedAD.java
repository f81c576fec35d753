package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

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

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (queued.isEmpty()) {
                    listener.onNoAD(new AdError(1, "no ad"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>(queued.subList(0, Math.min(count, queued.size())));
                queued.removeAll(ads);
                listener.onADLoaded(ads);
            }
        });
    }
}
