// Stand-in for the second ads SDK's impression data (the SDK is not available here); this
// stand-in records no impressions, so nothing implements it.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
