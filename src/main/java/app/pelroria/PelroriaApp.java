/*
 * Application object holding the game's shared state: the solved-level string, hint count, client
 * id, auth token, current level and screen flags. initPrefs() loads these once from preferences,
 * creates prefs (used by saveCurrentLevel and checkAuth) and starts an auth check; later calls
 * read and change the fields directly. Network work (the auth check and level fetch) runs on new
 * threads that write shared fields, and the level fetch posts its result handling back to the main
 * thread. The class also loads bundled levels, stores the current level as JSON and shows toasts.
 */
package app.pelroria;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.nonograms.R;
import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONObject;

public class PelroriaApp extends Application {

    /**
     * Looks up a string resource by name at runtime; getIdentifier returns 0 for an unknown name,
     * which gives "" instead of an exception.
     */
    public String stringResource(String name) {
        int resId = getResources().getIdentifier(name, "string", this.getPackageName());
        if (resId == 0)
            return "";
        else
            return getString(resId); }

    public void showLongToast(int resId) { Toast.makeText(this.getApplicationContext(), getResources().getString(resId), Toast.LENGTH_LONG).show(); }

    public void showShortToast(int resId) {
        Toast.makeText(this.getApplicationContext(), getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showHintsLeft() {
        // R.string.hintsleft is a format string filled with the current hints count.
        String text = String.format(getResources().getString(R.string.hintsleft), Integer.valueOf(hints));
        Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Lines are joined without separators. On an IOException the stack trace is printed and "" is
     * returned, even if some lines were already read.
     */
    public static String readAsset(Activity a, String filename) {
        String text = "";
        InputStream is = null;
        try {
            is = a.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            text = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    public void fetchLevelAndOpen(final int target) {

        // Runs on the main thread after the fetch. resultCode 1 sets screenState to 2 and redraws
        // GameActivity, or finishes any other activity; 2 means every level is solved; anything
        // else shows the failure toast.
        final Runnable onDone = new Runnable() {
            public void run() {
                if (resultCode == 1) {
                    screenState = 2;
                    // Only GameActivity is redrawn in place; any other activity is finished.
                    if (!(currentActivity instanceof GameActivity)) {
                        currentActivity.finish();
                    } else {
                        ((GameActivity) currentActivity).loadGamePage();
                        ((GameActivity) currentActivity).renderPage();
                    }
                } else if (resultCode == 2) {
                    showLongToast(R.string.alllevelssolved);
                } else showFailure(resultCode);
            }
        };

        // Bound to the main looper, so onDone can touch activities and show toasts.
        final Handler nHandler = new Handler(Looper.getMainLooper());

        (new Thread(new Runnable() {
            public void run() {
                try {
                    // Reset first, so a thrown exception leaves 0 and onDone reports failure 0.
                    resultCode = 0;
                    Looper.prepare();
                    ApiRequest req = new ApiRequest(endpoint, clientId, authToken);
                    // This is a worker-thread write to a shared field. onDone reads it after the
                    // post in finally, which runs on success and on every exception.
                    resultCode = req.fetchLevel(target);
                    if (resultCode == 1) {
                        currentLevel = req.level;
                    } else if (resultCode == 0) {
                        networkError = true;
                    }
                } catch (Exception ex) {
                    networkError = true;
                } finally {
                    nHandler.post(onDone);
                }
            }
        })).start();
    }

    /**
     * Example: fail 3 shows the "fail3" string, then " (", the "error" string and " #3)"; missing
     * strings become empty.
     */
    public void showFailure(int fail) {
        String text = stringResource("fail" + fail);
        text = text + " (" + stringResource("error") + " #" + fail + ")";
        Toast.makeText(this.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on a new thread. Status 1 adopts the server's uid and merges its "full" solved string;
     * any other status clears the saved token. networkError is set on transport failure or any
     * exception, and cleared when a reply arrives.
     */
    public void checkAuth() {
        (new Thread(new Runnable() {
            public void run() {
                try {
                    ApiRequest req = new ApiRequest(endpoint, clientId, authToken);
                    if (req.request("mode=checkauth")) {
                        int authCode = req.status;
                        networkError = false;
                        if (authCode == 1) {
                            int new_userId = req.resptJSON.getInt("uid");
                            String new_login = req.resptJSON.getString("login");
                            userId = new_userId;
                            if (req.resptJSON.has("full")) {
                                applySolved(req.resptJSON.getString("full"));
                            }
                        } else {
                            authToken = "";
                            prefs.saveValue("token", authToken);
                        }
                    } else { networkError = true; }
                } catch (Exception ex) {
                    networkError = true;
                }
            }
        })).start();
    }

    /**
     * Merges the server's solved string one way: only '0' becomes '1', never clearing a local
     * solve, and only over the shorter length. Example: local "0100" and server "1101" give
     * "1101". levelNumber then moves to the first unsolved level and the changed field is set.
     */
    public void applySolved(String full) {
        try {
            boolean changed = false;
            int minLen = Math.min(solvedState.length(), full.length());
            for (int i = 0; i < minLen; i++) {
                if ((full.charAt(i) == '1') && (solvedState.charAt(i) != '1')) {
                    String state = solvedState;
                    if (state != null && i >= 0 && i < state.length()) {
                        char[] chars = state.toCharArray();
                        chars[i] = '1';
                        state = String.valueOf(chars);
                    }
                    solvedState = state;
                    changed = true;
                }
                if (changed) {
                    levelNumber = updateNextCell();
                    this.changed = true;
                }
            }
        } catch (Exception ignored) { }
    }

    /**
     * Reads the raw resource "level" plus levelNumber (level12 for 12), joined without line
     * breaks. A missing resource or bad JSON is swallowed, and currentLevel and screenState stay
     * as they were.
     */
    public void loadLevel() {
        try {
            int resId = getResources().getIdentifier("level" + levelNumber, "raw",
                    getPackageName());
            InputStream inRead = getResources().openRawResource(resId);
            BufferedReader r = new BufferedReader(new InputStreamReader(inRead));
            StringBuilder total = new StringBuilder();
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line);
            }
            r.close();
            String level_str = total.toString();

            JSONObject mLevelObj = new JSONObject(level_str);
            resultCode = 0;
            currentLevel = new LevelInfo(mLevelObj,levelNumber);
            screenState = 2;
        } catch (Exception ignored) { }
    }

    /**
     * A null currentLevel is stored as the JSON text null, so the key is always written.
     */
    public void saveCurrentLevel() {
        Gson gson = new Gson();
        String json;
        if (currentLevel == null) {
            json = gson.toJson(JsonNull.INSTANCE);
        } else {
            json = gson.toJson(currentLevel, LevelInfo.class);
        }
        prefs.saveValue("sNowLevelData", json);
    }

    /**
     * Returns the 1-based number of the first unsolved level, so "1101" gives 3. With no '0',
     * indexOf gives -1 and the sum is 0, which is raised to 1.
     */
    public int updateNextCell() { //-- обновить ячейку следующего уровня
        int nc = solvedState.indexOf("0") + 1;
        if (nc < 1) nc = 1;
        nextCell = nc; return nc;
    }

    public void initPrefs(AppCompatActivity act) { //-- установка начальных значений параметров
        // Runs once per process; later calls do nothing.
        if (!prefsLoaded) { //---------------- если параметры не загружены обработчиком --
            prefsLoaded = true; //-- установить флаг что параметры загружены и параметры --
            prefs = new PrefsStore(prefsName, act); //-- проинициализировать системные параметры --
            SharedPreferences sysPrefs = prefs.prefs;
            solvedState = sysPrefs.contains("sSolvedLevels") ? sysPrefs.getString("sSolvedLevels", "") : "";
            // Pads solvedState with '0' up to solvedLength; a longer stored string is kept as it
            // is.
            int missing = solvedLength - solvedState.length();
            for(int i=0; i<missing; ++i) solvedState += "0";
            updateNextCell();
            sysPrefs = prefs.prefs;
            hints = sysPrefs.contains("hints") ? sysPrefs.getInt("hints", defaultHints) : defaultHints;
             clientId = prefs.prefs.contains("AIID")
                    ? prefs.prefs.getInt("AIID", 0) : 0; //возьмем цифр. идентификатор приложения и приведем к корректному типу
            // A missing or zero id gets a random one in 0..999999998 and is saved; a drawn 0 would
            // be replaced again on the next start.
            if (clientId == 0) { //-- идентификатор приложения не назначен -------------------
                clientId = (int) (Math.random() * 999999999); //-- назначим новый случайный -
                SharedPreferences.Editor editor = prefs.prefs.edit();
                editor.putInt("AIID", clientId);
                editor.apply(); } //-- сохраним назначенный идентификатор в системные параметры
             authToken = prefs.prefs.contains("token") ? //-- возьмем токен авторизованного
                    prefs.prefs.getString("token", "") : ""; //-- пользователя и приведем к строке --
             // Must come after clientId, authToken and prefs are set: the check sends the first
             // two, and a rejected token is cleared through prefs.
             checkAuth(); //-- выполнить проверку авторизации --
              }
           } //-- конец метода initPrefs --


    public final int defaultHints = 7; // начальное кол-во подсказок

    public boolean changed = false;
    public boolean networkError = false;
    public boolean pageShown = false;
    public boolean prefsLoaded = false;
    /**
     * Restored from "hints" in initPrefs and raised by hintReward in rewarded-ad callbacks.
     */
    public int hints = 0; //-K- кол-во оставшихся для клиента подсказок
    public LevelInfo currentLevel;
    public int levelNumber = 1;
    public int nextCell = 1;
    /**
     * One character per level, '1' for solved and '0' for not; index i is level i+1.
     */
    public String solvedState = "";
    public int clientId = 0;
    /**
     * Written by the fetch thread and read by onDone on the main thread.
     */
    public int resultCode = 0;
    public int pendingCell = -1;
    public boolean fullscreen = false;
    public int userId = 0;
    public String authToken = "";
    public String endpoint = "api.php";
    public boolean russian;

    public void onCreate() {
        russian = Locale.getDefault().getLanguage().contentEquals("ru");
        super.onCreate();
    }

    public boolean openedFromGame = false;
    public boolean openedFromList = false;
    public boolean pageStale = true;
    public int screenState = 0;

    public int appVersion = 0;
    public int appNumber = 0;
    public int solveAdDelayMs = 0;
    public final String prefsName = "";
    public PrefsStore prefs;
    public int solvedLength = 4000; //--K-- длина строки для хранения решенных уровней

    public AppCompatActivity currentActivity = null;

    public boolean hintRewardEnabled = true;
    public String adManagerRewardedAdUnitId = "";
    public String adManagerInterstitialAdUnitId = "";
    public String interstitialAdUnitId = "";
    public String rewardedAdUnitId = "";
    /**
     * Hints added per rewarded ad when hintRewardEnabled is true.
     */
    public int hintReward = 3;
    public int groupSize = 20;

}
