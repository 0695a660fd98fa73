// Stand-in for the ads SDK's interstitial ad (the SDK is not available here): a load delivers a
// new ad; showing it reports shown and then closed through the close callback; an ad is shown
// once, a second show reports a failure. Callbacks are posted to the main looper.
package interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdsRequest;
import ads.LoadError;

public final class Interstitial {

    private FullScreenCallback closeCallback;
    private boolean shown;

    private Interstitial() {
    }

    public static void load(Activity activity, String adUnitId, AdsRequest request, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || adUnitId == null || request == null) {
            main.post(() -> callback.onLoadFailed(new LoadError("activity, ad unit id and request are required")));
            return;
        }
        Interstitial ad = new Interstitial();
        main.post(() -> callback.onLoaded(ad));
    }

    public void setCloseCallback(FullScreenCallback callback) {
        closeCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenCallback callback = closeCallback;
        Handler main = new Handler(Looper.getMainLooper());
        if (shown || activity == null) {
            if (callback != null) main.post(callback::s);
            return;
        }
        shown = true;
        if (callback != null) {
            main.post(callback::q);
            main.post(callback::p);
        }
    }
}
