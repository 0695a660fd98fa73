// Stand-in for the consent SDK (not available here): the WebView showing the form page. The
// message handler is its JavaScript interface; events go to the page's formEvent(name, args).
package consentsdk;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

public final class FormWebView extends WebView {
    final FormMessageHandler messageHandler;
    private final Handler handler;

    public FormWebView(FormWebContext context, Handler handler, FormMessageHandler messageHandler) {
        super(context);
        this.handler = handler;
        this.messageHandler = messageHandler;
        addJavascriptInterface(messageHandler, messageHandler.settings.bridgeName);
    }

    public void sendEvent(String name, String args) {
        String script = "formEvent(" + JSONObject.quote(name) + ", " + JSONObject.quote(args) + ");";
        handler.post(() -> evaluateJavascript(script, null));
    }
}
