/*
 * Passes full-screen ad callbacks to its AdManager: p and s each ask the manager to load a new
 * interstitial, and m, n and q do nothing.
 */
package app.pelroria;

public final class AdCloseListener extends interstitial.FullScreenCallback {

    public final AdManager owner;

    public AdCloseListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void m() {
    }

    @Override
    public final void p() {
        owner.loadInterstitial();
    }

    @Override
    public final void s() {
        owner.loadInterstitial();
    }

    @Override
    public final void n() {
    }

    @Override
    public final void q() {
    }
}
