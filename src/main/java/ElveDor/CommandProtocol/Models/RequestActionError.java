/*
 * Immutable IRequestActionError value that holds an integer code and a message, compares the
 * message null-safely, and caches its hash after first use.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Shared.HashCodeHelper;

import ElveDor.CommandProtocol.IRequestActionError;

public class RequestActionError implements IRequestActionError {
    private Integer hashCode;
    private final int errorCode;
    private final String errorMessage;

    /**
     * The parameter code becomes errorCode and detail becomes errorMessage; detail may be null.
     */
    public RequestActionError(int code, String detail) {
        super();
        this.errorCode = code;
        this.errorMessage = detail;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null){
            return false;
        }

        if (obj instanceof RequestActionError) {
            RequestActionError objAsRequestActionError = (RequestActionError)obj;
            // Equal when the codes match and the messages are both null or equal strings; for
            // example, (1, null) equals (1, null) but not (1, "x").
            return this.errorCode == objAsRequestActionError.getErrorCode()
                    &&
                    ((this.errorMessage == null && objAsRequestActionError.getErrorMessage() == null) ||
                            (this.errorMessage != null && this.errorMessage.equals(objAsRequestActionError.getErrorMessage())));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Computed once and reused; this holds because both fields are final.
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(errorCode, errorMessage);
        }

        return hashCode;
    }
}
