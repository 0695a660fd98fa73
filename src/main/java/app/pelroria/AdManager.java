/*
 * Runs interstitial and rewarded ads through flags that the callback objects also write.
 * interstitialLoading and rewardLoading block duplicate requests, and interstitialAd and
 * rewardedAd hold the ad that is ready. initialize joins or starts SDK start-up, and InitCallback
 * then loads an interstitial. tryShow shows a ready interstitial or starts loading one, and
 * AdCloseListener reloads after p or s. showRewarded shows a loaded rewarded ad or sets
 * rewardPending so the load callback shows it; RewardCallback clears both after granting hints.
 */
package app.pelroria;

import android.app.Activity;
import android.os.RemoteException;

import adclient.AdsSettingManager;
import adclient.BackgroundInitTask;
import adclient.ClientSettings;
import adclient.ExecutorInitTask;
import adclient.InitStatusCallback;
import ads.AdsRequest;
import ads.LoadError;
import com.gg.nonograms.R;
import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.ll;
import com.google.android.gms.internal.ads.q20;
import com.google.android.gms.internal.ads.tt;

import interstitial.Interstitial;
import interstitial.LoadCallback;
import rewarded.RewardedVideo;

public final class AdManager extends AdController {

    public boolean rewardLoading = false;
    public RewardedVideo rewardedAd = null;
    public boolean rewardPending = false;
    public boolean interstitialLoading = false;
    public Interstitial interstitialAd = null;

    public AdManager(PelroriaApp app, Activity activity) {
        super(app, activity);
    }

    @Override
    public final void initialize() {
        // Under sdk.lock, a caller that finds start-up running just queues its callback, and one
        // that finds it finished gets onInitialized at once. Otherwise it claims start-up and does
        // the slower work below outside the lock.
        InitCallback callback = new InitCallback(this);
        AdsSettingManager sdk = AdsSettingManager.getInstance();
        synchronized (sdk.lock) {
            if (sdk.initializing) {
                sdk.listeners.add(callback);
                return;
            } else {
                if (sdk.initialized) {
                    sdk.getStatus();
                    callback.onInitialized();
                    return;
                } else {
                    sdk.initializing = true;
                    sdk.listeners.add(callback);
                }
            }
        }
        if (app == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        synchronized (sdk.serviceLock) {
            try {
                sdk.attach(app);
                sdk.service.setStatusCallback(new InitStatusCallback(sdk));
                sdk.service.setFactory(new tt());
                sdk.configuration.getClass();
            } catch (RemoteException e) {
                q20.h("MobileAdsSettingManager initialization failed", e);
            }
            bk.a(app);
            // The remote flags decide which thread runs the SDK initialization
            if ((Boolean) ll.a.e() && (Boolean) ClientSettings.instance.flags.a(bk.N8)) {
                q20.b("Initializing on bg thread");
                j20.a.execute(new BackgroundInitTask(sdk, app));
            } else if ((Boolean) ll.b.e()) {
                if ((Boolean) ClientSettings.instance.flags.a(bk.N8)) {
                    j20.b.execute(new ExecutorInitTask(sdk, app));
                } else {
                    q20.b("Initializing on calling thread");
                    sdk.startInitialization(app);
                }
            } else {
                q20.b("Initializing on calling thread");
                sdk.startInitialization(app);
            }
        }
    }

    @Override
    public final void loadRewarded() {
        // At most one rewarded ad is requested or held at a time.
        if (rewardLoading || rewardedAd != null) return;
        // With hint rewards off nothing is requested, so a rewardPending set by showRewarded stays
        // true.
        if (!app.hintRewardEnabled) return;
        rewardLoading = true;
        AdsRequest request = new AdsRequest(new AdsRequest.Builder());
        String adUnitId = app.adManagerRewardedAdUnitId;
        LoadCallback listener = new LoadCallback() {
            @Override
            public final void onLoadFailed(LoadError error) {
                // A failed load also drops any pending request and tells the user that no reward
                // is ready.
                rewardLoading = false;
                rewardPending = false;
                rewardedAd = null;
                app.showLongToast(R.string.notrewardready);
            }

            @Override
            public final void onLoaded(Object ad) {
                RewardedVideo rewarded = (RewardedVideo) ad;
                rewardLoading = false;
                rewardedAd = rewarded;
                // The ad is shown at once only if showRewarded asked for it during the load;
                // otherwise it waits in rewardedAd.
                if (rewardPending && rewarded != null) {
                    RewardCallback callback = new RewardCallback(AdManager.this);
                    rewarded.show(activity, callback);
                }
            }
        };
        RewardedVideo.load(activity, adUnitId, request, listener);
    }

    @Override
    public final boolean tryShow() {
        // interstitialAd is not cleared here; it is dropped when loadInterstitial next runs, which
        // AdCloseListener triggers from p or s.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            return true;
        }
        // With no ad ready, a load starts and false tells the caller to carry on without one.
        loadInterstitial();
        return false;
    }

    @Override
    public final void showRewarded() {
        if (rewardedAd != null) {
            RewardCallback callback = new RewardCallback(this);
            rewardedAd.show(activity, callback);
        } else {
            rewardPending = true;
            if (!rewardLoading) loadRewarded();
        }
    }

    public final void loadInterstitial() {
        // A load already in flight wins; otherwise the old ad is dropped before the new request,
        // so tryShow cannot show it again.
        if (interstitialLoading) return;
        interstitialAd = null;
        interstitialLoading = true;
        AdsRequest request = new AdsRequest(new AdsRequest.Builder());
        String adUnitId = app.adManagerInterstitialAdUnitId;
        LoadCallback listener = new LoadCallback() {
            @Override
            public final void onLoadFailed(LoadError error) {
                interstitialLoading = false;
                interstitialAd = null;
            }

            @Override
            public final void onLoaded(Object ad) {
                Interstitial loaded = (Interstitial) ad;
                interstitialLoading = false;
                interstitialAd = loaded;
                // Each loaded ad gets its own close listener, so its p or s callback starts the
                // next load.
                loaded.setCloseCallback(new AdCloseListener(AdManager.this));
            }
        };
        Interstitial.load(activity, adUnitId, request, listener);
    }
}
