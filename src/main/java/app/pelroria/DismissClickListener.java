/*
 * Does nothing on click, so the button only closes its dialog.
 */
package app.pelroria;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
    }
}
