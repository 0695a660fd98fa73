// Stand-in for the consent SDK (not available here): a consent information update. On the
// first run (status 0) consent becomes required (2); success goes to the DialogCallback, a
// failure to store it to the Listener, both posted to the main thread.
package consentsdk;

import android.app.Activity;

import app.settings.DialogCallback;
import app.settings.Label;
import app.settings.Listener;
import app.settings.Snapshot;

public final class ConsentRequest implements Runnable {
    private final ConsentStatusUpdater updater;
    private final DialogCallback onUpdated;
    private final Listener onFailure;

    // The activity and the parameters are not needed by this stand-in.
    public ConsentRequest(ConsentStatusUpdater updater, Activity activity, Snapshot params,
            DialogCallback onUpdated, Listener onFailure) {
        this.updater = updater;
        this.onUpdated = onUpdated;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        FormDataStore store = updater.store;
        if (store.preferences.getInt(FormDataStore.STATUS, 0) == 0
                && !store.preferences.edit().putInt(FormDataStore.STATUS, 2).commit()) {
            Label error = new FormErrorInfo(1, "The consent status could not be stored.").toFormError();
            MainThread.handler.post(() -> onFailure.onMessage(error));
            return;
        }
        MainThread.handler.post(onUpdated::onConsentInfoUpdated);
    }
}
