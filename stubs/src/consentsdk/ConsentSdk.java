// Stand-in for the consent SDK (not available here): its entry point. All state lives in the
// application's preferences, so each call may build a fresh set of parts.
package consentsdk;

import android.app.Application;
import android.content.Context;

public final class ConsentSdk {
    private final Application application;
    private final FormDataStore store;
    private final FormExecutor executor = new FormExecutor();
    private final ConsentStatusUpdater updater;

    private ConsentSdk(Application application) {
        this.application = application;
        this.store = new FormDataStore(application);
        this.updater = new ConsentStatusUpdater(store, executor);
    }

    public static ConsentSdk from(Context context) {
        return new ConsentSdk((Application) context.getApplicationContext());
    }

    public ConsentInfo consentInfo() {
        return new ConsentInfo(store, updater);
    }

    public FormLoader formLoader() {
        return new FormLoader(application, store, updater, executor);
    }
}
