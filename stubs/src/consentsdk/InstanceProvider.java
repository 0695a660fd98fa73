// Stand-in for the consent SDK (not available here): hands out the one instance it was given.
package consentsdk;

public final class InstanceProvider<T> implements ValueProvider<T> {
    private final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
