/*
 * Exposes methods that the game page in a WebView calls through JavascriptInterface, turning them
 * into sounds, vibration, toasts, level saves and flags on GameActivity and PelroriaApp. The page
 * reads and writes level state through load and save on game.currentLevel. It marks progress by
 * setting game.changed or host flags such as hintPending and resetPending, which the host acts on.
 * WebView runs these methods on its own background thread, not the UI thread, so the fields they
 * write are shared with the activity.
 */
package app.pelroria;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public final class GameJsBridge {

    public final GameActivity host;
    public final PelroriaApp game;

    public GameJsBridge(GameActivity host, PelroriaApp game) {
        this.host = host;
        this.game = game;
    }

    @JavascriptInterface
    public final void vibro() {
        host.vibrate(false);
    }

    @JavascriptInterface
    public final void onUndo() {
    }

    @JavascriptInterface
    public final void playSound(String name) {
        // Unknown sound names are ignored; only take also vibrates.
        if (name.equals("tap")) {
            host.soundPlayer.PlaySound(host.soundPlayer.mTapSoundID);
        } else if (name.equals("move")) {
            host.soundPlayer.PlaySound(host.soundPlayer.mMoveSoundID);
        } else if (name.equals("take")) {
            host.soundPlayer.PlaySound(host.soundPlayer.mTakeSoundID);
            host.vibrate(false);
        }
    }

    @JavascriptInterface
    public final void showToast(String textId, int stars) {
        String text = game.stringResource(textId);
        // A negative star count leaves the text unchanged; with text Done and 3 stars the toast
        // reads Done: 3.
        if (stars >= 0) {
            text = text + ": " + stars;
        }
        Toast.makeText(game.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public final String load() {
        try {
            // A state of two characters or fewer comes back as an empty string, and so does a
            // missing level or state that throws.
            return game.currentLevel.savedState.length() > 2
                    ? game.currentLevel.savedState : "";
        } catch (Exception ignored) {
            return "";
        }
    }

    @JavascriptInterface
    public final void save(String state) {
        game.currentLevel.savedState = state;
        game.saveCurrentLevel();
    }

    @JavascriptInterface
    public final void tip() {
        host.hintPending = true;
    }

    @JavascriptInterface
    public final void setGameReady() {
    }

    @JavascriptInterface
    public final void menu() {
        // Setting openedFromGame before starting the list lets it know it was opened from the
        // game menu.
        Intent intent = host.levelListIntent();
        game.openedFromGame = true;
        host.startActivity(intent);
    }

    @JavascriptInterface
    public final void nextLevel() {
        game.changed = true;
    }

    @JavascriptInterface
    public final void solve() {
        solveStay();
        game.changed = true;
    }

    @JavascriptInterface
    public final int getID() {
        return game.currentLevel.groupId;
    }

    @JavascriptInterface
    public final void longVibro() {
        host.vibrate(true);
    }

    @JavascriptInterface
    public final void solveStay() {
        host.resetDelay = game.solveAdDelayMs;
        host.resetPending = true;
        host.soundPlayer.PlaySound(host.soundPlayer.mSuccessSoundID);
        host.vibrate(true);
        // A numbered level also sends the whole solved string.
        new Thread(new SolveTask(game, game.currentLevel.hintCount > 0, game.currentLevel.groupId)).start();
    }
}
