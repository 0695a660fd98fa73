/*
 * Runs on the Timer's own thread every 200 ms and posts a PendingActionRunnable to the handler.
 * The activity's flags are therefore applied on the handler's thread, which is the main thread.
 */
package app.pelroria;

import android.os.Handler;

import java.util.TimerTask;

public final class ScheduleTask extends TimerTask {
    public final Handler handler;
    public final LevelsActivity activity;

    public ScheduleTask(LevelsActivity levelsActivity, Handler handler) {
        this.activity = levelsActivity;
        this.handler = handler;
    }

    public final void run() {
        this.handler.post(new PendingActionRunnable(this));
    }
}
