// Stand-in for the consent SDK (not available here): hands out a new form message handler.
package consentsdk;

import android.app.Application;

public final class FormMessageHandlerProvider implements ValueProvider<FormMessageHandler> {
    private final ValueProvider<FormDataStore> store;
    private final FormSettings settings;
    private final ValueProvider<LoadedConsentForm> form;
    private final ValueProvider<FormExecutor> executor;

    // The application and web context are not needed by this stand-in's handler.
    public FormMessageHandlerProvider(ValueProvider<Application> application,
            ValueProvider<FormWebContext> webContext, ValueProvider<FormDataStore> store,
            FormSettings settings, ValueProvider<LoadedConsentForm> form,
            ValueProvider<FormExecutor> executor) {
        this.store = store;
        this.settings = settings;
        this.form = form;
        this.executor = executor;
    }

    @Override
    public FormMessageHandler get() {
        return new FormMessageHandler(store.get(), settings, form, executor.get());
    }
}
