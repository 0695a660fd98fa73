/*
 * Runs the puzzle screen. It fills game.html's placeholders with the current level's puzzle and
 * grid size, shows the result in a WebView, and drives the page with JavaScript calls such as
 * Undo, MakeHint, Zanovo and Save. A 100 ms timer posts each tick to the main thread. There it
 * polls flags held on this activity and on the shared PelroriaApp, and acts on them: it advances a
 * solved level, retries an ad after a reset, and refreshes the hint count. onStart restores or
 * loads a level before building the page, and loadGamePage must run before renderPage. Between
 * onPause and onResume, ticks do nothing.
 */
package app.pelroria;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.nonograms.R;
import com.google.gson.Gson;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.settings.Snapshot;
import consentsdk.ConsentInfo;
import consentsdk.ConsentRequest;
import consentsdk.ConsentSdk;
import consentsdk.ConsentStatusUpdater;

public class GameActivity extends AppCompatActivity {
    /**
     * Shared application object holding the current level, preferences and the flags exchanged
     * with timer ticks and the level list.
     */
    public PelroriaApp game;

    public WebView webView;
    public SoundPlayer soundPlayer;
    public Button levelButton;
    /**
     * Ad controller picked in onCreate from game.russian; used for rewarded hints and for the ad
     * attempt after a reset.
     */
    public AdController hintManager;
    /**
     * Filled-in game.html built by loadGamePage and loaded into the WebView by renderPage.
     */
    public String pageHtml = "";
    public Timer timer;
    /**
     * Group id of the level whose page was last built; onStart rebuilds the page only when the
     * current level's group id differs.
     */
    public int loadedLevel = 0;
    public int backPressCount;
    public int tickCounter = 0;
    public boolean resetPending = false;
    /**
     * Milliseconds still to wait before the reset follow-up runs; each tick subtracts 100.
     */
    public int resetDelay = 0;
    /**
     * True between onResume and onPause; timer ticks do nothing while it is false.
     */
    public boolean resumed = false;
    /**
     * Each of these flags makes the next tick run useHint or game.showHintsLeft on the main
     * thread.
     */
    public boolean hintPending = false;
    public boolean pendingRefresh = false;

    /**
     * Puts a backslash before every '$' so the text can be used as a replaceFirst replacement,
     * where '$' would otherwise start a group reference.
     */
    public static String escapeDollars(String s) {
        Pattern pattern = Pattern.compile("\\$");
        int offset = 0;
        Matcher matchModel;
        while((matchModel = pattern.matcher(s.substring(offset))).find()) {
            int pos = offset+matchModel.start();
            s = s.substring(0,pos)+"\\$"+s.substring(pos+1,s.length());
            // Moves past the inserted backslash and the dollar it guards: for "a$b", pos is 1, the
            // string becomes "a\$b" and offset becomes 3, so the search resumes at "b".
            offset += matchModel.start()+1+1;
        }
        return s;
    }

