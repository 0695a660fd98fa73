// Stand-in for the ads SDK's rewarded ad (the SDK is not available here): a load delivers a new
// ad; showing it grants the reward once. Callbacks are posted to the main looper.
package rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdsRequest;
import ads.LoadError;
import ads.RewardListener;
import com.google.android.gms.internal.ads.q20;
import interstitial.LoadCallback;

public final class RewardedVideo {

    private final String adUnitId;
    private boolean shown;

    private RewardedVideo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Activity activity, String adUnitId, AdsRequest request, LoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || adUnitId == null || request == null) {
            main.post(() -> callback.onLoadFailed(new LoadError("activity, ad unit id and request are required")));
            return;
        }
        RewardedVideo ad = new RewardedVideo(adUnitId);
        main.post(() -> callback.onLoaded(ad));
    }

    public void show(Activity activity, RewardListener listener) {
        if (shown || activity == null) {
            q20.b("Rewarded ad " + adUnitId + " cannot be shown");
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(listener::grantHints);
    }
}
