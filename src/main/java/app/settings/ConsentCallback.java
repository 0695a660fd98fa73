package app.settings;

/** Callback run when the consent form is done (answered, or could not be shown). */
public interface ConsentCallback {
  /**
   * Runs in both outcomes, so it does not mean consent was given.
   */
  void onComplete();
}
