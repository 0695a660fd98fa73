// Stand-in for the ads SDK's ad load callback (the SDK is not available here): gets the loaded
// ad (Interstitial or RewardedVideo) or the error.
package interstitial;

import ads.LoadError;

public interface LoadCallback {
    void onLoadFailed(LoadError error);

    void onLoaded(Object ad);
}
