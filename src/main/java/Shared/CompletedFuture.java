/*
 * Wraps a value that is already known in the Future interface, for code that expects a Future but
 * already has the result.
 */
package Shared;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start: get() hands back the value given to the constructor at once.
 *
 * @param <T>
 *            The value type
 */
public class CompletedFuture<T> implements Future<T> {

    private final T value;

    public CompletedFuture(T value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Nothing runs, so there is nothing to cancel, and isCancelled stays false as well.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public T get(long timeout, TimeUnit unit) {
        // The timeout is ignored because the value is always ready.
        return value;
    }
}
