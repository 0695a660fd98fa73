/*
 * Reports a solved level to the API on whatever thread runs it; the reply is not read and every
 * error is ignored.
 */
package app.pelroria;

import java.util.concurrent.TimeUnit;

public final class SolveTask implements Runnable {
    public final PelroriaApp host;
    public final boolean full;
    public final int id;

    public SolveTask(PelroriaApp host, boolean full, int id) {
        this.host = host;
        this.full = full;
        this.id = id;
    }

    public void run() {
        try {
            ApiRequest req = new ApiRequest(host.endpoint, host.clientId, host.authToken);
            // A full report waits 500 ms, then also sends the whole solvedState string as "full".
            if (full) {
                try {
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                req.request("mode=solve&id=" + id + "&full=" + host.solvedState);
            } else req.request("mode=solve&id=" + id);
        } catch (Exception ignored) {
        }
    }
}
