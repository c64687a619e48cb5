/*
 * Carries either a result value or an error for an operation, with an ok flag deciding which of
 * the two is kept, while subclasses fix the concrete data and error types. Every constructor
 * funnels into the four-argument one, which drops whichever side does not match the flag unless
 * both are allowed. Equality and the cached hash cover flag, data and error, and toString renders
 * byte-list data as hex.
 */
package Dcr.Communication.Shared;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public abstract class DataResponse<Tdata, Terror extends Error> {

    private Integer hashCode;

    private final Tdata data;

    private final Terror error;

    private final Boolean ok;

    /**
     * Data-only construction marks success and stores no error.
     */
    protected DataResponse(Tdata data) {
        this(true, data, null);
    }

    protected DataResponse(Terror error) {
        this(false, null, error);
    }

    protected DataResponse(Boolean ok, Tdata data, Terror error) {
        this(ok, data, error, false);
    }

    /**
     * With ok true and allowBoth false, a passed error is stored as null; with ok false, the data
     * is. A null ok throws here when it is unboxed.
     */
    protected DataResponse(Boolean ok, Tdata data, Terror error, boolean allowBoth) {
        this.ok = ok;
        this.data = ok || allowBoth ? data : null;
        this.error = !ok || allowBoth ? error : null;
    }

    public Boolean getOk() {
        return this.ok;
    }

    public Tdata getData() {
        return this.data;
    }

    public Terror getError() {
        return this.error;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Any DataResponse subclass can match, since only assignability to the base class is
        // checked, not the exact runtime type.
        if (DataResponse.class.isAssignableFrom(obj.getClass())) {
            DataResponse<Tdata, Terror> other = (DataResponse<Tdata, Terror>) obj;
            return this.ok.equals(other.getOk())
                    && ((this.data == null && other.getData() == null) || (this.data != null && this.data.equals(other.getData())))
                    && ((this.error == null && other.getError() == null) || (this.error != null && this.error.equals(other.getError())));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The hash is computed on the first call and reused afterwards.
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.ok.hashCode(), this.data == null ? 0 : this.data.hashCode(), this.error == null ? 0 : this.error.hashCode());

        return this.hashCode;
    }

    @Override
    public String toString() {
        Tdata tmpData = getData();
        String dataString;

        if (tmpData == null) {
            dataString = "<null>";
        } else if (ImmutableList.class.isAssignableFrom(tmpData.getClass())) {
            // Any exception while formatting the list makes the data print as <null>.
            try {
                dataString = FormatHelper.bytesToHex((ImmutableList<Byte>) tmpData);
            } catch (Exception exception) {
                dataString = "<null>";
            }
        } else {
            dataString = tmpData.toString();
        }

        // For a failure this gives a shape such as { Ok: false, Data: <null>, Error: ... }.
        return "{ "
                + String.format("Ok: %b, ", getOk())
                + String.format("Data: %s, ", dataString)
                + String.format("Error: %s", getError() == null ? "<null>" : getError().toString())
                + " }";
    }
}
