/*
 * Holds success, the value and an error format with its arguments; the error text is formatted
 * only when it is read.
 */
package Shared;

// Result of try parse style method.
// Eg: if (string.TryParse(text, result)) { value = result.getValue() } else { error = result.getErrorMessage() }

public class TryParseResult<T> {
    private final boolean ok;
    private final T value;
    private final String errorMessage;
    private Object[] args;
    
    public TryParseResult(boolean ok, T value, String errorMessage, Object... args) {
        this.ok = ok;
        this.value = value;
        this.errorMessage = errorMessage;
        this.args = args;
    }
    
    public TryParseResult(T value) {
        this(true, value, null);
    }
    
    /**
     * The message still goes through String.format when it is read, so a literal percent sign must
     * be written as %%.
     */
    public TryParseResult(String errorMessage) {
        this(false, null, errorMessage);
    }
    
    public boolean getOk() {
        return ok;
    }
    
    public T getValue() {
        return value;
    }
    
    public String getErrorMessage() {
        return String.format(errorMessage, args);
    }
    
}
