// Stand-in for the ads SDK's initialisation status callback (the SDK is not available here):
// marks the SDK initialised and notifies every queued listener on the main looper.
package adclient;

import android.os.Handler;
import android.os.Looper;

import initialization.InitListener;

import java.util.ArrayList;

public final class InitStatusCallback {

    private final AdsSettingManager sdk;

    public InitStatusCallback(AdsSettingManager sdk) {
        this.sdk = sdk;
    }

    void complete() {
        ArrayList<InitListener> waiting;
        synchronized (sdk.lock) {
            sdk.initializing = false;
            sdk.initialized = true;
            waiting = new ArrayList<>(sdk.listeners);
            sdk.listeners.clear();
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (InitListener listener : waiting) {
            main.post(listener::onInitialized);
        }
    }
}
