/*
 * Shows the game WebView when a page finishes loading, undoing the INVISIBLE state that
 * GameActivity.loadGamePage sets, so the page appears only once loaded. Page starts are passed
 * through unchanged.
 */
package app.pelroria;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class GameWebViewClient extends WebViewClient {
    public final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
