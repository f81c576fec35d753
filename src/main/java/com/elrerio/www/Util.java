package com.elrerio.www;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * PNG bytes of the bitmap, which is recycled afterwards when needRecycle is set.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // After recycle the bitmap can no longer be drawn or compressed; the bytes are already
            // in output.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * JPEG bytes of at most maxKb kilobytes, lowering the quality by 10 a step; WeChat refuses
     * larger thumbnails. At quality 0 the bytes are kept whatever their size.
     */
    public static byte[] bitmap2BytesMini(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // With maxKb 32 the limit is 32768 bytes; at most ten recompressions are tried, from
        // quality 90 down to 0.
        while (output.size() > maxKb * 1024 && quality > 0) {
            quality -= 10;
            // Without the reset, each attempt would be appended to the bytes of the last one.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }
}
