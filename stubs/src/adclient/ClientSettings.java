// Stand-in for the ads SDK's client settings (the SDK is not available here): the flag values,
// a flag's own default unless a value was loaded for its name.
package adclient;

import com.google.android.gms.internal.ads.qj;

import java.util.concurrent.ConcurrentHashMap;

public final class ClientSettings {

    public static final ClientSettings instance = new ClientSettings();

    public final Flags flags = new Flags();

    public static final class Flags {
        /** Loaded flag values by flag name. */
        public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

        public Object a(qj flag) {
            Object value = values.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }
    }
}
