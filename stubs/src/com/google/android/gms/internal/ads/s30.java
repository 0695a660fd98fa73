// Stand-in for the ads SDK's task runnable (not available here). Kind 2, the only kind used, is
// the consent form's load timeout: if the form has not loaded yet, its load listeners hear of
// the failure instead; if it has, nothing happens.
package com.google.android.gms.internal.ads;

import consentsdk.FormErrorInfo;
import consentsdk.FormLoadListeners;
import consentsdk.LoadedConsentForm;

public final class s30 implements Runnable {
    private final LoadedConsentForm form;

    public s30(int kind, LoadedConsentForm form) {
        if (kind != 2) {
            throw new IllegalArgumentException("Unknown task kind " + kind);
        }
        this.form = form;
    }

    @Override
    public void run() {
        FormLoadListeners listeners = form.loadListeners.getAndSet(null);
        if (listeners != null) {
            listeners.onFailure.onMessage(new FormErrorInfo(2, "The form did not load in time.").toFormError());
        }
    }
}
