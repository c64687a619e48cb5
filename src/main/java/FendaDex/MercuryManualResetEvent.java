/*
 * Blocks waiting threads until set is called or their time runs out; one monitor guards the flag,
 * and set wakes every waiter.
 */
package FendaDex;

/**
 * A signal that stays open once set: every waitOne() passes until it is created anew.
 * waitOne(ms) returns true when the event was set, false when the time ran out.
 */
public class MercuryManualResetEvent {
    private final Object monitor = new Object();
    private volatile boolean isOpen = false;

    public MercuryManualResetEvent(boolean openInit) {
        isOpen = openInit;
    }

    public boolean waitOne(long timeout) throws InterruptedException {
        synchronized (monitor) {
            long end = System.currentTimeMillis() + timeout;
            // Rechecks after each wake, since wait may return early; with timeout 500 and a wake
            // at 200 it waits about 300 more. A zero or negative timeout returns the current state
            // at once.
            while (!isOpen) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                monitor.wait(left);
            }
            return isOpen;
        }
    }

    public void set() {
        synchronized (monitor) {
            isOpen = true;
            monitor.notifyAll();
        }
    }
}
