/*
 * Web client for the level pages. A finished load clears the app's pageStale flag unless a reload
 * is pending. When the main page itself fails, over HTTP or the network, it hides the WebView and
 * shows a toast. It also marks the next load for a full reload, records the network error and
 * switches the activity back to the levels tab and grid.
 */
package app.pelroria;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gg.nonograms.R;

public final class PageClient extends WebViewClient {
    public final LevelsActivity owner;

    public PageClient(LevelsActivity levelsActivity) {
        this.owner = levelsActivity;
    }

    public final void onPageFinished(WebView webview, String url) {
        LevelsActivity levelsActivity = this.owner;
        // While a reload is pending after an error, pageStale is left as it is, so the next
        // loadPage still reloads fully.
        if (!levelsActivity.reloadPending) {
            levelsActivity.app.pageStale = false;
        }
        super.onPageFinished(webview, url);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
    }

    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only the page itself failing hides it; a failed image or script leaves it shown.
        if (!request.isForMainFrame()) return;
        LevelsActivity levelsActivity = this.owner;
        levelsActivity.webView.setVisibility(View.INVISIBLE);
        levelsActivity.app.showShortToast(R.string.fail0);
        // Makes the next loadPage load the URL afresh instead of calling inMain on a failed page.
        levelsActivity.reloadPending = true;
        levelsActivity.app.networkError = true;
        // These steps return the user to the native level grid with the levels tab selected.
        levelsActivity.selectTab("levels");
        levelsActivity.app.pageShown = false;
        levelsActivity.showActiveView();
        super.onReceivedHttpError(view, request, errorResponse);
    }

    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Same handling as an HTTP error, for failures such as no network.
        if (!request.isForMainFrame()) return;
        LevelsActivity levelsActivity = this.owner;
        levelsActivity.webView.setVisibility(View.INVISIBLE);
        levelsActivity.app.showShortToast(R.string.fail0);
        levelsActivity.reloadPending = true;
        levelsActivity.app.networkError = true;
        levelsActivity.selectTab("levels");
        levelsActivity.app.pageShown = false;
        levelsActivity.showActiveView();
        super.onReceivedError(view, request, error);
    }
}
