package Shared.Communication.Shared;

import Shared.FormatHelper;
import Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

/**
 * The {@link DataResponse} class.
 *
 *
 * @param <Tdata> The data type
 * @param <Terror> The error type
 */
public abstract class DataResponse<Tdata, Terror extends Error> {

    /** The hashcode. */
    private Integer hashCode;

    /** Marks the request 'ok'. */
    private final Boolean ok;

    /** The data. */
    private final Tdata data;

    /** The error. */
    private final Terror error;

    /**
     * Instantiates a new data response.
     *
     * @param data
     *            The data
     */
    protected DataResponse(Tdata data) {
        this(true, data, null);
    }

    /**
     * Instantiates a new data response.
     *
     * @param error
     *            The error
     */
    protected DataResponse(Terror error) {
        this(false, null, error);
    }

    /**
     * Instantiates a new data response.
     *
     * @param ok
     *            Whether the request was 'ok'
     * @param data
     *            The data
     * @param error
     *            The error
     */
    protected DataResponse(Boolean ok, Tdata data, Terror error) {
        this(ok, data, error, false);
    }

    /**
     * Instantiates a new data response.
     *
     * @param ok
     *            Whether the request was 'ok'
     * @param data
     *            The data
     * @param error
     *            The error
     * @param allowBoth
     *            Whether the response allows both data and an error to be set
     */
    protected DataResponse(Boolean ok, Tdata data, Terror error, boolean allowBoth) {
        this.ok = ok;
        // Unless allowBoth is set, data is kept only when ok and the error only when not ok, so
        // (false, data, error) stores null data. A null ok throws NullPointerException when
        // unboxed here.
        this.data = (ok || allowBoth) ? data : null;
        this.error = (!ok || allowBoth) ? error : null;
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
     * Gets the data.
     *
     * @return The data
     */
    public Tdata getData() {
        return this.data;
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
        // Any DataResponse subclass can compare equal. The cast is unchecked, and ok must be
        // non-null while data and error are compared null-safely.
        if (obj instanceof DataResponse) {
            DataResponse<Tdata, Terror> other = (DataResponse<Tdata, Terror>) obj;
            return (this.ok.equals(other.getOk())) && ((this.data == null) && (other.getData() == null) || ((this.data != null) && this.data.equals(other.getData()))) && ((this.error == null) && (other.getError() == null) || ((this.error != null) && this.error.equals(other.getError())));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached, so a later change inside data or error is not
        // reflected.
        if (null == hashCode) {
            hashCode = HashCodeHelper.combine(ok.hashCode(), (null == data) ? 0 : data.hashCode(), (null == error) ? 0 : error.hashCode());
        }
        return hashCode;
    }

    @Override
    public String toString() {
        String dataText;
        Tdata data = getData();
        if (data == null)
            dataText = "<null>";
        else
            if (ImmutableList.class.isAssignableFrom(data.getClass()))
                try {
                    // Byte lists are passed to FormatHelper.bytesToHex. If that throws, for
                    // example on elements that are not Byte, the data prints as "<null>".
                    dataText = FormatHelper.bytesToHex((ImmutableList<Byte>) data);
                } catch (Exception e) {
                    dataText = "<null>";
                }
            else
                dataText = data.toString();
        return "{ " +
            String.format("Ok: %b, ", getOk()) +
            String.format("Data: %s, ", dataText) +
            String.format("Error: %s", getError() == null ? "<null>" : getError().toString())
        + " }";
    }
}
