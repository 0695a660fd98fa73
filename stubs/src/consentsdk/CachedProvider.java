// Stand-in for the consent SDK (not available here): asks its source once and then hands out
// that same value every time.
package consentsdk;

public final class CachedProvider<T> implements ValueProvider<T> {
    private final ValueProvider<T> source;
    private boolean done;
    private T value;

    private CachedProvider(ValueProvider<T> source) {
        this.source = source;
    }

    public static <T> ValueProvider<T> of(ValueProvider<T> source) {
        return source instanceof CachedProvider ? source : new CachedProvider<>(source);
    }

    @Override
    public synchronized T get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
