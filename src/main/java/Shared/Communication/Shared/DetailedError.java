package Shared.Communication.Shared;

import Shared.HashCodeHelper;

/**
 * The Class DetailedError.
 *
 * @param <Tcode>
 *            The code type
 * @param <Tdetail>
 *            The detail type
 */
public class DetailedError<Tcode extends Enum<Tcode>, Tdetail> extends Error {

    /** The hashcode. */
    private Integer hashCode;

    /** The code. */
    private final Tcode code;

    /** The detail. */
    private final Tdetail detail;

    /**
     * Instantiates a new DetailedError.
     *
     * @param code
     *            the code
     */
    public DetailedError(Tcode code) {
        // The superclass Error is this package's Error class, not java.lang.Error, because the
        // same-package name takes precedence.
        this.code = code;
        this.detail = null;
    }

    /**
     * Instantiates a new DetailedError.
     *
     * @param code
     *            the code
     * @param detail
     *            the detail
     */
    public DetailedError(Tcode code, Tdetail detail) {
        this.code = code;
        this.detail = detail;
    }

    /**
     * Gets the code.
     *
     * @return the code
     */
    public Tcode getCode() {
        return this.code;
    }

    /**
     * Gets the detail.
     *
     * @return the detail
     */
    public Tdetail getDetail() {
        return this.detail;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof DetailedError) {
            DetailedError<Tcode, Tdetail> other = (DetailedError<Tcode, Tdetail>) obj;
            // Assumes a non-null code. The detail is compared null-safely, and errors with
            // different code enum types can be compared.
            return this.code.equals(other.getCode()) && ((this.detail == null) && (other.getDetail() == null) || ((this.detail != null) && this.detail.equals(other.getDetail())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (null == hashCode) {
            // Cached on first call, so the hash reflects the detail as it was then.
            hashCode = HashCodeHelper.combine(this.code, this.detail);
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // A null code or detail prints as "<null>".
        return "{ " + String.format("Code: '%s', ", this.code == null ? "<null>" : this.code.toString()) + String.format("Detail: '%s', ", this.detail == null ? "<null>" : this.detail.toString()) + " }";
    }
}
