package app.settings;

import androidx.annotation.RecentlyNonNull;

/** Callback receiving a {@link Label}. */
public interface Listener {
  /**
   * The annotation marks the Label argument as never null.
   */
  void onMessage(@RecentlyNonNull Label frameData);
}
