package app.pelroria;

import app.settings.DialogCallback;

/**
 * Holds the dialog for the DialogCallback interface.
 */
public final class ConsentDialogHolder implements DialogCallback {
    public final ConsentDialog dialog;
    public ConsentDialogHolder(ConsentDialog dialog) { this.dialog = dialog; }

    // Once the consent information is up to date the form is loaded (and shown if still required).
    @Override
    public void onConsentInfoUpdated() {
        dialog.showConsentForm();
    }
}
