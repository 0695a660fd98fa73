package app.settings;

/** Holds the enabled flag copied from {@link Flags}. */
public final class Snapshot {
  public final boolean enabled;
  public final Config config;

  public Snapshot(Flags params) {
    // The flag is copied, so later changes to the Flags object are not seen here.
    this.enabled = params.enabled;
    // This constructor always leaves config null.
    this.config = null;
  }

  /** Mutable container used while building the immutable Snapshot. */
  public static final class Flags {
    public boolean enabled;
  }
}
