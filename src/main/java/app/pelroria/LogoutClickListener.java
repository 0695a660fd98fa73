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
                LogoutClickListener clickListener = LogoutClickListener.this;
                ApiRequest apiRequest = new ApiRequest(
                        clickListener.activity.app.endpoint,
                        clickListener.activity.app.clientId,
                        clickListener.activity.app.authToken);
                PelroriaApp session = clickListener.activity.app;
                session.userId = 0;
                session.authToken = "";
                apiRequest.request("mode=logout");
                PelroriaApp progress = clickListener.activity.app;
                progress.nextCell = 1;
                progress.levelNumber = 1;
                progress.solvedState = "";
                // rebuild the solved-state string as all unsolved
                for (int i = 0; i < progress.solvedLength; i++) {
                    PelroriaApp target = clickListener.activity.app;
                    StringBuilder sb = new StringBuilder();
                    PelroriaApp source = clickListener.activity.app;
                    sb.append(source.solvedState);
                    sb.append("0");
                    target.solvedState = sb.toString();
                }
                clickListener.activity.app.prefs.saveValue("token", "");
                clickListener.activity.app.prefs.saveValue("sSolvedLevels", clickListener.activity.app.solvedState);
                clickListener.activity.app.loadLevel();
                clickListener.activity.app.saveCurrentLevel();
                clickListener.activity.pendingMainPage = true;
            }
        }).start();
    }
}
