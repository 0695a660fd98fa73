/*
 * Runs on the UI thread on each timer tick and applies flags that other code has set. In order, it
 * selects a pending tab, loads the main page, asks to confirm a logout and rebuilds the grid. Each
 * flag is cleared before it is acted on, so each request is handled once even if a later step
 * throws.
 */
package app.pelroria;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.gg.nonograms.R;

public final class PendingActionRunnable implements Runnable {
    public final ScheduleTask task;

    @Override
    public final void run() {
        LevelsActivity activity = this.task.activity;
        if (!activity.pendingTab.equals("")) {
            activity.selectTab(activity.pendingTab);
            activity.pendingTab = "";
            // "-" never matches a real URL, so the next loadPage is not skipped as a repeat.
            activity.lastUrl = "-";
        }
        if (activity.pendingMainPage) {
            activity.pendingMainPage = false;
            activity.loadPage("main");
        }
        // Set by the page's "logout" action. The positive button starts the logout in
        // LogoutClickListener, and the negative one only closes the dialog.
        if (activity.logoutRequested) {
            activity.logoutRequested = false;
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setMessage(activity.getString(R.string.sureexit));
            dialog.setCancelable(false);
            dialog.setTitle(R.string.logout);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes), new LogoutClickListener(activity));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no), new DismissClickListener());
            dialog.setIcon(R.drawable.warning);
            dialog.show();
        }
        if (activity.pendingRelayout) {
            activity.pendingRelayout = false;
            // Recomputes the column count after a configuration change.
            activity.setupLevelGrid();
        }
    }

    public PendingActionRunnable(ScheduleTask scheduleTask) {
        this.task = scheduleTask;
    }
}
