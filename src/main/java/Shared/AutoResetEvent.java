/*
 * Turns ManualResetEvent into an event that closes again each time one wait passes.
 */
package Shared;

/**
 * A one-shot signal: set() opens it, and the next waitOne() passes and closes it again. If it was set while no
 * thread waited, the next waitOne() returns at once.
 */
public class AutoResetEvent extends ManualResetEvent {

    public AutoResetEvent(boolean openInit) {
        super(openInit);
    }

    @Override
    public void set() {
        synchronized (monitor) {
            isOpen = true;
            // Only one waiter is released: that waiter closes the event again.
            monitor.notify();
        }
    }

    @Override
    protected void passed() {
        // Runs under the monitor inside waitOne, so the waiter that found the event open closes it
        // before any other waiter can pass.
        isOpen = false;
    }
}
