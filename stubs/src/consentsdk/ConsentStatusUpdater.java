// Stand-in for the consent SDK (not available here): brings the stored consent status up to
// date; its executor runs the update requests.
package consentsdk;

import java.util.concurrent.Executor;

public final class ConsentStatusUpdater {
    public final Executor executor;
    final FormDataStore store;

    ConsentStatusUpdater(FormDataStore store, Executor executor) {
        this.store = store;
        this.executor = executor;
    }
}
