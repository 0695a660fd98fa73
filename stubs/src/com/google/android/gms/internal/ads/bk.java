// Stand-in for the ads SDK's flag registry (the SDK is not available here): loads flag values
// saved in the app's "ads_flags" preferences into the client settings; unsaved flags keep
// their defaults (all off).
package com.google.android.gms.internal.ads;

import android.content.Context;

import adclient.ClientSettings;

import java.util.Map;

public final class bk {

    /** Whether initialisation may leave the calling thread. */
    public static final qj N8 = new qj("init_off_calling_thread", Boolean.FALSE);

    public static void a(Context context) {
        Map<String, ?> saved = context.getSharedPreferences("ads_flags", Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            if (entry.getValue() != null) {
                ClientSettings.instance.flags.values.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
