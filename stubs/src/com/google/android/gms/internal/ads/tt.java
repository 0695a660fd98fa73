// Stand-in for the ads SDK's adapter factory (the SDK is not available here): the object the app
// hands to the ads service; this stand-in has no mediation adapters to make.
package com.google.android.gms.internal.ads;

public final class tt {
}