    @Override
    public final void onBackPressed() {
        // A level opened from the level list goes back to the list instead of closing.
        if (game.openedFromList) {
            game.openedFromList = false;
            Intent intent = levelListIntent();
            game.openedFromGame = true;
            startActivity(intent);
            return;
        }
        // backPressCount climbs to 25 on the timer, and onResume sets it to 25; the first back
        // press shows a toast and sets it to 0, and a second press before it is back at 25
        // leaves.
        if (backPressCount < 25) {
            super.onBackPressed();
        } else {
            game.showShortToast(R.string.backtoexit);
            backPressCount = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.playweb);
        levelButton = findViewById(R.id.levelBut);
        game = (PelroriaApp) getApplication();
        game.initPrefs(this);
        game.currentActivity = this;

        webView.loadUrl("file:///android_asset/empty.html");
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.loadUrl("file:///android_asset/empty.html");
        // JavaScript must be enabled for the Undo, MakeHint, Zanovo and Save calls sent through
        // loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new GameWebViewClient(this));
        webView.setWebChromeClient(new ConsoleChromeClient());
        // The page's scripts reach GameJsBridge under the name AndroidFunction.
        webView.addJavascriptInterface(new GameJsBridge(this, game), "AndroidFunction");

        // Fires every 100 ms from the start. The TimerTask runs on the timer's own thread, so each
        // tick is posted through a Handler created here on the main thread, where views and fields
        // are touched.
        timer = new Timer();
        final Handler handler = new Handler();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                handler.post(new Runnable() {
                    @Override public void run() {
                        // Ticks that fire while paused are dropped, not queued.
                        if (!resumed) {
                            return;
                        }
                        // A RuntimeException from any step ends this tick quietly, and the steps
                        // after it wait for the next tick.
                        try {
                            // Checked every tick while resumed; markLevelSolved clears the flag.
                            if (game.changed) markLevelSolved();
                            if (backPressCount < 25) backPressCount++;
                            // While game.networkError is set, this runs game.checkAuth once every
                            // 101 ticks, about every ten seconds.
                            if (game.networkError && ++tickCounter > 100) {
                                tickCounter = 0;
                                game.checkAuth();
                            }
                            if (resetPending) {
                                if (resetDelay > 0) {
                                    // With resetDelay at 300, three ticks only count down to 0,
                                    // and the fourth runs the else branch.
                                    resetDelay -= 100;
                                } else {
                                    resetDelay = 0;
                                    resetPending = false;
                                    // Integer division makes the check strict: 20999 ms since
                                    // loadStartTime gives 20, which is not above a
                                    // retryIntervalSeconds of 20, so nothing is shown until 21000
                                    // ms.
                                    long currentTime = new Date().getTime();
                                    // The elapsed time is divided to seconds before being compared
                                    // with retryIntervalSeconds.
                                    if ((currentTime - hintManager.loadStartTime) / 1000 > hintManager.retryIntervalSeconds) {
                                        // A ready controller restarts the interval only when
                                        // tryShow succeeds. Otherwise it is initialized, and
                                        // nothing is shown until resetPending is set again.
                                        if (hintManager.initialized) {
                                            if (hintManager.tryShow()) hintManager.loadStartTime = currentTime;
                                        } else {
                                            hintManager.initialize();
                                        }
                                    }
                                }
                            }
                            if (hintPending) {
                                // Each flag is cleared before acting, so a failing action is not
                                // repeated on every tick.
                                hintPending = false;
                                useHint();
                            }
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                game.showHintsLeft();
                            }
                        } catch (RuntimeException ignored) {
                        }
                    }
                });
            }
        }, 0, 100);

        soundPlayer = new SoundPlayer(this);
        // Without reward hints, the hint button is removed from the layout.
        if (!game.hintRewardEnabled) {
            ImageButton b = findViewById(R.id.hintBut);
            b.setVisibility(View.GONE);
        }

        // request a consent status update on the library's executor
        ConsentDialog consentDialog = new ConsentDialog(this);
        Snapshot.Flags paramsBuilder = new Snapshot.Flags();
        paramsBuilder.enabled = false;
        Snapshot params = new Snapshot(paramsBuilder);
        // The same ConsentInfo is stored on the dialog, and the request reports updates to a
        // holder wrapping that dialog.
        ConsentInfo consentInfo = consentDialog.consentManager = ConsentSdk.from(this).consentInfo();
        ConsentDialogHolder updateListener = new ConsentDialogHolder(consentDialog);
        ConsentNoopListener failureListener = new ConsentNoopListener();
        ConsentStatusUpdater requester = consentInfo.updater;
        ConsentRequest request = new ConsentRequest(requester, this, params, updateListener, failureListener);
        requester.executor.execute(request);

        // Assigned after the timer starts, but ticks do nothing until onResume, which follows
        // onCreate, so this is set before any tick reads it.
        hintManager = game.russian ? new InterstitialRewardAds(game, this) : new AdManager(game, this);

        levelButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                game.fetchLevelAndOpen(0);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public final void onStart() {
        boolean loaded = false;
        // screenState 0, which onDestroy sets, means a fresh start: the level stored as JSON under
        // sNowLevelData is restored and screenState becomes 2.
        if (game.screenState == 0) {
            String json = game.prefs.prefs.getString("sNowLevelData", "");
            // Five characters or fewer, including the empty default, counts as no saved level.
            if (json.length() > 5) {
                game.currentLevel = new Gson().fromJson(json, LevelInfo.class);
                game.screenState = 2;
                loaded = true;
            }
        }
        // With nothing restored and screenState not 2 (for example 1, set by the level list), the
        // app loads the level itself.
        if (!loaded && game.screenState != 2) game.loadLevel();
        // The same group id leaves the WebView page as it is; only a different level rebuilds and
        // reloads it.
        if (loadedLevel != game.currentLevel.groupId) {
            loadGamePage();
            renderPage();
        }
        super.onStart();
    }

    public void loadGamePage() {
        // Stays hidden until GameWebViewClient.onPageFinished shows it again.
        webView.setVisibility(View.INVISIBLE);
        updateOrientation();
        String htmlCode = PelroriaApp.readAsset(this, "game.html");
        // Only the puzzle text needs escaping; the other placeholders receive plain numbers.
        htmlCode = htmlCode.replaceFirst("<!--#p-->", escapeDollars(game.currentLevel.puzzle));
        htmlCode = htmlCode.replaceFirst("<!--#x-->", String.valueOf(game.currentLevel.cellX));
        htmlCode = htmlCode.replaceFirst("<!--#y-->", String.valueOf(game.currentLevel.cellY));
        this.pageHtml = htmlCode.replaceFirst("<!--#tip-->", String.valueOf(game.currentLevel.tipCount));
        // Recording the group id here lets onStart skip rebuilding the same level. This method
        // only builds the HTML, and renderPage must follow to show it.
        loadedLevel = game.currentLevel.groupId;
        game.saveCurrentLevel();
    }

    public final void markLevelSolved() {
        // Cleared before anything else, so a failure below is not retried on every tick.
        game.changed = false;
        // A positive hintCount is the level's number, which renderPage shows as "Level N".
        // Numbered levels mark their slot in solvedState and advance; other levels fetch a new
        // one.
        if (game.currentLevel.hintCount > 0) {
            String solvedStr = game.solvedState;
            // Level N owns character N-1: for level 3 and "1100", the result is "1110". An index
            // outside the string leaves it unchanged.
            int solvedIndex = game.currentLevel.hintCount-1;
            if (solvedStr != null) {
                if (solvedIndex >= 0 && solvedIndex < solvedStr.length()) {
                    char[] charArr = solvedStr.toCharArray();
                    charArr[solvedIndex] = '1';
                    solvedStr = String.valueOf(charArr);
                }
            }
            game.solvedState = solvedStr;
            game.prefs.saveValue("sSolvedLevels", game.solvedState);
            // A next level number beyond solvedLength means all levels are done: only a toast is
            // shown, and the current page stays.
            int nextLevel = game.updateNextCell();
            if (nextLevel > game.solvedLength) {
                game.showLongToast(R.string.gamefinish);
                return;
            }
            // Otherwise the next level is loaded, and its page is built and shown at once.
            game.levelNumber = nextLevel;
            game.loadLevel();
            loadGamePage();
            renderPage();
            return;
        }
        // Levels without a number are replaced through game.fetchLevelAndOpen(0).
        game.fetchLevelAndOpen(0);
    }

    public final void renderPage() {
        // The assets base URL lets relative references in game.html resolve to files in the app's
        // assets.
        webView.loadDataWithBaseURL("file:///android_asset/", pageHtml, "text/html", "utf-8", null);
        // An exception while setting the label is swallowed, so pageShown and onLevelLoaded below
        // still run.
        try {
          if (game.currentLevel.hintCount > 0) {
              levelButton.setText(game.getText(R.string.level)+" "+(game.currentLevel.hintCount));
          } else {
              levelButton.setText("ID "+game.currentLevel.groupId);
          }
         } catch (Exception ignored) {}
        // pageShown is true exactly when the level has no number.
        game.pageShown = !(game.currentLevel.hintCount > 0);
        // Empty hook called after each render.
        onLevelLoaded();
    }
    public void onLevelLoaded() {}

    public void zanovoButClick(View view) {
        webView.loadUrl("javascript:Zanovo()");
        vibrate(true);
        game.currentLevel.savedState = "";
        // After the page resets and the saved cell state is cleared, the timer makes an ad attempt
        // once resetDelay has run down.
        resetPending = true;
    }

    public final void updateOrientation() {
        // Wide grids (more than 2:1 and more than 14 columns) force landscape; tall ones (below
        // 1:2 and more than 14 rows) force portrait; otherwise the sensor decides. Fullscreen then
        // drives fullscreen.
        double aspectRatio = (double) game.currentLevel.cellX / game.currentLevel.cellY;
        // The division is done in double: a 30x10 grid gives 3.0 and forces landscape, while 20x10
        // gives exactly 2.0 and is left to the sensor.
        if (aspectRatio > 2.0 && game.currentLevel.cellX > 14) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            game.fullscreen = true;
        } else if (aspectRatio < 0.5 && game.currentLevel.cellY > 14) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            game.fullscreen = false;
        } else {
            // In this case game.fullscreen keeps whatever value it had.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        applyFullscreen();
    }

    public final void vibrate(boolean light) {
        try {
            if (light) {
                levelButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            } else {
                levelButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        } catch (Exception ignored) {}
    }

    public void undoButClick(View view) {
        webView.loadUrl("javascript:Undo()");
        vibrate(false);
    }

    public void hintButClick(View v) {
        useHint();
    }

    /**
     * Spends a stored hint when one is left. Otherwise it preloads a rewarded ad and asks whether
     * to watch it; Yes goes to HintYesListener, and No closes the dialog.
     */
    public final void useHint() {
        boolean isFree = false;
        if (game.hints > 0) {
            game.hints--;
            isFree = true;
            // The lowered count is saved with apply, which writes in the background.
            SharedPreferences.Editor editor = game.prefs.prefs.edit();
            editor.putInt("hints", game.hints);
            editor.apply();
        }
        String jsCode = null;
        if (isFree) {
            // The next tick then refreshes the hints-left display.
            pendingRefresh = true;
            jsCode = "javascript:MakeHint()";
        } else {
            // The rewarded ad starts loading before the dialog appears.
            hintManager.loadRewarded();
            AlertDialog dialog = (new AlertDialog.Builder(this)).create();
            String message = getString(R.string.nohints);
            dialog.setMessage(message);
            // Not cancelable, so the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new HintYesListener(this));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DismissListener());
            dialog.setIcon(R.drawable.help);
            dialog.show();
        }
        // MakeHint and the vibration run only when a free hint was spent.
        if (jsCode != null) {
            webView.loadUrl(jsCode);
            vibrate(false);
        }
    }

    public void levelButClick(View v) {
        Intent intent = levelListIntent();
        game.openedFromGame = true;
        startActivity(intent);
    }

    public Intent levelListIntent() {
        return new Intent(this, LevelsActivity.class);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        // The orientation is read after super has applied the change: landscape turns fullscreen
        // on, portrait turns it off.
        game.fullscreen = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        applyFullscreen();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the system UI flags are applied again.
        if (hasFocus) applyFullscreen();
    }

    public final void applyFullscreen() {
        boolean fullscreen = game.fullscreen;
        try {
            if (fullscreen) {
                // Hides the system bars in immersive sticky mode; otherwise only the stable-layout
                // flag is kept.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void onDestroy() {
        // Resetting screenState makes the next onStart try to restore the level saved under
        // sNowLevelData. Cancelling the timer ends the tick loop.
        game.screenState = 0;
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public final void onPause() {
        // The page's Save() is called first; resumed=false then stops tick processing until
        // onResume.
        webView.loadUrl("javascript:Save()");
        resumed = false;
        super.onPause();
    }
    @Override
    public final void onResume() {
        backPressCount = 25;
        game.currentActivity = this;
        resumed = true;
        super.onResume();
    }
}
