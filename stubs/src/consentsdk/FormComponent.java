// Stand-in for the consent SDK (not available here): the parts a consent form is built from.
package consentsdk;

import android.app.Application;

public final class FormComponent {
    public final InstanceProvider<Application> applicationProvider;
    public final ValueProvider<FormDataStore> dataStoreProvider;
    public final FormSettings settings = new FormSettings();
    public final ValueProvider<FormExecutor> executorProvider;
    public final ValueProvider<ConsentStatusUpdater> statusUpdaterProvider;

    FormComponent(Application application, FormDataStore store, ConsentStatusUpdater updater,
            FormExecutor executor) {
        applicationProvider = new InstanceProvider<>(application);
        dataStoreProvider = new InstanceProvider<>(store);
        executorProvider = new InstanceProvider<>(executor);
        statusUpdaterProvider = new InstanceProvider<>(updater);
    }
}
