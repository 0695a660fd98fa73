/*
 * Positive button of the logout dialog. On a new thread it clears the login, sends the logout
 * request, resets progress to all levels unsolved and saves it. It then sets pendingMainPage so
 * the timer loads the main page on the UI thread.
 */
package app.pelroria;

import android.content.DialogInterface;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final LevelsActivity activity;

    public LogoutClickListener(LevelsActivity levelsActivity) {
        this.activity = levelsActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                PelroriaApp app = activity.app;
                // The request is built before the token is cleared, so it still carries the old
                // token.
                ApiRequest apiRequest = new ApiRequest(app.endpoint, app.clientId, app.authToken);
                app.userId = 0;
                app.authToken = "";
                apiRequest.request("mode=logout");
                app.nextCell = 1;
                app.levelNumber = 1;
                app.solvedState = "";
                // rebuild the solved-state string as all unsolved
                for (int i = 0; i < app.solvedLength; i++) {
                    app.solvedState += "0";
                }
                app.prefs.saveValue("token", "");
                app.prefs.saveValue("sSolvedLevels", app.solvedState);
                app.loadLevel();
                app.saveCurrentLevel();
                // A flag is set instead of calling loadPage, because this code runs off the UI
                // thread.
                activity.pendingMainPage = true;
            }
        }).start();
    }
}
