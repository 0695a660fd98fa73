// Stand-in for an internal class of the second ads SDK (the SDK is not available here): only its
// callback interface is used, by the app's RewardCallback.
package com.yandex.mobile.ads.impl;

public class bx0 {

    public interface b_2 {
        void a(bx0 source, int index);
    }
}
