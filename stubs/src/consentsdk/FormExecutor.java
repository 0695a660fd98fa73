// Stand-in for the consent SDK (not available here): runs the SDK's work and callbacks on the
// main thread, always posted, never inside the call that asked.
package consentsdk;

import java.util.concurrent.Executor;

public final class FormExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        MainThread.handler.post(task);
    }
}
