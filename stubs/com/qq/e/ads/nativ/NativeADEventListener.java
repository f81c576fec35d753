package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK's listener of a shown unified native ad.
 */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
