// Stand-in for the consent SDK (not available here): the context the form's WebView runs in.
package consentsdk;

import android.content.Context;
import android.content.ContextWrapper;

public final class FormWebContext extends ContextWrapper {
    public FormWebContext(Context base) {
        super(base);
    }
}
