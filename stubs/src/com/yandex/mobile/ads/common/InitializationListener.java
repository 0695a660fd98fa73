// Stand-in for the second ads SDK's initialisation listener (the SDK is not available here).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
