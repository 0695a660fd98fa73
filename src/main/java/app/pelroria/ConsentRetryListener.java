package app.pelroria;

import app.settings.ConsentCallback;

// Вызывается после закрытия формы согласия или при ошибке её показа
public final class ConsentRetryListener implements ConsentCallback {
    public final ConsentDialog.FormLoadedListener outer;
    public ConsentRetryListener(ConsentDialog.FormLoadedListener outer) { this.outer = outer; }
    @Override public void onComplete() {
        outer.dialog.showConsentForm();
    }
}
