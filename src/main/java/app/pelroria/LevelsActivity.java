/*
 * Shows level choices either as a native grid or as a remote web page in a WebView, switched by a
 * bottom navigation bar. The grid is built from the shared app object: solvedState holds one '0'
 * or '1' per level, and nextCell and groupSize decide which groups and levels are open. Web pages
 * come from a remote index URL and answer through the AndroidFunction JavaScript bridge, which
 * only sets flags. A 200 ms Timer then applies those flags on the main thread through ScheduleTask
 * and PendingActionRunnable. The app's pageShown flag decides which view is visible, and it
 * survives across resumes.
 */
package app.pelroria;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.allapps.LoginActivity;
import util.UrlBuilder;
import web.WebSettingsHelper;
import com.gg.nonograms.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;
import java.util.Timer;

public class LevelsActivity extends AppCompatActivity implements LevelListAdapter.LevelSelectListener {
    public BottomNavigationView bottomNav;
    public PelroriaApp app;
    public RecyclerView levelList;
    public WebView webView;
    public LevelListAdapter adapter;
    public LevelItem[] levelItems;
    /**
     * -1 while the group list is shown, otherwise the cell whose group is open; back navigation
     * reads it.
     */
    public int currentGroup = -1;
    public int lastGroup = -1;
    /**
     * Set after a main-frame load error so the next loadPage does a full reload instead of calling
     * inMain.
     */
    public boolean reloadPending = false;
    public boolean webInitialized = false;
    /**
     * Set by selectTab so the listener skips the callback that setSelectedItemId triggers.
     */
    public boolean ignoreNavSelection = false;
    /**
     * loadPage does nothing when the new URL equals this one.
     */
    public String lastUrl = "";
    public String currentTab = "levels";
    public String pendingTab = "";
    public boolean pendingMainPage = false;
    public boolean pendingRelayout = false;
    public String userAgentBase = "";
    public boolean logoutRequested = false;
    public Timer timer;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (PelroriaApp) getApplication();
        this.app.initPrefs(this);
        setContentView(R.layout.activity_levels);
        this.levelList = findViewById(R.id.rvMain);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.bottomNav = findViewById(R.id.navigation);
        this.bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem item) {
                // selectTab has already set the tab; only the selection itself is left to show.
                if (ignoreNavSelection) {
                    ignoreNavSelection = false;
                    return true;
                }
                int itemId = item.getItemId();
                if (itemId == R.id.action_levels) {
                    currentTab = "levels";
                    app.pageShown = false;
                    showActiveView();
                    return true;
                }
                // With no user logged in, the login tab opens LoginActivity, and returning false
                // leaves the old item selected.
                if (itemId == R.id.action_login && app.userId == 0) {
                    startActivity(new Intent(LevelsActivity.this, LoginActivity.class));
                    return false;
                }
                // The search tab maps to "selectlevel", the login tab (already logged in) to
                // "account", and any other tab to "main".
                String place = itemId == R.id.action_search ? "selectlevel" : itemId == R.id.action_login ? "account" : "main";
                currentTab = place;
                app.pageShown = true;
                showActiveView();
                loadPage(place);
                return true;
            }
        });
        this.webView = findViewById(R.id.mainweb);
        timer = new Timer();
        // The Handler is created here on the main thread, so each tick's post, starting at once
        // and repeating every 200 ms, runs on the UI thread.
        timer.schedule(new ScheduleTask(this, new Handler()), 0, 200);
    }

    public final void onDestroy() {
        // Stops further ticks, which would otherwise keep posting work to a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    public final void onResume() {
        // Forces the next loadPage to reload fully, because the page may be out of date after the
        // activity comes back.
        this.app.pageStale = true;
        this.app.currentActivity = this;
        setupLevelGrid();
        super.onResume();
        // With the web view showing, the tab is restored on the next timer tick through
        // pendingTab; returning from a game jumps to the level selection page.
        if (showActiveView()) {
            if (this.app.openedFromGame) {
                loadPage("selectlevel");
                this.pendingTab = "selectlevel";
                this.app.openedFromGame = false;
            } else {
                this.pendingTab = this.currentTab;
            }
        } else {
            selectTab("levels");
            this.app.pageShown = false;
            showActiveView();
        }
    }

    public final void onStart() {
        super.onStart();
    }

    public final void setupLevelGrid() {
        Resources resources = getApplicationContext().getResources();
        float columnWidth = getResources().getInteger(R.integer.gridWidth);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Columns are the screen width in dp divided by gridWidth, rounded to the nearest whole
        // number: a 1080 px screen at density 2.625 is about 411 dp, and with a gridWidth of 100
        // that gives 4.11 + 0.5, so 4 columns.
        int columns = (int) ((((float) metrics.widthPixels) / metrics.density) / columnWidth + 0.5);
        this.levelList.setLayoutManager(new GridLayoutManager(this, columns));
        // A non-negative pendingCell means a group was open, so it is reopened instead of showing
        // the group list.
        if (this.app.pendingCell >= 0) {
            loadGroupLevels(this.app.pendingCell);
        } else {
            loadLevelGroups();
        }
        bindAdapter();
    }

    public final void loadLevelGroups() {
        // Integer division gives one item per full group and drops a trailing partial one. With
        // 100 levels and a group size of 20 this makes 5 items, labelled 1+, 21+, 41+ and so on.
        this.levelItems = new LevelItem[(this.app.solvedLength / this.app.groupSize)];
        this.currentGroup = -1;
        for (int index = 0; index < this.levelItems.length; index++) {
            int groupIndex = index * this.app.groupSize;
            this.levelItems[index] = new LevelItem(formatGroupLabel(groupIndex + 1), groupState(groupIndex + 1), true);
        }
    }

    public String formatGroupLabel(int count) {
        return "" + count + "+";
    }

    // 2: whole group solved, 1: available, 0: locked
    public int groupState(int groupStart) {
        try {
            // Takes groupSize characters starting at the group's first level; for group start 21
            // and size 20 that is substring(20, 40).
            String slice = this.app.solvedState.substring(groupStart - 1, (this.app.groupSize + groupStart) - 1);
            if (slice.indexOf("0") == -1) {
                return 2;
            }
            if (groupStart <= this.app.nextCell) {
                return 1;
            }
            // A group past nextCell is still open if any of its levels is solved. An out-of-range
            // substring falls to the catch and counts as available.
            return slice.indexOf("1") >= 0 ? 1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public final void loadGroupLevels(int groupIndex) {
        try {
            this.currentGroup = groupIndex;
            // Rounds the cell down to its group start: with size 20, cell 45 gives 40 + 1, so
            // levels 41 to 60 are listed.
            int startLevel = ((groupIndex / this.app.groupSize) * this.app.groupSize) + 1;
            this.lastGroup = groupIndex;
            // Stored on the app so setupLevelGrid reopens this group after a resume or relayout.
            this.app.pendingCell = groupIndex;
            this.levelItems = new LevelItem[this.app.groupSize];
            for (int index = 0; index < this.app.groupSize; index++) {
                int levelNumber = startLevel + index;
                this.levelItems[index] = new LevelItem(String.valueOf(levelNumber), levelState(levelNumber), false);
            }
        } catch (Exception e) {
            // Any failure while building the list closes the activity.
            finish();
        }
    }

    // 2: solved, 1: available, 0: locked
    public int levelState(int cell) {
        try {
            // cell is 1-based. A solved level is 2, a level up to nextCell is 1, and an index
            // outside solvedState is treated as available.
            if (this.app.solvedState.charAt(cell - 1) == '1') {
                return 2;
            }
            return this.app.nextCell >= cell ? 1 : 0;
        } catch (Exception e) {
            return 1;
        }
    }

    public final void loadPage(String place) {
        String authToken = this.app.authToken;
        String url = UrlBuilder.build("https://puzzles.example/newapps/index.php?token=" + authToken + "&lang=" +
                Locale.getDefault().getLanguage() + "&aiid=" + this.app.clientId, "&place=", place);
        // A repeat of the same URL is skipped; PendingActionRunnable sets lastUrl to "-" to force
        // the next load.
        if (!this.lastUrl.equals(url)) {
            if (!this.webInitialized) {
                this.webView.setOnTouchListener(new PassThroughTouchListener());
                this.webView.getSettings().setUseWideViewPort(true);
                this.webView.setInitialScale(1);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setDomStorageEnabled(true);
                this.webView.getSettings().setSupportMultipleWindows(false);
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                try {
                    WebSettings settings = this.webView.getSettings();
                    // The stock user agent is captured once, so the app suffix is added to it only
                    // once.
                    if (this.userAgentBase.equals("")) {
                        this.userAgentBase = settings.getUserAgentString();
                    }
                    settings.setUserAgentString(this.userAgentBase + " GGApp/" + this.app.appNumber + " AppVers/" + this.app.appVersion);
                } catch (Exception e) {
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        WebSettingsHelper.configure(this.webView.getSettings());
                    }
                } catch (Exception e) {
                }
                this.webView.setWebViewClient(new PageClient(this));
                this.webView.setWebChromeClient(new ConsoleChromeClient());
                this.webView.addJavascriptInterface(new JsBridge(), "AndroidFunction");
                this.webInitialized = true;
            }
            // A stale page or a page after an error is reloaded fully, with empty.html loaded
            // first to clear the old content. Otherwise the loaded page is told to switch place
            // through its inMain function.
            if (this.app.pageStale || this.reloadPending) {
                this.webView.loadUrl("file:///android_asset/empty.html");
                this.webView.setVisibility(View.VISIBLE);
                this.reloadPending = false;
                this.webView.loadUrl(url);
            } else {
                this.webView.loadUrl("javascript:inMain('" + place + "');");
                this.webView.setVisibility(View.VISIBLE);
            }
            this.lastUrl = url;
        }
    }

    public final void bindAdapter() {
        this.adapter = new LevelListAdapter(this, this.levelItems);
        // Level taps in the adapter call back into this activity through LevelSelectListener.
        this.adapter.listener = this;
        this.levelList.setAdapter(this.adapter);
    }

    public final void selectTab(String tab) {
        this.currentTab = tab;
        // Tabs with no case of their own, such as "main", select the menu item.
        int menuItemId = R.id.action_menu;
        switch (tab) {
            case "levels":
                menuItemId = R.id.action_levels;
                break;
            case "selectlevel":
                menuItemId = R.id.action_search;
                break;
            case "account":
                menuItemId = R.id.action_login;
                break;
        }
        ignoreNavSelection = true;
        bottomNav.setSelectedItemId(menuItemId);
        updateTitle();
    }

    public final boolean showActiveView() {
        if (this.app.pageShown) {
            this.levelList.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
        } else {
            this.webView.setVisibility(View.GONE);
            this.levelList.setVisibility(View.VISIBLE);
        }
        updateTitle();
        return this.app.pageShown;
    }

    public final void updateTitle() {
        // The title always follows the selected bottom navigation item.
        setTitle(bottomNav.getMenu().findItem(bottomNav.getSelectedItemId()).getTitle());
    }

    public final void onBackPressed() {
        // From the web page or the group list, back uses the default behaviour. Inside a group it
        // returns to the group list, and clearing pendingCell stops that group from reopening.
        if (this.app.pageShown || this.currentGroup < 0) {
            super.onBackPressed();
            return;
        }
        this.app.pageShown = false;
        this.app.pendingCell = -1;
        loadLevelGroups();
        bindAdapter();
    }

    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is rebuilt on the next timer tick, which recomputes the column count for the
        // new width.
        this.pendingRelayout = true;
    }

    @Override
    @SuppressLint("ResourceType")
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return true;
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_download) {
            // The download item opens level 0 through fetchLevelAndOpen, the same call as the
            // page's "random" action, and closes this screen.
            this.app.fetchLevelAndOpen(0);
            finish();
            return true;
        } else if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }
    }

    /**
     * Called from page JavaScript on a WebView background thread. That is why "nowplace" and
     * "logout" only set flags for the timer to apply on the UI thread. Any exception, such as a
     * non-numeric level for "openlevel" or no app to handle an intent, is swallowed.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void GetQ(String action, String value, String extra) {
            try {
                LevelsActivity.this.reloadPending = false;
                if (action.equals("openlevel")) {
                    LevelsActivity.this.app.pageShown = true;
                    LevelsActivity.this.app.fetchLevelAndOpen(Integer.parseInt(value));
                    LevelsActivity.this.app.openedFromList = true;
                    LevelsActivity.this.finish();
                } else if (action.equals("opensite")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://" + value));
                    LevelsActivity.this.startActivity(intent);
                } else if (action.equals("openmarket")) {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("market://details?id=" + value));
                    LevelsActivity.this.startActivity(intent2);
                } else if (action.equals("runurl")) {
                    // The browsable category with no component or selector lets the system resolve
                    // the URL as it would a link.
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent3.setComponent(null);
                    intent3.setSelector(null);
                    intent3.setData(Uri.parse(value));
                    LevelsActivity.this.startActivity(intent3);
                } else if (action.equals("random")) {
                    LevelsActivity.this.app.fetchLevelAndOpen(0);
                    LevelsActivity.this.finish();
                } else if (action.equals("message")) {
                    Toast.makeText(LevelsActivity.this.app.getApplicationContext(), value, Toast.LENGTH_SHORT).show();
                } else if (action.equals("longmessage")) {
                    Toast.makeText(LevelsActivity.this.app.getApplicationContext(), value, Toast.LENGTH_LONG).show();
                } else if (action.equals("nowplace")) {
                    LevelsActivity.this.pendingTab = value;
                } else if (action.equals("logout")) {
                    LevelsActivity.this.logoutRequested = true;
                }
            } catch (Exception ex) {
            }
        }
    }

    public final class ConsoleChromeClient extends WebChromeClient {
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so they are not logged.
            return true;
        }

        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
