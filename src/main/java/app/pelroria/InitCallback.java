/*
 * Runs when ad SDK start-up finishes: marks its AdManager initialized and asks it to load an
 * interstitial.
 */
package app.pelroria;

import initialization.InitListener;

public final class InitCallback implements InitListener {

    public final AdManager manager;

    public InitCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInitialized() {
        manager.initialized = true;
        manager.loadInterstitial();
    }
}
