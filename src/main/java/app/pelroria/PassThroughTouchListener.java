/*
 * Returns false for every touch, so the WebView still handles its touches.
 */
package app.pelroria;

import android.view.MotionEvent;
import android.view.View;

public final class PassThroughTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
