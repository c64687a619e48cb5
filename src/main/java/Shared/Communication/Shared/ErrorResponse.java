package Shared.Communication.Shared;

import Shared.HashCodeHelper;

/**
 * The {@link ErrorResponse} class.
 *
 *
 * @param <Terror> The error type
 */
public abstract class ErrorResponse<Terror extends Error> {

    /** The hashcode. */
    private Integer hashCode;

    /** Marks the request 'ok'. */
    private final Boolean ok;

    /** The error. */
    private final Terror error;

    /**
     * Instantiates a new error response.
     *
     * @param ok
     *            Whether the request was 'ok'
     */
    protected ErrorResponse(boolean ok, Terror error) {
        this.ok = ok;
        // The error is dropped when ok is true, so (true, error) stores null. ok comes from a
        // primitive, so it is never null.
        if (ok)
            this.error = null;
        else
            this.error = error;
    }

    /**
     * Instantiates a new error response.
     */
    protected ErrorResponse() {
        this(true, null);
    }

    /**
     * Instantiates a new error response.
     *
     * @param error
     *            The error
     */
    protected ErrorResponse(Terror error) {
        this(false, error);
    }

    /**
     * Gets the ok.
     *
     * @return The ok
     */
    public Boolean getOk() {
        return this.ok;
    }

    /**
     * Gets the error.
     *
     * @return The error
     */
    public Terror getError() {
        return this.error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Any ErrorResponse subclass can compare equal, and the error is compared null-safely.
        if (obj instanceof ErrorResponse) {
            ErrorResponse<Terror> other = (ErrorResponse<Terror>) obj;
            return (this.ok.equals(other.getOk())) && ((this.error == null) && (other.getError() == null) || ((this.error != null) && this.error.equals(other.getError())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (null == hashCode) {
            // Cached on first call, so later changes inside the error are not reflected.
            hashCode = HashCodeHelper.combine(ok, error);
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // A null error prints as "null" here, unlike DataResponse, which prints "<null>".
        return "{ " +
            String.format("Ok: %b, ", getOk()) +
            String.format("Error: %s", getError())
        + " }";
    }
}
