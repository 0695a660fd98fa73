// Stand-in for the ads SDK's thread pools (the SDK is not available here): a background thread
// and a small executor, both with daemon threads.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class j20 {

    public static final ExecutorService a = Executors.newSingleThreadExecutor(r -> daemon(r, "ads-bg"));
    public static final ExecutorService b = Executors.newCachedThreadPool(r -> daemon(r, "ads-exec"));

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
