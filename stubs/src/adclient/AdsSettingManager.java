// Stand-in for the ads SDK's settings manager (the SDK is not available here): holds the
// initialisation state and the queued listeners; the app drives it under its two locks.
package adclient;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.tt;

import initialization.InitListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdsSettingManager {

    private static final AdsSettingManager INSTANCE = new AdsSettingManager();

    public static AdsSettingManager getInstance() {
        return INSTANCE;
    }

    public final Object lock = new Object();
    public final Object serviceLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<InitListener> listeners = new ArrayList<>();
    public Service service;
    /** Request configuration; the app only checks that it exists. */
    public final HashMap<String, String> configuration = new HashMap<>();

    public boolean getStatus() {
        synchronized (lock) {
            return initialized;
        }
    }

    /** Connects to the (in-process) ads service once. */
    public void attach(Context context) {
        synchronized (serviceLock) {
            if (service == null) service = new Service(context.getApplicationContext());
        }
    }

    /** Runs the initialisation; its end is reported through the service's status callback. */
    public void startInitialization(Context context) {
        attach(context);
        InitStatusCallback callback;
        synchronized (serviceLock) {
            callback = service.statusCallback;
        }
        if (callback == null) callback = new InitStatusCallback(this);
        callback.complete();
    }

    /** The ads service connection. */
    public static final class Service {
        final Context context;
        InitStatusCallback statusCallback;
        tt factory;

        Service(Context context) {
            this.context = context;
        }

        public void setStatusCallback(InitStatusCallback callback) throws RemoteException {
            if (callback == null) throw new RemoteException("status callback is null");
            statusCallback = callback;
        }

        public void setFactory(tt factory) throws RemoteException {
            if (factory == null) throw new RemoteException("factory is null");
            this.factory = factory;
        }
    }
}
