// Stand-in for the consent SDK (not available here): something that hands out a value.
package consentsdk;

public interface ValueProvider<T> {
    T get();
}
