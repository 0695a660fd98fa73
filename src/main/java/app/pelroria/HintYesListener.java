/*
 * Yes button of the no-hints dialog in GameActivity.useHint; it asks the activity's ad controller
 * to show a rewarded ad.
 */
package app.pelroria;

import android.content.DialogInterface;

public final class HintYesListener implements DialogInterface.OnClickListener {
    public final GameActivity activity;

    public HintYesListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hintManager.showRewarded();
    }
}
