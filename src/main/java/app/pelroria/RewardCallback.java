/*
 * Acts as the reward listener. grantHints casts target to AdManager, clears rewardPending, adds
 * hintReward to the stored hints when rewards are enabled, and clears rewardedAd so the next
 * showRewarded requests a new ad.
 */
package app.pelroria;

import android.content.SharedPreferences;

import ads.RewardListener;
import com.yandex.mobile.ads.impl.bx0;

public final class RewardCallback implements RewardListener, bx0.b_2 {

    public final Object target;

    public RewardCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void grantHints() {
        AdManager manager = (AdManager) target;
        manager.rewardPending = false;
        PelroriaApp app = manager.app;
        if (app.hintRewardEnabled) {
            // With 3 hints and a reward of 2, the value 5 is saved under hints and then shown.
            app.hints += app.hintReward;
            SharedPreferences.Editor editor = app.prefs.prefs.edit();
            editor.putInt("hints", app.hints);
            editor.apply();
            app.showHintsLeft();
        }
        manager.rewardedAd = null;
    }

    @Override
    public final void a(bx0 rewarded, int index) {
        com.yandex.mobile.ads.exo.offline.c_2.b(
                (com.yandex.mobile.ads.exo.offline.c_2) target, rewarded, index);
    }
}
