/*
 * Loads a consent form by wiring the consent SDK's providers by hand, then shows it in a
 * full-screen dialog. showConsentForm() builds the form's web view, loads its HTML and schedules a
 * delayed task. FormLoadedListener receives the loaded form and shows it only while the stored
 * consent_status is 2. Closing the dialog, or failing to show it, calls showConsentForm() again
 * through ConsentRetryListener, so the form reappears until that status changes. All of it must
 * run on the main thread.
 */
package app.pelroria;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.ConsentHandler;

import com.google.android.gms.internal.ads.gc;
import com.google.android.gms.internal.ads.s30;

import components.FormComponentBuilder;

import consentsdk.CachedProvider;
import consentsdk.ConsentInfo;
import consentsdk.ConsentSdk;
import consentsdk.ConsentStatusUpdater;
import consentsdk.DelegateProvider;
import consentsdk.FormComponent;
import consentsdk.FormContent;
import consentsdk.FormDataStore;
import consentsdk.FormErrorInfo;
import consentsdk.FormExecutor;
import consentsdk.FormLifecycleCallbacks;
import consentsdk.FormLoadListeners;
import consentsdk.FormLoader;
import consentsdk.FormMessageHandler;
import consentsdk.FormMessageHandlerProvider;
import consentsdk.FormSettings;
import consentsdk.FormWebContext;
import consentsdk.FormWebView;
import consentsdk.FormWebViewClient;
import consentsdk.FormWebViewFactory;
import consentsdk.InstanceProvider;
import consentsdk.LoadedConsentForm;
import consentsdk.LoadedConsentFormProvider;
import consentsdk.MainThread;
import consentsdk.ValueProvider;

import providers.WebContextProvider;

public final class ConsentDialog {
    public final AppCompatActivity activity;
    public ConsentInfo consentManager;

    public ConsentDialog(AppCompatActivity activity) { this.activity = activity; }

    /**
     * The callbacks are created first and handed to the form once its web view exists;
     * FormLoadedListener gets the loaded form, and ConsentNoopListener is paired with it.
     */
    public void showConsentForm() { //-- показать форму согласия с показом рекламы ---------------
        ConsentHandler callback = new FormLoadedListener();
        ConsentNoopListener noopListener = new ConsentNoopListener();
        FormLoader loader = ConsentSdk.from(activity).formLoader();
        // Web views and the later dialog need the main thread, so other threads get an exception
        // here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        FormContent content = loader.content.get();
        // Without content, an error value is built, but nothing is loaded, shown or reported to
        // the callbacks.
        if (content == null) {
            new FormErrorInfo(3, "No available form can be built.").toFormError();
        } else {
            FormComponentBuilder builder = loader.builderProvider.get();
            builder.content = content;
            FormComponent component = (FormComponent) builder.component;
            InstanceProvider applicationProvider = component.applicationProvider;
            ValueProvider webContextProvider = CachedProvider.of(new WebContextProvider(applicationProvider));
            InstanceProvider contentProvider = new InstanceProvider<>(content);
            // The message handler needs the form before the form exists, so it gets this empty
            // delegate, which is filled once the form provider is built.
            DelegateProvider formProvider = new DelegateProvider<>();
            ValueProvider<FormDataStore> dataStoreProvider = component.dataStoreProvider;
            FormSettings settings = component.settings;
            ValueProvider<FormExecutor> executorProvider = component.executorProvider;
            FormMessageHandlerProvider messageHandlerProvider = new FormMessageHandlerProvider(
                    applicationProvider, webContextProvider, dataStoreProvider, settings, formProvider, executorProvider);
            FormWebViewFactory webViewFactory = new FormWebViewFactory(webContextProvider, messageHandlerProvider);
            ValueProvider<ConsentStatusUpdater> statusUpdaterProvider = component.statusUpdaterProvider;
            ValueProvider cachedFormProvider = CachedProvider.of(new LoadedConsentFormProvider(
                    applicationProvider, statusUpdaterProvider, webContextProvider, executorProvider, contentProvider, webViewFactory));
            // A delegate may be set only once; this one is freshly created, so the check passes
            // here.
            if (formProvider.delegate != null) {
                throw new IllegalStateException();
            }
            formProvider.delegate = cachedFormProvider;
            LoadedConsentForm form = (LoadedConsentForm) formProvider.get();
            FormWebViewFactory factory = (FormWebViewFactory) form.webViewFactory;
            FormWebContext webContext = factory.webContextProvider.get();
            Handler handler = MainThread.handler;
            gc.h(handler);
            FormMessageHandler messageHandler = ((FormMessageHandlerProvider) factory.messageHandlerProvider).get();
            FormWebView webView = new FormWebView(webContext, handler, messageHandler);
            form.webView = webView;
            // A transparent background, so only the form's own HTML is visible.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new FormWebViewClient(webView));
            // Registers both callbacks on the form before its HTML is loaded.
            form.loadListeners.set(new FormLoadListeners(callback, noopListener));
            WebView formWebView = form.webView;
            FormContent formContent = form.content;
            // Loads the HTML against the content's base URL, so its relative references resolve
            // there, as UTF-8 text/html.
            formWebView.loadDataWithBaseURL(formContent.baseUrl, formContent.html, "text/html", "UTF-8", null);
            // Posts s30(2, form) to the main-thread handler, to run 10 seconds later.
            handler.postDelayed(new s30(2, form), 10000L);
        }
    }

    // Показывает загруженную форму, если согласие ещё требуется
    final class FormLoadedListener implements ConsentHandler {
        final ConsentDialog dialog = ConsentDialog.this;

        @Override
        public void onResult(LoadedConsentForm form) {
            // Only a stored consent_status of 2 shows the form. Any other value, including a
            // missing key (read as 0), leaves the loaded form unused and ends the retry cycle.
            if (dialog.consentManager.store.preferences.getInt("consent_status", 0) == 2) {
                ConsentRetryListener retryListener = new ConsentRetryListener(this);
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new IllegalStateException("Method must be call on main thread.");
                }
                FormErrorInfo error;
                // compareAndSet lets each form be shown once; a second attempt becomes an error
                // and falls through to the retry below.
                if (!form.shown.compareAndSet(false, true)) {
                    error = new FormErrorInfo(3, "ConsentForm#show can only be invoked once.");
                } else {
                    AppCompatActivity host = dialog.activity;
                    FormLifecycleCallbacks lifecycleCallbacks = new FormLifecycleCallbacks(form, host);
                    form.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                    form.lifecycleCallbacks.set(lifecycleCallbacks);
                    form.activityHolder.activity = host;
                    // The translucent, title-less theme makes the form's web view the only visible
                    // content.
                    Dialog formDialog = new Dialog(host, android.R.style.Theme_Translucent_NoTitleBar);
                    formDialog.setContentView(form.webView);
                    // Back presses and outside touches do not close the dialog.
                    formDialog.setCancelable(false);
                    Window window = formDialog.getWindow();
                    if (window != null) {
                        // The dialog fills the screen with a transparent background.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Set before show(), so dismissing the dialog always leads
                        // ConsentRetryListener to reload the form.
                        form.dismissListener.set(retryListener);
                        formDialog.show();
                        form.dialog = formDialog;
                        // Tells the page inside the web view that it is on screen.
                        form.webView.sendEvent("UMP_messagePresented", "");
                        return;
                    }
                    error = new FormErrorInfo(3, "Activity with null windows is passed in.");
                }
                // Every failure path reaches here: the error is converted and the form is reloaded
                // at once, which repeats while consent_status stays 2.
                error.toFormError();
                retryListener.onComplete();
            }
        }
    }
}
