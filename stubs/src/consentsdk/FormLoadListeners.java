// Stand-in for the consent SDK (not available here): who hears that the form has loaded, or
// that it could not be loaded.
package consentsdk;

import app.settings.ConsentHandler;
import app.settings.Listener;

public final class FormLoadListeners {
    public final ConsentHandler onLoaded;
    public final Listener onFailure;

    public FormLoadListeners(ConsentHandler onLoaded, Listener onFailure) {
        this.onLoaded = onLoaded;
        this.onFailure = onFailure;
    }
}
