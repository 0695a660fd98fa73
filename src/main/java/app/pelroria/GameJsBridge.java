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
        // Unknown sound names are ignored; "take" also vibrates.
        if (name.equals("tap")) {
            host.adHelper.PlaySound(host.adHelper.mTapSoundID);
        } else if (name.equals("move")) {
            host.adHelper.PlaySound(host.adHelper.mMoveSoundID);
        } else if (name.equals("take")) {
            host.adHelper.PlaySound(host.adHelper.mTakeSoundID);
            host.vibrate(false);
        }
    }

    @JavascriptInterface
    public final void showToast(String textId, int stars) {
        PelroriaApp app = game;
        String text = app.stringResource(textId);
        // A negative stars value shows the text alone; otherwise the count is appended, e.g.
        // "Done: 3".
        if (stars >= 0) {
            text = text + ": " + stars;
        }
        Toast.makeText(app.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public final String load() {
        try {
            // States of two characters or fewer, such as "{}", count as empty; a missing level or
            // state also yields "".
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
        // Setting hasMenu before starting the list activity lets it know it was opened from the
        // game menu.
        GameActivity activity = host;
        Intent intent = activity.levelListIntent();
        activity.game.hasMenu = true;
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public final void nextLevel() {
        game.changed = true;
    }

    @JavascriptInterface
    public final void solve() {
        // solve runs the same steps as solveStay and then also marks the game changed.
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
        PelroriaApp app = game;
        // The reset delay is taken from the level's cell count, so larger grids wait longer.
        int delay = app.cellCount;
        GameActivity activity = host;
        activity.resetDelay = delay;
        activity.resetPending = true;
        activity.adHelper.PlaySound(activity.adHelper.mSuccessSoundID);
        activity.vibrate(true);
        LevelInfo level = app.currentLevel;
        int groupId = level.groupId;
        // The task is told hints were used whenever the level's hint count is above zero.
        boolean cheatEnabled = level.hintCount > 0;
        new Thread(new SolveTask(app, cheatEnabled, groupId)).start();
    }
}
