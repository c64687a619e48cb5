/*
 * Wraps one value in a volatile field, so a set on one thread is seen by a later read on another;
 * a read followed by a set is not atomic.
 */
package FendaDex;

/**
 * A mutable holder, so that a callback or an inner class can hand a value back to the code
 * that created it (for example the status code of a command's response).
 */
public class MercuryValue<T> {

    private volatile T _value;

    public MercuryValue(T value) {
        _value = value;
    }

    public T value() {
        return _value;
    }

    public void setValue(T value) {
        _value = value;
    }
}
