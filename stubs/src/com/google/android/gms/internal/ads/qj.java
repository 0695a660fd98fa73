// Stand-in for an ads SDK flag (the SDK is not available here): a named flag with its default.
package com.google.android.gms.internal.ads;

public final class qj {

    public final String name;
    public final Object defaultValue;

    public qj(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
