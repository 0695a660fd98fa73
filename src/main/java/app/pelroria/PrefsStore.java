/*
 * Wraps a private SharedPreferences file, named "appconf" unless a non-empty name is given.
 * saveValue stores one string and writes it in the background with apply.
 */
package app.pelroria;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    public String prefsName = "appconf";
    public final SharedPreferences prefs;

    public PrefsStore(String customName, androidx.appcompat.app.AppCompatActivity activity) {
        if (!customName.equals("")) {
            this.prefsName = customName;
        }
        this.prefs = activity.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public final void saveValue(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
