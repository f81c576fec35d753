package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the GDT ad SDK's loader of the older native ads. No ad network is here: a load
 * hands over, on the main thread, the ads put in queued, else reports no ad.
 */
public class NativeAD {
    public static final List<NativeADDataRef> queued = new ArrayList<>();
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        handOver(queued, count, listener::onADLoaded, listener::onNoAD);
    }

    /**
     * Posts to the main thread: up to count of the queued ads, taken off the queue, else no ad.
     */
    static <T> void handOver(final List<T> queued, final int count, final Consumer<List<T>> loaded,
                             final Consumer<AdError> noAd) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (queued.isEmpty()) {
                    noAd.accept(new AdError(1, "no ad"));
                    return;
                }
                List<T> taken = queued.subList(0, Math.min(count, queued.size()));
                List<T> ads = new ArrayList<>(taken);
                taken.clear();
                loaded.accept(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onADError(NativeADDataRef nativeADDataRef, AdError adError);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef nativeADDataRef);
    }
}
