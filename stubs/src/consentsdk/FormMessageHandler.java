// Stand-in for the consent SDK (not available here): hears the form page. When the page has
// loaded the form goes to its load listener; the page's answer (a JavaScript interface method,
// called by its buttons) stores status 3 (obtained), closes the form and calls its dismiss
// listener. Everything it reports runs on the main thread through the executor.
package consentsdk;

import android.webkit.JavascriptInterface;

import app.settings.ConsentCallback;

import java.util.concurrent.Executor;

public final class FormMessageHandler {
    final FormSettings settings;
    private final FormDataStore store;
    private final ValueProvider<LoadedConsentForm> form;
    private final Executor executor;

    FormMessageHandler(FormDataStore store, FormSettings settings, ValueProvider<LoadedConsentForm> form,
            Executor executor) {
        this.store = store;
        this.settings = settings;
        this.form = form;
        this.executor = executor;
    }

    // Called by FormWebViewClient when the page has finished loading.
    void pageLoaded() {
        LoadedConsentForm loaded = form.get();
        FormLoadListeners listeners = loaded.loadListeners.getAndSet(null);
        if (listeners != null) {
            executor.execute(() -> listeners.onLoaded.onResult(loaded));
        }
    }

    @JavascriptInterface
    public void answer(String choice) {
        executor.execute(() -> {
            store.preferences.edit()
                    .putInt(FormDataStore.STATUS, 3)
                    .putString("consent_choice", choice)
                    .apply();
            LoadedConsentForm answered = form.get();
            answered.close();
            ConsentCallback done = answered.dismissListener.getAndSet(null);
            if (done != null) {
                done.onComplete();
            }
        });
    }
}
