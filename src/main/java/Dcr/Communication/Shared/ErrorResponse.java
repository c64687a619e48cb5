/*
 * Holds only success or failure of an operation plus an error on failure, and a success instance
 * keeps a null error. Equality and the cached hash use the flag and the error, so two different
 * subclasses with matching values compare equal.
 */
package Dcr.Communication.Shared;

import Dcr.Shared.HashCodeHelper;

public abstract class ErrorResponse<Terror extends Error> {

    private Integer hashCode;

    private final Terror error;

    private final Boolean ok;

    /**
     * An error passed with ok true is dropped, so getError returns null on every success.
     */
    protected ErrorResponse(boolean ok, Terror error) {
        this.ok = ok;
        if (ok) this.error = null;
        else this.error = error;
    }

    /**
     * No-argument construction means success.
     */
    protected ErrorResponse() {
        this(true, null);
    }

    protected ErrorResponse(Terror error) {
        this(false, error);
    }

    public Boolean getOk() {
        return this.ok;
    }

    public Terror getError() {
        return this.error;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (ErrorResponse.class.isAssignableFrom(obj.getClass())) {
            ErrorResponse<Terror> other = (ErrorResponse<Terror>) obj;
            return this.ok.equals(other.getOk())
                    && ((this.error == null && other.getError() == null) || (this.error != null && this.error.equals(other.getError())));
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.ok, this.error);

        return this.hashCode;
    }

    @Override
    public String toString() {
        // Here %s prints a null error as the text null, unlike DataResponse's <null>.
        return "{ "
                + String.format("Ok: %b, ", getOk())
                + String.format("Error: %s", getError())
                + " }";
    }
}
