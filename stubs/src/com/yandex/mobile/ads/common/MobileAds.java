// Stand-in for the second ads SDK's entry point (the SDK is not available here): initialisation
// needs no work here and reports completion, posted to the main looper.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (context == null) throw new IllegalArgumentException("context is null");
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
