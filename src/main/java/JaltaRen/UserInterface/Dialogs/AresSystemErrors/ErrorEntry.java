/*
 * Pairs an int code with its message text in a read-only holder; it defines no equals or hashCode,
 * so entries compare by identity.
 */
package JaltaRen.UserInterface.Dialogs.AresSystemErrors;

/**
 * One system error as listed by the system errors dialog: the instrument's error code and its
 * text from the error code manager.
 */
public class ErrorEntry {
    private final int errorCode;
    private final String errorMessage;

    public ErrorEntry(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
