package app.pelroria;

import android.app.Activity;
import android.content.SharedPreferences;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

//--K-- реализация полноэкранного видео-рекламного блока и видео-рекламы с вознаграждением
public final class InterstitialRewardAds extends AdController {

    @Override
    public void initialize() {
        MobileAds.initialize(app, new AdInitCallback(this));
    }

    //--KFF-- показать полноэкранную рекламу, если она уже готова, иначе грузить
    public boolean tryShow() {
        // A null ad means SDK setup has not finished; setup is started again and false is
        // returned.
        if (interstitialAd == null) {
            initialize(); }
        else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true; }
            else { loadInterstitial(); } }
        return false; }
    //--KFF-- конец метода tryShow --
    //-- False означает: уже идет загрузка рекламы или она не загрузилась из-за ошибки --

    public boolean interstitialLoading = false;
    public InterstitialAd interstitialAd = null;
    public boolean showRewardedPending = false;

    /**
     * Only one load runs at a time. Without an ad object it only starts setup, whose callback
     * performs the load.
     */
    public void loadInterstitial() {
        if (interstitialLoading) return;
        if (interstitialAd == null) {
            initialize();
            return; }
        interstitialLoading = true;
        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoading = false;

            }
            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                interstitialLoading = false;

            }
            @Override
            public void onAdShown() {
                // Starts preloading the next ad as soon as one is shown.
                loadInterstitial();
            }
            @Override
            public void onAdDismissed() { }
            @Override
            public void onAdClicked() { }
            @Override
            public void onImpression(ImpressionData impressionData) { }
            @Override
            public void onLeftApplication() {
            }
            @Override
            public void onReturnedToApplication() { }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build()); }

    public RewardedAd rewardedAd = null;
    public boolean rewardedLoading = false;

    /**
     * When no ad is ready the show is queued, and it plays once the next load succeeds.
     */
    public void showRewarded() {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else { // если реклама с вознаграждением не готова, планируем показать её сразу после загрузки
            showRewardedPending = true;
            if (!rewardedLoading) {
                loadRewarded();
            }
        }
    }

    public void loadRewarded() {
        if (rewardedLoading) {
            return;
        }
        // A fresh ad object each load; the listener must be set before loadAd so no callback is
        // missed.
        rewardedAd = new RewardedAd(app);
        rewardedAd.setAdUnitId(app.rewardedAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedLoading = true;
        rewardedAd.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdLoaded() {
                rewardedLoading = false;
                if (showRewardedPending) {
                    showRewardedPending = false;
                    rewardedAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(
                    AdRequestError adRequestError) {
                // A failed load leaves showRewardedPending set, so the next successful load still
                // shows the ad.
                rewardedLoading = false;
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdDismissed() {
                // Called when ad is dismissed.
            }

            @Override
            public void onRewarded(
                    Reward reward) {
                if (app.hintRewardEnabled) {
                    // Grants the app's own hintReward and ignores the amount in the ad reward.
                    app.hints += app.hintReward;
                    SharedPreferences.Editor editor = app.prefs.prefs.edit();
                    editor.putInt("hints", app.hints);
                    editor.apply();
                    app.showHintsLeft();
                }
            }

            @Override
            public void onImpression(
                    ImpressionData impressionData) { }

            @Override
            public void onAdClicked() {
                // Called when an ad is clicked.
            }

            @Override
            public void onLeftApplication() {
                // Called when user is about to leave application (e.g., to go to the browser), as a result of clicking on the ad.
            }

            @Override
            public void onReturnedToApplication() {
                // Called when user returned to application after click.
            }
        });
        rewardedAd.loadAd(adRequest);
    }

    public InterstitialRewardAds(PelroriaApp app, Activity activity) { super(app, activity); }
}
