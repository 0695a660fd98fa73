// Stand-in for the second ads SDK's load error (the SDK is not available here).
package com.yandex.mobile.ads.common;

public final class AdRequestError {

    public final String description;

    public AdRequestError(String description) {
        this.description = description;
    }
}
