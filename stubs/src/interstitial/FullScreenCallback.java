// Stand-in for the ads SDK's full-screen ad callback (the SDK is not available here).
// q(): the ad was shown; p(): the ad was closed (dismissed); s(): the ad could not be shown;
// m(): the ad was clicked; n(): an impression was recorded. This stand-in has no clicks or
// impressions, so only q, p and s are called.
package interstitial;

public abstract class FullScreenCallback {
    public abstract void m();

    public abstract void n();

    public abstract void p();

    public abstract void q();

    public abstract void s();
}
