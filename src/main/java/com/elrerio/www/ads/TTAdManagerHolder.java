/*
 * Offers a single init entry point that passes the context on to doInit.
 */
package com.elrerio.www.ads;

import android.content.Context;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {

    }

}
