package app.settings;

import androidx.annotation.RecentlyNonNull;

/** Label created from a string, which it does not keep. */
public final class Label {
  /**
   * The string is discarded, so no Label state depends on it.
   */
  public Label(@RecentlyNonNull String ignored) {
  }

}
