/*
 * Callback whose owner is cast to whichever type each method needs: initialization completion
 * treats it as the interstitial ad controller, and variable lookup treats it as a variable
 * controller.
 */
package app.pelroria;

import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import variableproviders.VariableProvider;
import variables.VariableController;
import variabletypes.Variable;

// Реализация обратных вызовов
public final class AdInitCallback implements InitializationListener, VariableProvider {

    public AdInitCallback(Object owner) {
        this.owner = owner;
    }

    /**
     * Builds the interstitial ad with the app's unit id and marks the controller initialized, then
     * starts loading unless a load is already running.
     */
    public void onInitializationCompleted() {
            InterstitialRewardAds parent = (InterstitialRewardAds)this.owner;
            parent.interstitialAd = new InterstitialAd(parent.app);
            parent.interstitialAd.setAdUnitId(parent.app.interstitialAdUnitId);
            parent.initialized = true;
            if (!parent.interstitialLoading) {
                parent.loadInterstitial();
            }

    }

    public Object get(String variableName) {
            VariableController controller = (VariableController)this.owner;
            Variable variable = controller.getVariable(variableName);
        return variable == null ? null : variable.getValue();
    }

    public final Object owner;

}
