/*
 * Builds, parses and writes the fixed 14-byte header that comes before each mailbox message.
 * create sizes the payload, works out how many mailboxes header plus payload span, then computes
 * the buffer checksum and the header checksum through the injected calculator; the header checksum
 * covers the fields and that buffer checksum. deserialize reads the fields from the first 14 bytes
 * without checking them, leaving checksum and range checks to a validator. serialize writes the
 * fields back in the same order. Size errors are logged and returned as error responses rather
 * than thrown.
 */
package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.ByteBufferHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.ImmutableHelper;

import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxBufferResponse;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeaderResponse;
import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;

/**
 * Multi Mailbox Header Factory
 * <p>
 * Description:
 * This class is utilized to create, deserialize and serialize Multi Mailbox headers.
 */
public class MultiMailboxHeaderFactory implements IMultiMailboxHeaderFactory {

    //region Private Members
    private final IMultiMailboxChecksumCalculator checksumCalculator;
    /**
     * Receives each size error message before it is returned to the caller.
     */
    private final IDcrLogger dcrLogger;
    //endregion

    //region Constructors
    public MultiMailboxHeaderFactory(IMultiMailboxChecksumCalculator checksumCalculator, IDcrLogger dcrLogger) {
        this.checksumCalculator = ArgumentHelper.throwIfNull(checksumCalculator, "checksumCalculator");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }
    //endregion

    //region Implementation
    //region IMultiMailboxHeaderFactory Implementation
    //region Public Properties
    @Override
    public int getHeaderSize() {
        // Sum of the field widths that serialize writes and deserialize reads: three single bytes,
        // a two-byte size, a status byte and two four-byte checksums, 1+1+1+2+1+4+4 = 14.
        return 14;
    }
    //endregion

    //region Public Methods
    @Override
    public MultiMailboxHeaderResponse create(MultiMailboxMessageTypes messageType,
                                             ImmutableList<Byte> buffer,
                                             int headerSize,
                                             int mailboxSize,
                                             MultiMailboxStatusCodes statusCode) {
        ArgumentHelper.throwIfNull(messageType, "messageType");
        ArgumentHelper.throwIfNull(buffer, "buffer");
        ArgumentHelper.throwIfLessThan(headerSize, 1, "headerSize");
        ArgumentHelper.throwIfLessThan(mailboxSize, 1, "mailboxSize");
        ArgumentHelper.throwIfNull(statusCode, "statusCode");

        // Calculate the protocol version
        Byte protocolVersion = (byte) 1;

        // Calculate the required number of bytes
        long longBufferSize = (long) buffer.size();

        // The size field is a signed short, so 32767 is the largest payload it can carry; a longer
        // payload is rejected before the narrowing cast below could wrap it negative.
        if (longBufferSize > 32767L) {
            MultiMailboxHeaderResponse errorResponse = new MultiMailboxHeaderResponse(
                    MultiMailboxStatusCodes.BufferTooLong,
                    String.format("The calculated buffer size, including a %d byte header, is %d, " +
                                    "but must be less than or equal to %d.",
                            14,
                            longBufferSize,
                            (short) 32767));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // This narrowing keeps the value, since the check above holds it within the short range.
        short bufferSize = (short) longBufferSize;

        // Calculate the number of mailboxes required
        long netBufferSize = (bufferSize + headerSize);
        // Ceiling division of header plus payload by the mailbox size. Example: a 100-byte payload
        // with headerSize 14 and mailboxSize 32 gives 114; 114 / 32 = 3 with remainder 18, so 4
        // mailboxes.
        long longMailboxCount = (netBufferSize) / mailboxSize + ((netBufferSize % mailboxSize == 0L) ? 0 : 1);

        // The count is stored in a signed byte, so 127 is its ceiling.
        if (longMailboxCount > 127L) {
            MultiMailboxHeaderResponse errorResponse = new MultiMailboxHeaderResponse(
                    MultiMailboxStatusCodes.MailboxCountTooBig,
                    String.format("The calculated number of mailboxes is %d, " +
                                    "but must be less than or equal to %d.",
                            longMailboxCount,
                            (byte) 127));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // The buffer checksum must be computed before the header checksum, because it is one of
        // the inputs hashed into the header checksum; changing any field after this point would
        // leave the header checksum stale.
        byte mailboxCount = (byte) longMailboxCount;

        // Calculate the buffer checksum
        int bufferChecksum = checksumCalculator.calculateBufferChecksum(buffer);

        // Calculate the header checksum
        int headerChecksum = checksumCalculator.calculateHeaderChecksum(protocolVersion,
                messageType.getValue(),
                mailboxCount,
                bufferSize,
                statusCode.getValue(),
                bufferChecksum);

        // Create the multi mailbox protocol header
        MultiMailboxHeader header = new MultiMailboxHeader(protocolVersion,
                messageType.getValue(),
                mailboxCount,
                bufferSize,
                statusCode.getValue(),
                bufferChecksum,
                headerChecksum);

        // Return the result
        return new MultiMailboxHeaderResponse(header);
    }

    @Override
    public MultiMailboxHeaderResponse deserialize(ImmutableList<Byte> buffer) {
        ArgumentHelper.throwIfNull(buffer, "buffer");

        // Only the first 14 bytes are read; any payload bytes after them are ignored here and must
        // be passed to the validator separately.
        if (buffer.size() < 14) {
            MultiMailboxHeaderResponse errorResponse = new MultiMailboxHeaderResponse(
                    MultiMailboxStatusCodes.BufferTooShort,
                    String.format("The specified buffer size is %d bytes, but must be at least %d bytes.",
                            buffer.size(),
                            14));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Convert the list into a buffer to read the data
        ByteBuffer byteBuffer = ImmutableHelper.toByteBuffer(buffer);

        // Parse the header information
        Byte protocolVersion = byteBuffer.get();
        // Reads must follow the same field order and widths as serialize, or every later field
        // shifts. No range or checksum check is made here, so a corrupted header still yields a
        // header object.
        Byte messageType = byteBuffer.get();
        Byte mailboxCount = byteBuffer.get();
        short bufferSize = byteBuffer.getShort();
        Byte statusCode = byteBuffer.get();
        int bufferChecksum = byteBuffer.getInt();
        int headerChecksum = byteBuffer.getInt();

        // Create the multi mailbox protocol header object
        MultiMailboxHeader header = new MultiMailboxHeader(
                protocolVersion,
                messageType,
                mailboxCount,
                bufferSize,
                statusCode,
                bufferChecksum,
                headerChecksum);

        // Return the result
        return new MultiMailboxHeaderResponse(header);
    }

    @Override
    public MultiMailboxBufferResponse serialize(MultiMailboxHeader header) {
        // Writes the header fields exactly as stored, without recomputing either checksum, so the
        // header must already carry correct checksums, as the headers from create do.
        ArgumentHelper.throwIfNull(header, "header");

        // Serialize the data into a bytebuffer
        ByteBuffer byteBuffer = ByteBufferHelper.create(
                14)
                .put(header.getProtocolVersion())
                .put(header.getMessageType())
                .put(header.getMailboxCount())
                .putShort(header.getBufferSize())
                .put(header.getStatusCode())
                .putInt(header.getBufferChecksum())
                .putInt(header.getHeaderChecksum());
        ImmutableList<Byte> serializedHeader = ImmutableHelper.listFromByteBuffer(byteBuffer);

        return new MultiMailboxBufferResponse(serializedHeader);
    }
    //endregion
    //endregion
    //endregion
}
