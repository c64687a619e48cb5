/*
 * Fixed eight-byte command protocol header holding a protocol version byte, a short command id, an
 * int buffer size and a status code byte, written little endian in that order. serialize and
 * deserialize are inverses: serialize fills exactly SIZE_IN_BYTES bytes, and deserialize reads the
 * first SIZE_IN_BYTES bytes of a list that may be longer and ignores the rest. Both return null
 * instead of throwing when encoding or decoding fails. All data fields are final, which lets
 * hashCode be computed once and cached.
 */
package ElveDor.CommandProtocol.Models;

import Dcr.Shared.FormatHelper;
import Dcr.Shared.HashCodeHelper;
import Dcr.Shared.ImmutableHelper;

import ElveDor.CommandProtocol.ICommandProtocolModel;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command protocol header, serialized little endian with the fields in this order:
 * ProtocolVersion: Byte
 * CommandId: Short
 * BufferSize: Int
 * StatusCode: Byte
 */
public final class CommandProtocolHeader implements ICommandProtocolModel {
    /**
     * 1 + 2 + 4 + 1 bytes for version, command id, buffer size and status code.
     */
    public static final int SIZE_IN_BYTES = 8;

    /**
     * Null until the first hashCode call fills it; the cached value stays valid because every data
     * field is final.
     */
    private Integer hashCode;
    private final Byte protocolVersion;
    private final short commandId;
    private final int bufferSize;
    private final Byte statusCode;

    public CommandProtocolHeader(Byte protocolVersion, short commandId, int bufferSize, Byte statusCode) {
        this.protocolVersion = protocolVersion;
        this.commandId = commandId;
        this.bufferSize = bufferSize;
        this.statusCode = statusCode;
    }

    public Byte getProtocolVersion() {
        return protocolVersion;
    }

    public short getCommandId() {
        return commandId;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public Byte getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null){
            return false;
        }

        if (obj instanceof CommandProtocolHeader) {
            CommandProtocolHeader objAsBaseProtocolHeader = (CommandProtocolHeader)obj;
            return this.protocolVersion == objAsBaseProtocolHeader.getProtocolVersion()
                    &&
                    this.commandId == objAsBaseProtocolHeader.getCommandId()
                    &&
                    this.bufferSize == objAsBaseProtocolHeader.getBufferSize()
                    &&
                    this.statusCode == objAsBaseProtocolHeader.getStatusCode();
        }

        return false;
    }

    @Override
    public int hashCode() {
        if (hashCode == null) {
            hashCode = HashCodeHelper.combine(
                    protocolVersion,
                    commandId,
                    bufferSize,
                    statusCode);
        }
        return hashCode;
    }

    @Override
    public ImmutableList<Byte> serialize() {
        try {
            // The buffer is exactly SIZE_IN_BYTES long, so array() returns the whole header with
            // no padding.
            ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE_IN_BYTES);
            // ByteBuffer defaults to big endian; the wire format is little endian, so the order
            // must be set before any put.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            byteBuffer.put(protocolVersion);
            byteBuffer.putShort(commandId);
            byteBuffer.putInt(bufferSize);
            byteBuffer.put(statusCode);

            return ImmutableHelper.listFromBytes(byteBuffer.array());
        } catch (Exception ex) {
            // A null Byte field throws while unboxing and lands here, so callers must check the
            // result for null.
            return null;
        }
    }

    /***
     * Deserialize from serialized byte array
     * Note that we need to get the exact amount of members each time
     */
    public static CommandProtocolHeader deserialize(ImmutableList<Byte> bytes) {
        try {
            // Shorter input cannot hold all four fields. Longer input, such as a header followed
            // by payload, is accepted, and bytes after the eighth are left unread.
            if (bytes.size() < SIZE_IN_BYTES) {
                return null;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(ImmutableHelper.toArray(bytes));
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            // Java evaluates arguments left to right, so the reads consume the buffer in wire
            // order. Example: bytes 01 05 00 10 00 00 00 00 give version 1, command id 5, buffer
            // size 16 and status 0.
            return new CommandProtocolHeader(
                    byteBuffer.get(),
                    byteBuffer.getShort(),
                    byteBuffer.getInt(),
                    byteBuffer.get());
        } catch (Exception ex) {
            // Reached when bytes is null or the conversion fails; null means no header could be
            // read.
            return null;
        }
    }

    @Override
    public String toString() {
        return "{ " +
                String.format("ProtocolVersion: %s, ", protocolVersion, FormatHelper.byteDualPrint(protocolVersion)) +
                String.format("CommandId: %s, ", commandId, FormatHelper.shortDualPrint(commandId)) +
                String.format("BufferSize: %s, ", bufferSize, FormatHelper.intDualPrint(bufferSize)) +
                String.format("StatusCode: %s", statusCode, FormatHelper.byteDualPrint(statusCode)) +
            " }";
    }
}
