/*
 * Robolectric tests of the ad flows in GameActivity. launch sets the app's russian flag, builds
 * the activity and idles the main looper so the ad SDK's queued start-up work runs.
 * watchAdForHints drives the no-hints dialog through to a rewarded ad for each flag value. The
 * restart test checks when the interstitial is shown and that it is reloaded. The last test checks
 * AdInitCallback.get against a VariableController.
 */
package app.pelroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.gg.nonograms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import interstitial.Interstitial;
import variables.VariableController;
import variabletypes.Variable;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void idle() {
        // Runs every task queued on the main looper, so posted ad callbacks take effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the game screen with the provider chosen by russian and lets the ad SDK start. */
    private static GameActivity launch(boolean russian) {
        PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();
        // The flag is set before buildActivity, so the activity created during setup already sees
        // it.
        app.russian = russian;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return activity;
    }

    // No hints left → hint button → "no hints" dialog → Yes → rewarded ad grants hintReward.
    private static void watchAdForHints(boolean russian) {
        GameActivity activity = launch(russian);
        PelroriaApp app = activity.game;
        // With russian true the hint manager must be an InterstitialRewardAds. With false it must
        // be something else, which the restart test casts to AdManager.
        assertTrue(activity.hintManager instanceof InterstitialRewardAds == russian);
        // With zero hints, the hint button opens the no-hints dialog instead of spending a hint.
        app.hints = 0;
        activity.findViewById(R.id.hintBut).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // -1 is DialogInterface.BUTTON_POSITIVE, the Yes button.
        dialog.getButton(-1).performClick();
        idle();
        // Starting from 0 hints, the reward leaves the count, the saved hints value and the toast
        // text all equal to hintReward.
        assertEquals(app.hintReward, app.hints);
        assertEquals(app.hintReward, app.prefs.prefs.getInt("hints", -1));
        assertEquals("Hints left: " + app.hintReward, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noHintsDialogYesShowsRewardedAdAndGrantsHints_firstProvider() {
        watchAdForHints(false);
    }

    @Test
    public void noHintsDialogYesShowsRewardedAdAndGrantsHints_secondProvider() {
        watchAdForHints(true);
    }

    // A restart shows the loaded interstitial only when the interval has passed; it is reloaded after closing.
    @Test
    public void restartShowsInterstitialAtMostEveryIntervalAndReloads() throws Exception {
        GameActivity activity = launch(false);
        AdManager ads = (AdManager) activity.hintManager;
        assertTrue(ads.initialized);
        Interstitial first = ads.interstitialAd;
        assertNotNull(first);

        // Within the interval: nothing is shown.
        long recent = System.currentTimeMillis();
        // A load time of now puts the end of the interval in the future, so this restart must not
        // show the ad.
        ads.loadStartTime = recent;
        activity.findViewById(R.id.zanovoBut).performClick();
        assertTrue(activity.resetPending);
        // The sleep gives the delayed reset time to come due before idling. resetPending turning
        // false shows that the restart went through.
        Thread.sleep(250);
        idle();
        assertFalse(activity.resetPending);
        // An unchanged loadStartTime and the same instance prove that nothing was shown or
        // reloaded.
        assertEquals(recent, ads.loadStartTime);
        assertSame(first, ads.interstitialAd);

        // Past the interval: shown, then replaced by a new one once it closes.
        ads.loadStartTime = recent - (ads.retryIntervalSeconds + 10) * 1000;
        activity.findViewById(R.id.zanovoBut).performClick();
        // Polls up to 100 times at 50 ms, about 5 s, until the old ad has been replaced, because
        // showing, closing and reloading happen asynchronously.
        for (int i = 0; i < 100 && (ads.interstitialAd == first || ads.interstitialAd == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(activity.resetPending);
        // The reload stamps a new load time, which can be no earlier than recent.
        assertTrue(ads.loadStartTime >= recent);
        assertNotNull(ads.interstitialAd);
        assertNotSame(first, ads.interstitialAd);
    }

    // AdInitCallback.get reads the controller's variables.
    @Test
    public void adInitCallbackGetReturnsVariableValueOrNull() {
        AdInitCallback callback = new AdInitCallback(new VariableController(new Variable("level", 42)));
        assertEquals(42, callback.get("level"));
        // An unknown name gives null rather than throwing.
        assertNull(callback.get("unknown"));
    }
}
