package app.settings;

import androidx.annotation.RecentlyNonNull;

import results.Result;

/** Callback receiving a {@link Result}. */
public interface Handler2 {
  /**
   * The annotation marks the Result argument as never null.
   */
  void onResult(@RecentlyNonNull Result result);
}
