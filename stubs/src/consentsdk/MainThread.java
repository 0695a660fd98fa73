// Stand-in for the consent SDK (not available here): the handler of the main thread.
package consentsdk;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
