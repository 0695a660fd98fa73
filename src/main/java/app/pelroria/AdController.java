/*
 * Base for ad controllers: keeps the app and activity, stamps creation time in milliseconds and
 * starts the subclass's own initialization.
 */
package app.pelroria;

import android.app.Activity;

import java.util.Date;

public abstract class AdController {
    public final PelroriaApp app;
    public final Activity activity;
    public boolean initialized = false;

    public final long retryIntervalSeconds = 100;
    public long loadStartTime = (new Date()).getTime();

    public AdController(PelroriaApp app, Activity activity){
        this.app = app;
        this.activity = activity;
        // initialize() runs here, before any subclass field initializers.
        this.initialize(); }

    public abstract void initialize();
    public abstract boolean tryShow();
    public abstract void loadRewarded();
    public abstract void showRewarded();

}
