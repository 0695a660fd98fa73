// Stand-in for the ads SDK's flag registry (the SDK is not available here): no flag values come
// from anywhere here, so every flag keeps its default (all off).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class bk {

    /** Whether initialisation may leave the calling thread. */
    public static final qj N8 = new qj("init_off_calling_thread", Boolean.FALSE);

    public static void a(Context context) {
    }
}
