// Stand-in for the consent SDK (not available here): one consent form, its page, WebView and
// dialog, and who is told when it has loaded and when it is done.
package consentsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import app.settings.ConsentCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadedConsentForm {
    public final Application application;
    public final FormContent content;
    public final FormWebViewFactory webViewFactory;
    public FormWebView webView;
    public Dialog dialog;
    public final AtomicBoolean shown = new AtomicBoolean();
    public final AtomicReference<FormLoadListeners> loadListeners = new AtomicReference<>();
    public final AtomicReference<ConsentCallback> dismissListener = new AtomicReference<>();
    public final AtomicReference<FormLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
    public final ActivityHolder activityHolder = new ActivityHolder();

    LoadedConsentForm(Application application, FormContent content, FormWebViewFactory webViewFactory) {
        this.application = application;
        this.content = content;
        this.webViewFactory = webViewFactory;
    }

    /** The activity the form is shown over, while it is shown. */
    public static final class ActivityHolder {
        public Activity activity;
    }

    // The form is done: its dialog closes and the activity is let go.
    void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        FormLifecycleCallbacks callbacks = lifecycleCallbacks.getAndSet(null);
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        activityHolder.activity = null;
    }
}
