/*
 * Pairs a CommandProtocolHeader with a list of result bytes and serves as the data of a successful
 * CommandProtocolParseBytesReceivedResponse. Equality is null-safe on both fields and relies on
 * CommandProtocolHeader.equals for the header. The hash is combined once from both fields and
 * cached.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class ParseBytesReceivedModel {
    private Integer hashCode;
    private final CommandProtocolHeader header;
    private final ImmutableList<Byte> resultBytes;

    public ParseBytesReceivedModel(CommandProtocolHeader header, ImmutableList<Byte> resultBytes) {
        this.header = header;
        this.resultBytes = resultBytes;
    }

    public CommandProtocolHeader getHeader() {
        return header;
    }

    public ImmutableList<Byte> getResultBytes() {
        return resultBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null){
            return false;
        }

        if (obj instanceof ParseBytesReceivedModel) {
            ParseBytesReceivedModel objAsParseBytesReceivedModel = (ParseBytesReceivedModel)obj;
            // Two models with null headers and equal byte lists are equal; a null field never
            // equals a non-null one.
            return ((this.header == null && objAsParseBytesReceivedModel.getHeader() == null) ||
                    (this.header != null && this.header.equals(objAsParseBytesReceivedModel.getHeader())))
                    &&
                    ((this.resultBytes == null && objAsParseBytesReceivedModel.getResultBytes() == null) ||
                            (this.resultBytes != null && this.resultBytes.equals(objAsParseBytesReceivedModel.getResultBytes())));
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == null) {
            // Computed once; both fields are final, and ImmutableList hashes by content, so equal
            // byte lists give equal hashes.
            hashCode = HashCodeHelper.combine(header, resultBytes);
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // The header prints through its own toString, and the result bytes print as hex through
        // FormatHelper.
        return "{ " +
                String.format("Header: %s, ", header) +
                String.format("ResultBytes: %s", FormatHelper.bytesToHex(resultBytes)) +
                " }";
    }
}
