// Stand-in for the second ads SDK's ad request (the SDK is not available here): the app sets no
// targeting, so a request is only made through its builder.
package com.yandex.mobile.ads.common;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
