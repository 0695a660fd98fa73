// Stand-in for the consent SDK (not available here): hands out a web context on the application.
package providers;

import android.app.Application;

import consentsdk.FormWebContext;
import consentsdk.ValueProvider;

public final class WebContextProvider implements ValueProvider<FormWebContext> {
    private final ValueProvider<Application> application;

    public WebContextProvider(ValueProvider<Application> application) {
        this.application = application;
    }

    @Override
    public FormWebContext get() {
        return new FormWebContext(application.get());
    }
}
