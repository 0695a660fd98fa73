// Stand-in for the consent SDK (not available here): hands out what its delegate (set later,
// once the rest of the graph exists) hands out.
package consentsdk;

public final class DelegateProvider<T> implements ValueProvider<T> {
    public ValueProvider<T> delegate;

    @Override
    public T get() {
        if (delegate == null) {
            throw new IllegalStateException("The delegate has not been set.");
        }
        return delegate.get();
    }
}
