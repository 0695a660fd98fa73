// Stand-in for the ads SDK's executor initialisation task (the SDK is not available here).
package adclient;

import android.content.Context;

public final class ExecutorInitTask implements Runnable {

    private final AdsSettingManager sdk;
    private final Context context;

    public ExecutorInitTask(AdsSettingManager sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void run() {
        sdk.startInitialization(context);
    }
}
