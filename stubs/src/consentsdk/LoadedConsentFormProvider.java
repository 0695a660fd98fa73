// Stand-in for the consent SDK (not available here): hands out a new consent form.
package consentsdk;

import android.app.Application;

public final class LoadedConsentFormProvider implements ValueProvider<LoadedConsentForm> {
    private final ValueProvider<Application> application;
    private final ValueProvider<FormContent> content;
    private final FormWebViewFactory webViewFactory;

    // The status updater, web context and executor are not needed by this stand-in's form.
    public LoadedConsentFormProvider(ValueProvider<Application> application,
            ValueProvider<ConsentStatusUpdater> statusUpdater, ValueProvider<FormWebContext> webContext,
            ValueProvider<FormExecutor> executor, ValueProvider<FormContent> content,
            FormWebViewFactory webViewFactory) {
        this.application = application;
        this.content = content;
        this.webViewFactory = webViewFactory;
    }

    @Override
    public LoadedConsentForm get() {
        return new LoadedConsentForm(application.get(), content.get(), webViewFactory);
    }
}
