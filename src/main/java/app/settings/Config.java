/*
 * Config fixes a Builder's count as its limit, next to a separately passed enabled flag, so
 * callers set Builder.count before constructing Config.
 */
package app.settings;

import android.app.Application;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;

/**
 * Immutable configuration read from a {@link app.settings.Config.Builder}.
 */
public final class Config {
  public final boolean enabled;
  public final int limit;

  public Config(boolean enabled, Builder builder) {
    this.enabled = enabled;
    // Read once here, so later changes to builder.count leave limit unchanged.
    this.limit = builder.count;
  }

  /** Mutable builder holding the application context. */
  public static final class Builder {
    public final Context context;
    public final ArrayList items = new ArrayList<>();
    public int count = 0;

    public Builder(@RecentlyNonNull Application application) {
      this.context = application.getApplicationContext();
    }

  }
}
