/*
 * Checks a received header and then its payload, returning a shared success response or a logged
 * error that describes the first check to fail. validateHeader recomputes the header checksum
 * first, then checks protocol version, message type, mailbox count, buffer size and status code
 * against limits and allowed values given by the caller. validateBuffer requires the payload
 * length to equal the header's size field and the payload checksum to match the header's buffer
 * checksum. validateBuffer relies on the header's size and checksum fields, which only
 * validateHeader protects through the header checksum.
 */
package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.FormatHelper;
import Dcr.Shared.ImmutableHelper;

import ElveDor.MultiMailboxProtocol.Internals.Models.MultiMailboxHeader;
import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

import com.google.common.collect.ImmutableList;

/**
 * Multi Mailbox Validation Utility
 * <p>
 * Description:
 * This class is used to validate Multi Mailbox messages headers and their
 * corresponding buffers.
 */
public class MultiMailboxValidator implements IMultiMailboxValidator {
    /**
     * The only protocol version accepted; it matches the version that the header factory's create
     * writes into new headers.
     */
    private static final byte PROTOCOL_VERSION = 1;

    /**
     * Must use the same checksum algorithm as the sender's header factory, or every checksum
     * comparison fails.
     */
    private final IMultiMailboxChecksumCalculator checksumCalculator;
    private final IDcrLogger dcrLogger;

    public MultiMailboxValidator(IMultiMailboxChecksumCalculator checksumCalculator, IDcrLogger dcrLogger) {
        this.checksumCalculator = ArgumentHelper.throwIfNull(checksumCalculator, "checksumCalculator");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }

    @Override
    public MultiMailboxErrorResponse validateHeader(MultiMailboxHeader header,
                                                    int maximumMailboxCount,
                                                    int maximumBufferSize,
                                                    ImmutableList<Byte> validMessageTypes,
                                                    ImmutableList<Byte> validStatusCodes) {
        ArgumentHelper.throwIfNull(header, "header");
        ArgumentHelper.throwIfLessThan(maximumMailboxCount, 1, "maximumMailboxCount");
        ArgumentHelper.throwIfLessThan(maximumBufferSize, 1, "maximumBufferSize");
        ArgumentHelper.throwIfNull(validMessageTypes, "validMessageTypes");
        ArgumentHelper.throwIfNull(validStatusCodes, "validStatusCodes");

        // Validate the header checksum
        int calculatedHeaderChecksum = checksumCalculator.calculateHeaderChecksum(
                header.getProtocolVersion(),
                header.getMessageType(),
                header.getMailboxCount(),
                header.getBufferSize(),
                header.getStatusCode(),
                header.getBufferChecksum());

        // The checksum is checked first so that a corrupted header is reported as a checksum
        // mismatch rather than as whichever field happened to be damaged; later checks can then
        // treat the fields as what the sender wrote.
        if (calculatedHeaderChecksum != header.getHeaderChecksum()) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.ChecksumMismatch,
                    String.format("Calculated header checksum of %d, but the received header " +
                                    "contained the header checksum value of %d.",
                            calculatedHeaderChecksum,
                            header.getHeaderChecksum()));

            // Each failure is logged at error level before returning, so each rejected message
            // leaves one log entry.
            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Validate the protocol version
        if (header.getProtocolVersion() != PROTOCOL_VERSION) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.UnsupportedProtocolVersion,
                    String.format("Was expecting protocol version %d, received %d.",
                            PROTOCOL_VERSION,
                            header.getProtocolVersion()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Validate the message type
        if (!validMessageTypes.contains(header.getMessageType())) {
            // Membership is tested on the raw byte, so callers pass the byte values of the allowed
            // message types, not enum constants.
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidMessageType,
                    String.format("Header contained the invalid message type of %d.",
                            header.getMessageType()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Validate the mailbox count
        if (header.getMailboxCount() < 1) {
            // The count is a signed byte, so a wire value above 127 arrives negative and is caught
            // here along with zero.
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidMailboxCount,
                    String.format("Mailbox count must be > 0, received %d.", header.getMailboxCount()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // The upper bound is inclusive: a count equal to maximumMailboxCount passes.
        if (header.getMailboxCount() > maximumMailboxCount) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidMailboxCount,
                    String.format("Mailbox count must be < %d, received %d.",
                            maximumMailboxCount,
                            header.getMailboxCount()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Validate the buffer size
        if (header.getBufferSize() < 0) {
            // The size is a signed short, so a wire value of 32768 or more arrives negative and is
            // rejected here; zero passes, which allows an empty payload.
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidBufferSize,
                    String.format("Buffer size must be > 0, received %d.",
                            header.getBufferSize()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Inclusive bound: a size equal to maximumBufferSize passes.
        if (header.getBufferSize() > maximumBufferSize) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidBufferSize,
                    String.format("Buffer size must be < %d, received %d.",
                            maximumBufferSize,
                            header.getBufferSize()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // Validate the status code
        if (!validStatusCodes.contains(header.getStatusCode())) {
            // As with message types, status codes are matched as raw bytes against the caller's
            // list.
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.InvalidStatusCode,
                    String.format("Header contained the invalid status code of %d.",
                            header.getStatusCode()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // The header information is correct
        return MultiMailboxErrorResponse.SUCCESS;
    }

    @Override
    public MultiMailboxErrorResponse validateBuffer(MultiMailboxHeader header, ImmutableList<Byte> buffer) {
        ArgumentHelper.throwIfNull(header, "header");
        ArgumentHelper.throwIfNull(buffer, "buffer");

        // The length must match exactly; the two branches differ only in status code and message.
        // Example: a header size of 10 with a 12-byte buffer fails as BufferTooLong, reporting 2
        // bytes too many.
        if (header.getBufferSize() > buffer.size()) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.BufferTooShort,
                    String.format("Buffer received was too short. Header contained a buffer size of %d bytes, " +
                                    "but the buffer received contained %d bytes, %d bytes too short.",
                            header.getBufferSize(),
                            buffer.size(),
                            header.getBufferSize() - buffer.size()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        if (header.getBufferSize() < buffer.size()) {
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.BufferTooLong,
                    String.format("Buffer received was too long. Header contained a buffer size of %d bytes, " +
                                    "but the buffer received contained %d bytes, %d bytes too many.",
                            header.getBufferSize(),
                            buffer.size(),
                            buffer.size() - header.getBufferSize()));

            dcrLogger.error(errorResponse.toString());

            return errorResponse;
        }

        // The checksum is computed only after the lengths match, so a mismatch here means the
        // content differs rather than its length.
        int calculatedBufferChecksum = checksumCalculator.calculateBufferChecksum(buffer);

        if (calculatedBufferChecksum != header.getBufferChecksum()) {
            // Logs the whole payload as hex, so the log line grows with the buffer, up to the
            // 32767 bytes that a header size can declare.
            MultiMailboxErrorResponse errorResponse = new MultiMailboxErrorResponse(
                    MultiMailboxStatusCodes.ChecksumMismatch,
                    String.format("Calculated buffer checksum of %s, but the received header contained the " +
                                    "buffer checksum value of %s. Buffer (%d): %s",
                            FormatHelper.intDualPrint(calculatedBufferChecksum),
                            FormatHelper.intDualPrint(header.getBufferChecksum()),
                            buffer.size(),
                            ImmutableHelper.toHexaDecimalString(buffer)));

            dcrLogger.error(errorResponse.toString());

            // Returns the same shared SUCCESS instance as validateHeader.
            return errorResponse;
        }

        // The buffer is valid
        return MultiMailboxErrorResponse.SUCCESS;
    }
}
