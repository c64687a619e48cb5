/*
 * Blocks threads on a private monitor until isOpen is true. set() opens the event and wakes all
 * waiters, and passed() is the hook subclasses use when a wait succeeds.
 */
package Shared;

/**
 * A signal that stays open once set: every waitOne() passes until reset() closes it again.
 */
public class ManualResetEvent {
    protected final Object monitor = new Object();
    protected boolean isOpen;

    public ManualResetEvent(boolean openInit) {
        isOpen = openInit;
    }

    public void waitOne() throws InterruptedException {
        synchronized (monitor) {
            // A loop rather than a single wait, because wait can return without a set, so the
            // state is checked again after each wake.
            while (!isOpen) {
                monitor.wait();
            }
            passed();
        }
    }

    /**
     * Returns true when the event was set, false when the time ran out.
     */
    public boolean waitOne(long timeout) throws InterruptedException {
        synchronized (monitor) {
            long end = System.currentTimeMillis() + timeout;
            while (!isOpen) {
                // The time left is recomputed after each wake. With a 500 ms timeout and a wake at
                // 200 ms while the event is still closed, the thread waits about 300 ms more. A
                // timeout of 0 returns false at once unless the event is already open.
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                monitor.wait(left);
            }
            passed();
            return true;
        }
    }

    /**
     * As waitOne(timeout), but an interrupt counts as a timeout.
     */
    public boolean waitOneNoException(long timeout) {
        try {
            return waitOne(timeout);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers further up can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public void set() {
        synchronized (monitor) {
            isOpen = true;
            monitor.notifyAll();
        }
    }

    public void reset() {
        synchronized (monitor) {
            isOpen = false;
        }
    }

    /**
     * Called under the monitor when a wait passes. A manual-reset event stays open.
     */
    protected void passed() {
    }
}
