// Stand-in for the consent SDK (not available here): the preferences that keep the consent
// status under "consent_status" (0 unknown, 1 not required, 2 required, 3 obtained).
package consentsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class FormDataStore {
    static final String STATUS = "consent_status";

    public final SharedPreferences preferences;

    FormDataStore(Context context) {
        preferences = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }
}
