package app.pelroria;

import app.settings.Label;
import app.settings.Listener;

// Ignores consent form load failures.
public final class ConsentNoopListener implements Listener {
    @Override public void onMessage(Label label) { }
}
