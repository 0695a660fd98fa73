/*
 * Web chrome client that hides JavaScript console output and leaves alerts to default handling.
 */
package app.pelroria;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * {@link WebChromeClient}, поглощающий сообщения консоли JavaScript.
 */
public final class ConsoleChromeClient extends WebChromeClient {

    /**
     * Returning true marks the message as handled, so the web view does not log it.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
