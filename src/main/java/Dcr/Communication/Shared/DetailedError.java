package Dcr.Communication.Shared;

import Dcr.Shared.HashCodeHelper;

/**
 * Extends this package's Error marker rather than java.lang.Error, so it is a plain value and
 * cannot be thrown. Each instance pairs an enum code with an optional detail.
 */
public class DetailedError<Tcode extends Enum<Tcode>, Tdetail> extends Error {

    /**
     * Cached hash code made up of the combination of all of the class's fields.
     */
    private Integer hashCode;

    /**
     * Generic error code.
     */
    private final Tcode code;

    /**
     * Detail of the error. For simple errors, leave null.
     */
    private final Tdetail detail;

    /**
     * Default constructor. Will set details to null.
     */
    public DetailedError(final Tcode code) {
        this(code, null);
    }

    /**
     * Constructor that sets both code and details.
     *
     * @param code   Generic error code.
     * @param detail Detail of the error.
     */
    public DetailedError(final Tcode code, final Tdetail detail) {
        this.code = code;
        this.detail = detail;
    }

    public Tcode getCode() {
        return this.code;
    }

    public Tdetail getDetail() {
        return this.detail;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (DetailedError.class.isAssignableFrom(obj.getClass())) {
            DetailedError<Tcode, Tdetail> other = (DetailedError<Tcode, Tdetail>) obj;
            // code is dereferenced directly, so equals requires it to be non-null. toString, by
            // contrast, accepts a null code.
            return this.code.equals(other.getCode())
                    && ((this.detail == null && other.getDetail() == null) || (this.detail != null && this.detail.equals(other.getDetail())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Caching is valid because code and detail are final references.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.code, this.detail);

        return this.hashCode;
    }

    @Override
    public String toString() {
        return "{ "
                + String.format("Code: '%s', ", this.code == null ? "<null>" : this.code.toString())
                + String.format("Detail: '%s', ", this.detail == null ? "<null>" : this.detail.toString())
                + " }";
    }
}
