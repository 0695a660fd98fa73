// Stand-in for the consent SDK (not available here): hands out the form page (none before the
// consent information has been updated, status 0) and the builder of the form's parts.
package consentsdk;

import android.app.Application;

import components.FormComponentBuilder;

public final class FormLoader {
    private static final String BASE_URL = "https://consent.example/form/";
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>body{margin:0;font-family:sans-serif;background:rgba(0,0,0,0.5);}"
            + ".box{margin:20% 8%;padding:16px;background:#fff;border-radius:8px;}"
            + "button{margin:8px 8px 0 0;padding:8px 16px;}</style></head><body>"
            + "<div class=\"box\"><h3>Ads in this game</h3>"
            + "<p>This game is paid for by ads. Our ad partners may use data from this device"
            + " to choose the ads you see. Do you agree?</p>"
            + "<button onclick=\"consentForm.answer('agree')\">Agree</button>"
            + "<button onclick=\"consentForm.answer('disagree')\">Do not agree</button></div>"
            + "<script>function formEvent(name, args) {"
            + " document.body.setAttribute('data-event', name); }</script>"
            + "</body></html>";

    public final ValueProvider<FormContent> content;
    public final ValueProvider<FormComponentBuilder> builderProvider;

    FormLoader(Application application, FormDataStore store, ConsentStatusUpdater updater,
            FormExecutor executor) {
        content = () -> store.preferences.getInt(FormDataStore.STATUS, 0) == 0
                ? null : new FormContent(PAGE, BASE_URL);
        builderProvider = () -> new FormComponentBuilder(
                new FormComponent(application, store, updater, executor));
    }
}
