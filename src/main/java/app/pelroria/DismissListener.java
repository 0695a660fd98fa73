/*
 * Dialog button listener that does nothing; pressing it only closes the dialog.
 */
package app.pelroria;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
