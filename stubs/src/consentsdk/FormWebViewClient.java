// Stand-in for the consent SDK (not available here): tells the form's message handler when the
// page has finished loading.
package consentsdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class FormWebViewClient extends WebViewClient {
    private final FormWebView webView;

    public FormWebViewClient(FormWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.messageHandler.pageLoaded();
    }
}
