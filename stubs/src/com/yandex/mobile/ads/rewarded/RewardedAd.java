// Stand-in for the second ads SDK's rewarded ad (the SDK is not available here): loadAd makes
// the ad ready; show uses it up and reports shown, rewarded (one reward) and dismissed. Every
// event is posted to the main looper and goes to the listener set at that time.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public final class RewardedAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private boolean loaded;
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        boolean ok = adUnitId != null && request != null;
        main.post(() -> {
            loaded = ok;
            if (listener == null) return;
            if (ok) listener.onAdLoaded();
            else listener.onAdFailedToLoad(new AdRequestError("ad unit id and request are required"));
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // A fixed reward here; the real SDK gives the amount and type configured for the ad unit.
        Reward reward = new Reward(1, "reward");
        main.post(() -> {
            if (listener != null) listener.onAdShown();
        });
        main.post(() -> {
            if (listener != null) listener.onRewarded(reward);
        });
        main.post(() -> {
            if (listener != null) listener.onAdDismissed();
        });
    }
}
