/*
 * Pairs one parsed MultiMailboxHeader with the bytes that follow it, as the value that
 * MultiMailboxHeaderBufferResponse carries; its error constructors build it from a header plus
 * either an empty list or a payload. Both fields are set once in the constructor, so equals, the
 * cached hashCode and toString always read the same two values.
 */
package ElveDor.MultiMailboxProtocol.Internals.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class MultiMailboxHeaderBufferModel {
    private final MultiMailboxHeader header;
    private final ImmutableList<Byte> buffer;
    /**
     * Stays null until hashCode first runs; keeping the result is sound because both fields are
     * final and the header's fields are final too.
     */
    private Integer hashCode;

    public MultiMailboxHeaderBufferModel(MultiMailboxHeader header, ImmutableList<Byte> buffer) {
        this.header = header;
        this.buffer = buffer;
    }

    public MultiMailboxHeader getHeader() {
        return header;
    }

    public ImmutableList<Byte> getBuffer() {
        return buffer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (obj instanceof MultiMailboxHeaderBufferModel) {
            final MultiMailboxHeaderBufferModel other = (MultiMailboxHeaderBufferModel) obj;
            // Each field matches when both sides are null or when this side's equals returns true,
            // so a null buffer never equals an empty list; the header check compares all seven
            // header fields.
            return ((header == null && other.getHeader() == null)
                    || (header != null && header.equals(other.getHeader())))
                    && ((buffer == null && other.getBuffer() == null)
                    || (buffer != null && buffer.equals(other.getBuffer())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(header, buffer);
        }

        return hashCode;
    }

    @Override
    public String toString() {
        return "{ " + String.format("Header: %s, ", header)
                + String.format("Buffer: %s ", FormatHelper.bytesToHex(buffer))
                + " }";
    }
}
