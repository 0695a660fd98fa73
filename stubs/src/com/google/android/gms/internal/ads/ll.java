// Stand-in for an ads SDK feature switch (the SDK is not available here): reads its flag from
// the client settings.
package com.google.android.gms.internal.ads;

import adclient.ClientSettings;

public final class ll {

    /** Initialise on the background thread. */
    public static final ll a = new ll(new qj("init_use_bg_thread", Boolean.FALSE));
    /** Initialise on the executor. */
    public static final ll b = new ll(new qj("init_use_executor", Boolean.FALSE));

    private final qj flag;

    private ll(qj flag) {
        this.flag = flag;
    }

    public Object e() {
        return ClientSettings.instance.flags.a(flag);
    }
}
