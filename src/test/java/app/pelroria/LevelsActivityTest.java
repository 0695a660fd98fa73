/*
 * Robolectric tests of LevelsActivity, which shows either a RecyclerView of level groups and
 * levels or a WebView page chosen from the bottom navigation. start seeds sSolvedLevels with a
 * given number of solved levels. click lays the list out so its view holders exist and then clicks
 * one row. The tests follow group and level taps into GameActivity and cover the menu items, page
 * URLs and WebView errors. They also cover the page's JsBridge actions and the values of
 * groupState and levelState for a hand-set solvedState.
 */
package app.pelroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.gg.allapps.LoginActivity;
import com.gg.nonograms.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {
    final PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();

    LevelsActivity start(int solved) {
        // commit writes synchronously, so the activity built next reads the seeded string; for
        // example, 2 stores 11.
        app.getSharedPreferences("appconf", 0).edit().putString("sSolvedLevels", "1".repeat(solved)).commit();
        return Robolectric.buildActivity(LevelsActivity.class).setup().get();
    }

    static void click(LevelsActivity levels, int position) {
        // Without a measure and layout pass the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition finds none. A height of 4000 px keeps the clicked rows
        // laid out.
        levels.levelList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        levels.levelList.layout(0, 0, 480, 4000);
        levels.levelList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void tick() throws InterruptedException {
        // Waits 300 ms, then runs whatever has been posted to the main looper by then.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupsThenLevelsThenGame() {
        LevelsActivity levels = start(2);
        // The top level has 200 rows. With 2 levels solved, the first group is opened and the
        // second locked.
        assertEquals(200, levels.adapter.getItemCount());
        assertEquals(LevelItem.STATUS_OPENED, levels.levelItems[0].status);
        assertEquals(LevelItem.STATUS_LOCKED, levels.levelItems[1].status);
        click(levels, 0);
        // Opening group 0 shows its 20 levels. Labels count from 1, so row 2 is level 3.
        assertEquals(20, levels.adapter.getItemCount());
        assertEquals("3", levels.levelItems[2].label);
        // With two levels solved, row 1 (level 2) is solved and row 3 (level 4) is locked.
        assertEquals(LevelItem.STATUS_SOLVED, levels.levelItems[1].status);
        assertEquals(LevelItem.STATUS_LOCKED, levels.levelItems[3].status);
        click(levels, 3);
        // Tapping a locked level only shows the levblocked toast.
        assertEquals(app.getString(R.string.levblocked), ShadowToast.getTextOfLatestToast());
        // Back from inside a group returns to the 200 group rows instead of closing the screen.
        levels.onBackPressed();
        assertEquals(200, levels.adapter.getItemCount());
        click(levels, 0);
        click(levels, 2);
        // Picking level 3 closes the list. A GameActivity then built without any intent opens at
        // level 3, so the choice is carried outside the intent.
        assertTrue(levels.isFinishing());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("Level 3", game.levelButton.getText().toString());
    }

    @Test
    public void optionsMenuDownloadAndHome() {
        LevelsActivity levels = start(0);
        click(levels, 0);
        // Home from inside a group goes back to the group list without finishing the activity.
        assertTrue(shadowOf(levels).clickMenuItem(android.R.id.home));
        assertEquals(200, levels.adapter.getItemCount());
        assertFalse(levels.isFinishing());
        assertTrue(shadowOf(levels).clickMenuItem(R.id.action_download));
        // The download menu item closes the screen.
        assertTrue(levels.isFinishing());
    }

    @Test
    public void bottomNavigationShowsListOrPages() throws Exception {
        LevelsActivity levels = start(0);
        levels.bottomNav.setSelectedItemId(R.id.action_search);
        String url = shadowOf(levels.webView).getLastLoadedUrl();
        // The search page URL ends with the client id as aiid and place=selectlevel. Showing a
        // page also hides the level list.
        assertTrue(url, url.startsWith("https://puzzles.example/newapps/index.php?token=&lang=")
                && url.endsWith("&aiid=" + app.clientId + "&place=selectlevel"));
        assertEquals(View.VISIBLE, levels.webView.getVisibility());
        assertEquals(View.GONE, levels.levelList.getVisibility());
        levels.bottomNav.setSelectedItemId(R.id.action_menu);
        assertTrue(shadowOf(levels.webView).getLastLoadedUrl().endsWith("&place=main"));
        levels.bottomNav.setSelectedItemId(R.id.action_login);
        // With no user id, the login item starts LoginActivity. Once userId is set, the same item
        // opens the account page instead.
        Intent login = shadowOf(levels).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        app.userId = 17;
        levels.bottomNav.setSelectedItemId(R.id.action_login);
        assertTrue(shadowOf(levels.webView).getLastLoadedUrl().endsWith("&place=account"));
        levels.bottomNav.setSelectedItemId(R.id.action_levels);
        assertEquals(View.VISIBLE, levels.levelList.getVisibility());
        // Returning to the list clears pageShown.
        assertFalse(app.pageShown);
        levels.bottomNav.setSelectedItemId(R.id.action_search);
        url = shadowOf(levels.webView).getLastLoadedUrl();
        // A nowplace answer of account selects the login item to match the page without loading
        // anything. The last loaded URL is still the search page.
        bridge(levels).GetQ("nowplace", "account", "");
        tick();
        assertEquals(R.id.action_login, levels.bottomNav.getSelectedItemId());
        assertEquals(url, shadowOf(levels.webView).getLastLoadedUrl());
    }

    static LevelsActivity.JsBridge bridge(LevelsActivity levels) {
        return (LevelsActivity.JsBridge) shadowOf(levels.webView).getJavascriptInterface("AndroidFunction");
    }

    static WebResourceRequest request(boolean mainFrame) {
        // Every call on the proxy returns mainFrame, which is what isForMainFrame reads here.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    @Test
    public void onlyAFailedPageHidesItAndReturnsToTheList() {
        LevelsActivity levels = start(0);
        levels.bottomNav.setSelectedItemId(R.id.action_menu);
        WebViewClient client = shadowOf(levels.webView).getWebViewClient();
        // Errors on sub-resources are ignored: the page stays visible and the menu item stays
        // selected.
        client.onReceivedHttpError(levels.webView, request(false), null);
        client.onReceivedError(levels.webView, request(false), null);
        assertEquals(View.VISIBLE, levels.webView.getVisibility());
        assertEquals(R.id.action_menu, levels.bottomNav.getSelectedItemId());
        // An HTTP error on the main frame shows fail0, switches back to the level list and sets
        // networkError.
        client.onReceivedHttpError(levels.webView, request(true), null);
        assertEquals(app.getString(R.string.fail0), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.action_levels, levels.bottomNav.getSelectedItemId());
        assertEquals(View.VISIBLE, levels.levelList.getVisibility());
        assertTrue(app.networkError);
    }

    @Test
    public void pageActions() throws Exception {
        LevelsActivity levels = start(0);
        levels.bottomNav.setSelectedItemId(R.id.action_menu);
        LevelsActivity.JsBridge page = bridge(levels);
        page.GetQ("opensite", "example.org/help", "");
        page.GetQ("openmarket", "com.gg.nonograms", "");
        page.GetQ("runurl", "mailto:help@example.org", "");
        for (String uri : new String[] {"mailto:help@example.org", "market://details?id=com.gg.nonograms", "https://example.org/help"}) {
            Intent intent = shadowOf(levels).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uri, intent.getDataString());
        }
        page.GetQ("message", "short one", "");
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
        page.GetQ("longmessage", "long one", "");
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        // logout asks before acting: after the tick, a confirmation dialog is showing.
        page.GetQ("logout", "", "");
        tick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void groupAndLevelStates() {
        LevelsActivity levels = start(0);
        // Marks the first 20 levels and index 45 (level 46) as solved, then runs updateNextCell on
        // the new string.
        char[] state = app.solvedState.toCharArray();
        for (int i = 0; i < 20; i++) state[i] = '1';
        state[45] = '1';
        app.solvedState = new String(state);
        app.updateNextCell();
        // Group 1, all solved, gives 2. Group 21, which holds the next level, and group 41, with
        // only level 46 solved, give 1, while group 61 gives 0. For single levels, 20 and the
        // out-of-order 46 give 2, the next level 21 gives 1, and 22 gives 0.
        assertEquals(2, levels.groupState(1));
        assertEquals(1, levels.groupState(21));
        assertEquals(1, levels.groupState(41));
        assertEquals(0, levels.groupState(61));
        assertEquals(2, levels.levelState(20));
        assertEquals(1, levels.levelState(21));
        assertEquals(0, levels.levelState(22));
        assertEquals(2, levels.levelState(46));
    }
}
