package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the ad SDK's picture loader: downloads and decodes off the main thread, then
 * answers on the main thread.
 */
public class NormalLoadPictrue {

    public void getPicture(final String url, final PicLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoaded(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }
}
