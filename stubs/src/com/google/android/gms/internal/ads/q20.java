// Stand-in for the ads SDK's logger (the SDK is not available here).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class q20 {

    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.i(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
