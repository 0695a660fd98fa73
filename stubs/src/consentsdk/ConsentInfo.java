// Stand-in for the consent SDK (not available here): the consent information, its store and
// the updater that brings it up to date.
package consentsdk;

public final class ConsentInfo {
    public final FormDataStore store;
    public final ConsentStatusUpdater updater;

    ConsentInfo(FormDataStore store, ConsentStatusUpdater updater) {
        this.store = store;
        this.updater = updater;
    }
}
