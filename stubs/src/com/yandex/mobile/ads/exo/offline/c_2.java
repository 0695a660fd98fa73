// Stand-in for an internal class of the second ads SDK (the SDK is not available here): b(...)
// hands a source and index to a c_2, which keeps the latest pair.
package com.yandex.mobile.ads.exo.offline;

import com.yandex.mobile.ads.impl.bx0;

public class c_2 {

    private bx0 source;
    private int index;

    public static void b(c_2 target, bx0 source, int index) {
        target.source = source;
        target.index = index;
    }
}
