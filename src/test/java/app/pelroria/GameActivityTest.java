/*
 * Robolectric tests of GameActivity's level screen. Each test builds the activity and drives it
 * through its buttons or through the GameJsBridge registered as AndroidFunction on the WebView. It
 * then checks the page HTML, the URLs loaded into the WebView, toasts, sounds and the app's stored
 * prefs. tick sleeps and then idles the main looper so delayed posted work runs. assertCancelled
 * checks that an activity's timer was stopped.
 */
package app.pelroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gg.nonograms.R;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The puzzle string that level 1's page must contain, between quotes.
     */
    static final String LEVEL1 = "011011011111111111111011111000111000001000";

    final PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();

    static GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    static GameJsBridge bridge(GameActivity game) {
        return (GameJsBridge) shadowOf(game.webView).getJavascriptInterface("AndroidFunction");
    }

    static String page(GameActivity game) {
        // Level pages are loaded with loadDataWithBaseURL, so the last such call holds the page
        // now shown.
        return shadowOf(game.webView).getLastLoadDataWithBaseURL().data;
    }

    static void tick() throws InterruptedException {
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A cancelled timer refuses new tasks; one left running keeps its destroyed activity alive. */
    static void assertCancelled(Timer timer) {
        // java.util.Timer.schedule throws IllegalStateException once cancel has been called, so a
        // successful schedule fails the assertion.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() {} }, 0));
    }

    @Test
    public void startShowsLevelOne() {
        GameActivity game = start();
        assertEquals("Level 1", game.levelButton.getText().toString());
        // The puzzle appears quoted in the page, and no <!--# marker remains.
        assertTrue(page(game).contains("'" + LEVEL1 + "'"));
        assertFalse(page(game).contains("<!--#"));
    }

    @Test
    public void solvingMarksLevelAndOpensNext() throws Exception {
        GameActivity game = start();
        bridge(game).solve();
        tick();
        // Solving level 1 sets the first character of solvedState to 1 and saves the whole string
        // under sSolvedLevels.
        assertEquals('1', app.solvedState.charAt(0));
        assertEquals(app.solvedState, app.prefs.prefs.getString("sSolvedLevels", ""));
        assertEquals("Level 2", game.levelButton.getText().toString());
        assertTrue(page(game).contains("0001000001110001111101111111011111001101100110110"));
    }

    @Test
    public void undoRestartAndStateSurvivesRestart() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        game.findViewById(R.id.undoBut).performClick();
        assertEquals("javascript:Undo()", shadowOf(game.webView).getLastLoadedUrl());
        bridge(game).save("[1,0,1]");
        game.findViewById(R.id.zanovoBut).performClick();
        assertEquals("javascript:Zanovo()", shadowOf(game.webView).getLastLoadedUrl());
        // Restart drops the board saved just before it, so load returns nothing afterwards.
        assertEquals("", bridge(game).load());
        bridge(game).save("[1,1,0]");
        // Pausing asks the page to save through javascript:Save(), and the bridge already holds
        // [1,1,0] for the next start.
        controller.pause();
        assertEquals("javascript:Save()", shadowOf(game.webView).getLastLoadedUrl());
        controller.stop().destroy();
        assertCancelled(game.timer);
        // Clearing currentLevel makes the next start load the level again, and the board saved for
        // it still comes back.
        app.currentLevel = null;
        assertEquals("[1,1,0]", bridge(start()).load());
    }

    @Test
    public void storedHintIsSpentFromButtonAndPage() throws Exception {
        GameActivity game = start();
        game.findViewById(R.id.hintBut).performClick();
        // The button spends a hint at once and saves the new count. The toast after the tick reads
        // 6, which is defaultHints - 1, so defaultHints is 7 here.
        assertEquals(app.defaultHints - 1, app.prefs.prefs.getInt("hints", -1));
        assertEquals("javascript:MakeHint()", shadowOf(game.webView).getLastLoadedUrl());
        tick();
        assertEquals("Hints left: 6", ShadowToast.getTextOfLatestToast());
        // Loading about:blank first proves that tip itself loads MakeHint.
        game.webView.loadUrl("about:blank");
        bridge(game).tip();
        tick();
        assertEquals(app.defaultHints - 2, app.hints);
        assertEquals("javascript:MakeHint()", shadowOf(game.webView).getLastLoadedUrl());
    }

    @Test
    public void pageSoundsReachThePlayer() {
        GameActivity game = start();
        GameJsBridge bridge = bridge(game);
        bridge.playSound("tap");
        bridge.playSound("take");
        // tap, take and solve each play their raw sound, an unknown name plays nothing, and none
        // of these calls plays move.
        bridge.playSound("unknown");
        bridge.solve();
        org.robolectric.shadows.ShadowSoundPool pool = shadowOf(game.soundPlayer.mSoundPool);
        assertTrue(pool.wasResourcePlayed(R.raw.tap));
        assertTrue(pool.wasResourcePlayed(R.raw.take));
        assertTrue(pool.wasResourcePlayed(R.raw.success));
        assertFalse(pool.wasResourcePlayed(R.raw.move));
    }

    @Test
    public void missingLevelKeepsCurrentAndBackAsksFirst() {
        GameActivity game = start();
        // Level 99 cannot be loaded, so the level shown at start stays current with its hintCount
        // of 1.
        app.levelNumber = 99;
        app.loadLevel();
        assertEquals(1, app.currentLevel.hintCount);
        // The first back press only shows the backtoexit toast, and the second one finishes the
        // activity.
        game.onBackPressed();
        assertEquals(app.getString(R.string.backtoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
