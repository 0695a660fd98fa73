// Stand-in for the ads SDK's initialisation listener (the SDK is not available here).
package initialization;

public interface InitListener {
    void onInitialized();
}
