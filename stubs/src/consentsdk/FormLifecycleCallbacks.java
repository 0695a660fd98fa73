// Stand-in for the consent SDK (not available here): closes a shown form when the activity it
// is shown over is destroyed.
package consentsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class FormLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final LoadedConsentForm form;
    private final Activity host;

    public FormLifecycleCallbacks(LoadedConsentForm form, Activity host) {
        this.form = form;
        this.host = host;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == host) {
            form.close();
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
}
