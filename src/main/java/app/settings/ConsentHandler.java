package app.settings;

import androidx.annotation.RecentlyNonNull;

import consentsdk.LoadedConsentForm;

/** Callback receiving a loaded {@link LoadedConsentForm}. */
public interface ConsentHandler {
  /**
   * Called once the consent form has been loaded and can be shown.
   */
  void onResult(@RecentlyNonNull LoadedConsentForm form);
}
