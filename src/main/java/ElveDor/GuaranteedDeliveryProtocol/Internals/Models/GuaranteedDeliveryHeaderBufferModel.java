/*
 * Pairs a GuaranteedDeliveryHeader with an immutable byte list. It gives the pair null-tolerant
 * value equality, a cached hash code, and a string form in which a null part prints as "<null>"
 * and the buffer goes through FormatHelper.bytesToHex.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class GuaranteedDeliveryHeaderBufferModel {

    public GuaranteedDeliveryHeaderBufferModel(GuaranteedDeliveryHeader header, ImmutableList<Byte> buffer) {
        this.header = header;
        this.buffer = buffer;
    }

    public GuaranteedDeliveryHeader getHeader() {
        return header;
    }

    public ImmutableList<Byte> getBuffer() {
        return buffer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof GuaranteedDeliveryHeaderBufferModel) {
            GuaranteedDeliveryHeaderBufferModel other = (GuaranteedDeliveryHeaderBufferModel)obj;
            // Two nulls match; otherwise the header uses its own equals and the buffer is compared
            // element by element under the List contract, so any two empty buffers are equal.
            return (this.header == null && other.getHeader() == null || this.header != null && this.header.equals(other.getHeader())) &&
                    (this.buffer == null && other.getBuffer() == null || this.buffer != null && this.buffer.equals(other.getBuffer()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null) {
            // Cached because both references are final and point at immutable objects, so the
            // value cannot change after construction.
            this.hashCode = HashCodeHelper.combine(this.header, this.buffer);
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        return "{ " +
                String.format("Header: %s, ", header == null ? "<null>" : header.toString()) +
                String.format("Buffer: %s", buffer == null ? "<null>" : FormatHelper.bytesToHex(buffer)) +
                " }";
    }

    private Integer hashCode;
    private final GuaranteedDeliveryHeader header;
    private final ImmutableList<Byte> buffer;
}
