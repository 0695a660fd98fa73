package web;

import android.annotation.TargetApi;
import android.webkit.WebSettings;

/** Settings that exist only from API 29 on; callers check the SDK level first. */
public final class WebSettingsHelper {
    /**
     * This only silences the lint check; a call below API 29 still fails.
     */
    @TargetApi(29)
    public static void configure(WebSettings settings) {
        settings.setForceDark(WebSettings.FORCE_DARK_OFF);
    }
}
