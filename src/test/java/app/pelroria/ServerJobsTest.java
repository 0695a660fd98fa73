/*
 * Robolectric tests of the jobs that call the puzzle server, run against the PuzzleServer started
 * before each test and stopped after it. The jobs run on worker threads and post their results to
 * the main looper. await therefore polls a condition while idling that looper, then ticks once
 * more, and awaitOffMain polls without idling so posted results stay queued. pageAction runs a
 * level-list page action from the game and returns to it. The tests cover random and fetched
 * levels, the start-up sign-in check, login, logout, solve reports and the retry after the server
 * was unreachable.
 */
package app.pelroria;

import static app.pelroria.GameActivityTest.assertCancelled;
import static app.pelroria.GameActivityTest.page;
import static app.pelroria.GameActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.gg.allapps.LoginActivity;
import com.gg.nonograms.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import puzzleserver.PuzzleServer;

/** Jobs that talk to the puzzle server (sign-in, login, logout, fetched levels, solve reports) against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    final PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();
    /**
     * The appconf preferences the app keeps token and sSolvedLevels in, read directly to check
     * what was saved.
     */
    final SharedPreferences prefs = app.getSharedPreferences("appconf", 0);

    @Before public void startServer() { PuzzleServer.start(); }
    @After public void stopServer() { PuzzleServer.stop(); }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, each idling the main looper so results posted by
        // worker threads are applied.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.getAsBoolean());
        // The final tick also runs anything queued just after the condition became true.
        tick();
    }

    static boolean toastStartsWith(String text) {
        // String.valueOf turns a missing toast into the text null, so startsWith never throws.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
    }

    ApiRequest checkauth(String token) {
        ApiRequest req = new ApiRequest(app.endpoint, app.clientId, token);
        // Asks the server directly, apart from the app, to confirm what it holds for a token.
        assertTrue(req.request("mode=checkauth"));
        return req;
    }

    /** Level button → level list (search page) → page action → list closes, game comes back. */
    void pageAction(ActivityController<GameActivity> gameCtl, String action, String value, BooleanSupplier done)
            throws InterruptedException {
        // The level button starts LevelsActivity, and the game is paused and stopped as it would
        // be behind the list.
        gameCtl.get().levelButton.performClick();
        Intent list = shadowOf(gameCtl.get()).getNextStartedActivity();
        gameCtl.pause().stop();
        // The list is built from the intent that the game started, so it sees the same extras.
        ActivityController<LevelsActivity> levelsCtl = Robolectric.buildActivity(LevelsActivity.class, list).setup();
        LevelsActivity levels = levelsCtl.get();
        ((LevelsActivity.JsBridge) shadowOf(levels.webView).getJavascriptInterface("AndroidFunction"))
                .GetQ(action, value, "");
        await(action + " " + value, done);
        // The action must close the list, and destroying it must cancel its timer.
        assertTrue(levels.isFinishing());
        levelsCtl.pause().stop().destroy();
        assertCancelled(levels.timer);
        // restart and resume bring the game back to the front, so its button and page can be
        // checked.
        gameCtl.restart().resume();
    }

    LoginActivity openLogin() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await("start check done", () -> prefs.contains("token"));
        return login;
    }

    @Test
    public void serverLevelsRandomByIdAndNextAfterSolve() throws Exception {
        ActivityController<GameActivity> gameCtl = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = gameCtl.get();
        // A long press fetches a random server level. That level has hintCount 0 and a groupId
        // from 101 to 104, and the button shows ID followed by the id.
        assertTrue(game.levelButton.performLongClick());
        await("random level shown", () -> game.levelButton.getText().toString().startsWith("ID "));
        assertEquals(0, app.currentLevel.hintCount);
        assertTrue(app.currentLevel.groupId >= 101 && app.currentLevel.groupId <= 104);
        assertEquals("ID " + app.currentLevel.groupId, game.levelButton.getText().toString());
        assertTrue(page(game).contains("'" + app.currentLevel.puzzle + "'"));

        LevelInfo shown = app.currentLevel;
        // The comparison is by reference, so any newly loaded level ends the wait, even one with
        // the same id.
        pageAction(gameCtl, "random", "", () -> app.currentLevel != shown);
        assertEquals("ID " + app.currentLevel.groupId, game.levelButton.getText().toString());

        pageAction(gameCtl, "openlevel", "103", () -> app.currentLevel.groupId == 103);
        assertEquals("ID 103", game.levelButton.getText().toString());
        assertTrue(page(game).contains("'00010000001100111111000011000001000'"));

        // The unknown id 999 only shows the fail3 toast and leaves level 103 in place.
        pageAction(gameCtl, "openlevel", "999", () -> toastStartsWith(app.getString(R.string.fail3)));
        assertEquals("ID 103", game.levelButton.getText().toString());

        LevelInfo solved = app.currentLevel;
        ((GameJsBridge) shadowOf(game.webView).getJavascriptInterface("AndroidFunction")).solve();
        // Solving a server level loads another one in its place.
        await("next server level", () -> app.currentLevel != solved);
        assertEquals("ID " + app.currentLevel.groupId, game.levelButton.getText().toString());
        assertTrue(page(game).contains("'" + app.currentLevel.puzzle + "'"));
    }

    @Test
    public void signInCheckAtStartMergesProgressAndClearsRejectedToken() throws Exception {
        prefs.edit().putString("token", "alice-token-1").commit();
        Robolectric.buildActivity(GameActivity.class).setup();
        // A stored token is checked at start: user 17 is set and the server's progress is merged
        // so that solvedState starts with 1101.
        await("signed in", () -> app.userId == 17 && app.solvedState.startsWith("1101"));
        assertEquals("alice-token-1", app.authToken);

        // Once the token is logged out on the server, the next checkAuth rejects it and clears
        // both authToken and the saved token.
        new ApiRequest(app.endpoint, app.clientId, "alice-token-1").request("mode=logout");
        app.checkAuth();
        await("rejected token cleared", () -> app.authToken.isEmpty());
        assertEquals("", prefs.getString("token", null));
    }

    /** Waits for a worker thread without running the main looper, so posted results stay queued. */
    static void awaitOffMain(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void signInCheckFinishingBeforeAFetchedLevelOpensLeavesTheFetchResult() throws Exception {
        prefs.edit().putString("token", "stale-token").commit();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await("start check done", () -> app.authToken.isEmpty());
        // The fetch finishes on its worker thread while opening the level stays queued on the main
        // looper. A rejected sign-in check then runs, and once the looper is idled level 103 still
        // opens, so the check does not drop the pending result.
        app.fetchLevelAndOpen(103);
        awaitOffMain("level fetched", () -> app.currentLevel.groupId == 103);
        app.authToken = "stale-token";
        app.checkAuth();
        awaitOffMain("stale token rejected", () -> app.authToken.isEmpty());
        await("fetched level opened", () -> game.levelButton.getText().toString().equals("ID 103"));
    }

    @Test
    public void signInWithEnterKeepsTokenAndWrongPasswordShowsFail4() throws Exception {
        LoginActivity login = openLogin();
        login.loginField.setText("alice");
        login.passwordField.setText("wrong-pass");
        // Enter in the password field is consumed and starts the login at once, hiding the button
        // until the answer arrives.
        assertTrue(login.passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals(View.INVISIBLE, login.loginButton.getVisibility());
        await("wrong password answered", () -> login.loginButton.getVisibility() == View.VISIBLE);
        // A wrong password shows fail4 and leaves userId at 0.
        assertTrue(toastStartsWith(app.getString(R.string.fail4)));
        assertEquals(0, app.userId);

        login.passwordField.setText("puzzle-pass");
        login.passwordField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await("signed in", login::isFinishing);
        assertEquals(17, app.userId);
        // The kept token is saved in prefs, and the server accepts it for user 17.
        assertEquals(app.authToken, prefs.getString("token", ""));
        assertEquals(17, checkauth(app.authToken).resptJSON.getInt("uid"));
    }

    @Test
    public void signOutFromThePageForgetsTokenAndProgress() throws Exception {
        prefs.edit().putString("token", "alice-token-1").commit();
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        await("signed in", () -> app.userId == 17 && app.solvedState.startsWith("1101"));
        levels.bottomNav.setSelectedItemId(R.id.action_login);
        assertTrue(shadowOf(levels.webView).getLastLoadedUrl().endsWith("place=account"));

        ((LevelsActivity.JsBridge) shadowOf(levels.webView).getJavascriptInterface("AndroidFunction"))
                .GetQ("logout", "", "");
        tick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog logs out and loads the main page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("main page", () -> shadowOf(levels.webView).getLastLoadedUrl().endsWith("place=main"));

        // After logout the server answers status 5 for the old token. The app has dropped its
        // token, user and progress: solvedState has no 1 left and is saved, and hintCount is back
        // to 1.
        assertEquals(5, checkauth("alice-token-1").status);
        assertEquals("", app.authToken);
        assertEquals(0, app.userId);
        assertEquals("", prefs.getString("token", null));
        assertEquals(-1, app.solvedState.indexOf('1'));
        assertEquals(app.solvedState, prefs.getString("sSolvedLevels", null));
        assertEquals(1, app.currentLevel.hintCount);
    }

    @Test
    public void solvingWhileSignedInReportsTheSolve() throws Exception {
        LoginActivity login = openLogin();
        login.loginField.setText("bob");
        login.passwordField.setText("grid-pass");
        login.loginButton.performClick();
        await("signed in", login::isFinishing);
        String token = app.authToken;
        // The new sign-in has an empty full string on the server, so only a solve report can make
        // it start with 1.
        assertEquals("", checkauth(token).resptJSON.getString("full"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ((GameJsBridge) shadowOf(game.webView).getJavascriptInterface("AndroidFunction")).solve();
        // The report is sent in the background, so this polls the server until the first level
        // shows as solved.
        await("solve reported", () -> checkauth(token).resptJSON.optString("full").startsWith("1"));
    }

    @Test
    public void unreachableServerShowsFail0AndTheTimerRetriesTheSignInCheck() throws Exception {
        // With the server stopped before the activity starts, the start-up check fails and sets
        // networkError.
        PuzzleServer.stop();
        prefs.edit().putString("token", "alice-token-1").commit();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await("start check failed", () -> app.networkError);
        app.networkError = false;

        // A random-level request also fails with fail0. Level 1 stays, and the stored token is
        // kept rather than cleared.
        game.levelButton.performLongClick();
        await("fail0 toast", () -> toastStartsWith(app.getString(R.string.fail0)));
        assertTrue(app.networkError);
        assertEquals("Level 1", game.levelButton.getText().toString());
        assertEquals("alice-token-1", app.authToken);

        PuzzleServer.start();
        // Raising tickCounter to 100 lets the activity's timer retry the sign-in check. With the
        // server started again, user 17 signs in and networkError clears.
        assertEquals(0, app.userId);
        game.tickCounter = 100;
        await("sign-in check retried", () -> app.userId == 17 && !app.networkError);
    }
}
