package app.settings;

/** Callback told when the consent information has been brought up to date. */
public interface DialogCallback {
  /**
   * Says only that the info is current, not what status resulted.
   */
  void onConsentInfoUpdated();
}
