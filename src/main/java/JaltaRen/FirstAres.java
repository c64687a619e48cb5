/*
 * Forms the Java side of the native link library. Each link operation is a native method, bound
 * when the static initializer loads the areslink library at class load; if loading fails, the
 * process ends with status 1. Named values are read through callbacks. set and action take
 * separate success, failure and timeout callbacks. close() only marks the object closed.
 */
package JaltaRen;

import JaltaRen.Services.AresLink.ICallback;

import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class FirstAres extends Observable implements IFirstAres {

    public void onMessage(String msg) {
        // Prints a marker line, then the message, to standard output.
        System.out.println("ONMESSAGE");
        System.out.println(msg);
    }

    // native methods are provided by the areslink library loaded below
    public native void connect();

    public native void connectTo(String hostname);

    public native long onStatus(JaltaRen.Services.AresLink.ICallback cb);

    public native void removeStatusListener(long id);

    public native void get(String name, JaltaRen.Services.AresLink.ICallback cb);

    public native void getEx(String name, JaltaRen.Services.AresLink.ICallback cb);

    public native void set(String name, JaltaRen.Services.AresLink.ICallback onSuccess, JaltaRen.Services.AresLink.ICallback onFailure, JaltaRen.Services.AresLink.ICallback onTimeout);

    public native void action(String name, JaltaRen.Services.AresLink.ICallback onSuccess, JaltaRen.Services.AresLink.ICallback onFailure, JaltaRen.Services.AresLink.ICallback onTimeout);

    public native void start();

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    static {
        // Logs the library search path before loading so that a failed lookup can be diagnosed. A
        // failure ends the whole JVM instead of throwing to the caller.
        try {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "FirstAres loading libareslink");
            Logger.getLogger("DefaultLogger").log(Level.INFO, System.getProperty("java.library.path"));
            System.loadLibrary("areslink");
            Logger.getLogger("DefaultLogger").log(Level.INFO, "FirstAres loaded libareslink");
        } catch (UnsatisfiedLinkError e) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "FirstAres failed to load library libareslink");
            System.err.println("FirstAres failed to load library libareslink" + e);
            System.exit(1);
        }
    }

    @Override
    public void close() throws Exception {
        // Makes no native call: it only sets the flags, and repeat calls return at once.
        synchronized (this.synchronizer) {
            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;
            this.closed = true;
            this.isClosing = false;
        }
    }
}
