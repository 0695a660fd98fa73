package app.pelroria;

import app.settings.DialogCallback;

/**
 * Holds the dialog for the DialogCallback interface.
 */
public final class ConsentDialogHolder implements DialogCallback {
    public final ConsentDialog dialog;
    public ConsentDialogHolder(ConsentDialog dialog) { this.dialog = dialog; }

}
