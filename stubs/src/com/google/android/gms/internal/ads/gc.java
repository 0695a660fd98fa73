// Stand-in for the ads SDK's check helper (not available here): a not-null check.
package com.google.android.gms.internal.ads;

public final class gc {
    private gc() {
    }

    public static void h(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }
}
