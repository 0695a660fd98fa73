// Stand-in for the ads SDK's client settings (the SDK is not available here): each flag reads as
// its own default.
package adclient;

import com.google.android.gms.internal.ads.qj;

public final class ClientSettings {

    public static final ClientSettings instance = new ClientSettings();

    public final Flags flags = new Flags();

    public static final class Flags {
        public Object a(qj flag) {
            return flag.defaultValue;
        }
    }
}
