/*
 * Checks a received header and its data buffer against each other and against caller-supplied
 * lists of allowed values. validateHeader recomputes the header checksum through the injected
 * calculator, then tests protocol version, message type, block count, block index, buffer size and
 * status code, in that order. validateBuffer compares the buffer length with the header's declared
 * size and then recomputes the buffer checksum. Each failure builds a
 * GuaranteedDeliveryErrorResponse, logs its text and returns at once, so a call reports at most
 * one problem; passing every check returns the shared SUCCESS instance.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;
import ElveDor.GuaranteedDeliveryProtocol.Internals.Models.GuaranteedDeliveryHeader;

import com.google.common.collect.ImmutableList;

/**
 * The GuaranteedDeliveryValidator class implements the IGuaranteedDeliveryValidator interface, which is
 * used to verify that the data sent by the other device across the GuaranteedDeliveryChannel is correct
 */
public class GuaranteedDeliveryValidator implements IGuaranteedDeliveryValidator {
    /**
     * The supported protocol version
     */
    private static final byte PROTOCOL_VERSION = 1;

    /**
     * Provides functionality to calculate the header and buffer checksums
     */
    private final IGuaranteedDeliveryChecksumCalculator checksumCalculator;

    /**
     * Used to log validation errors
     */
    private final IDcrLogger dcrLogger;

    /*==========================================================================================================
    **  Public Constructors
    **========================================================================================================*/
    /**
     * Constructor.
     * @param checksumCalculator The checksum calculator, cannot be null.
     * @param dcrLogger The DCR logger, cannot be null.
     */
    public GuaranteedDeliveryValidator(
            IGuaranteedDeliveryChecksumCalculator checksumCalculator,
            IDcrLogger dcrLogger){
        // The value returned by the null check is what gets stored, so both dependencies are
        // checked once here and the validation methods use them without further checks.
        this.checksumCalculator = ArgumentHelper.throwIfNull(checksumCalculator, "checksumCalculator");
        this.dcrLogger = ArgumentHelper.throwIfNull(dcrLogger, "dcrLogger");
    }

    /*==========================================================================================================
    **  IGuaranteedDeliveryValidator Interface
    **========================================================================================================*/
    /**
     * This function validates all sections of the header to ensure that they are valid.
     * @param header The header to validate. Cannot be null.
     * @param validMessageTypes The list of valid message types. Cannot be null.
     * @param validStatusCodes The list of valid status codes. Cannot be null.
     * @return An error response object containing either success information, or an error response. Cannot be null.
     */
    @Override
    public GuaranteedDeliveryErrorResponse validateHeader(
            GuaranteedDeliveryHeader header,
            ImmutableList<Byte> validMessageTypes,
            ImmutableList<Byte> validStatusCodes){
        // All three arguments are checked before any header field is read or any list is searched.
        ArgumentHelper.throwIfNull(header, "header");
        ArgumentHelper.throwIfNull(validMessageTypes, "validMessageTypes");
        ArgumentHelper.throwIfNull(validStatusCodes, "validStatusCodes");

        // Every header field except the header checksum itself is fed to the calculator, including
        // the buffer checksum, so a change to any of them in transit makes the comparison below
        // fail.
        int calculatedHeaderChecksum = this.checksumCalculator.calculateHeaderChecksum(
                header.getProtocolVersion(),
                header.getMessageType(),
                header.getBlockCount(),
                header.getBlockIndex(),
                header.getBufferSize(),
                header.getStatusCode(),
                header.getBufferChecksum());

        // This check runs first because once the checksum disagrees no other field can be relied
        // on, and the range checks below would report misleading errors.
        if (calculatedHeaderChecksum != header.getHeaderChecksum()){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.ChecksumMismatch,
                    String.format(
                            "Calculated header checksum of %d, but the received header contained " +
                                    "the header checksum value of %d.",
                            calculatedHeaderChecksum,
                            header.getHeaderChecksum()));
            // Every failure branch logs the response text before returning it, so the caller
            // receives the same details that were written to the log.
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Only version 1 is accepted; any other value, higher or lower, is rejected even when the
        // checksum matched.
        if (header.getProtocolVersion() != PROTOCOL_VERSION){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.UnsupportedProtocolVersion,
                    String.format(
                            "Was expecting protocol version %d, received %d.",
                            PROTOCOL_VERSION,
                            header.getProtocolVersion()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // The lists hold boxed Byte values, so contains compares by value; an empty list rejects
        // every message type.
        if (!validMessageTypes.contains(header.getMessageType())){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidMessageType,
                    String.format(
                            "Header contained the invalid message type of %d.",
                            header.getMessageType()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // A message occupies at least one block, so zero and negative counts are rejected here.
        if (header.getBlockCount() < 1){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidBlockCount,
                    String.format(
                            "Block count must be > 0, received %d.",
                            header.getBlockCount()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // The lower bound is tested apart from the upper bound so the error text names the limit
        // that was actually broken.
        if (header.getBlockIndex() < 0) {
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidBlockIndex,
                    String.format(
                            "Block index must be non-negative, received %d.",
                            header.getBlockIndex()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Indexes are zero-based: with a block count of 3 the valid indexes are 0, 1 and 2, so an
        // index of 3 is rejected.
        if (header.getBlockIndex() >= header.getBlockCount()){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidBlockIndex,
                    String.format(
                            "Block index must be < %d, received %d.",
                            header.getBlockCount(),
                            header.getBlockIndex()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Only negative sizes are rejected here; a size of 0 passes this check.
        if (header.getBufferSize() < 0){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidBufferSize,
                    String.format(
                            "Buffer size must be > 0, received %d.",
                            header.getBufferSize()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Status codes use the same by-value lookup as message types, and an empty list rejects
        // every code.
        if (!validStatusCodes.contains(header.getStatusCode())){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.InvalidStatusCode,
                    String.format(
                            "Header contained the invalid status code of %d.",
                            header.getStatusCode()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Reached only when every check above has passed.
        return GuaranteedDeliveryErrorResponse.SUCCESS;
    }

    /**
     * This function validates a buffer.
     * @param header The header to validate the buffer against. Cannot be null.
     * @param buffer The buffer to validate. Cannot be null.
     * @return An error response object containing either success information, or an error response. Cannot be null.
     */
    @Override
    public GuaranteedDeliveryErrorResponse validateBuffer(
            GuaranteedDeliveryHeader header,
            ImmutableList<Byte> buffer){
        // Both arguments are checked before the header's size is compared with the buffer.
        ArgumentHelper.throwIfNull(header, "header");
        ArgumentHelper.throwIfNull(buffer, "buffer");

        // Length is compared in both directions before the checksum so a size mismatch reports its
        // own status instead of ChecksumMismatch. For example, a header size of 10 with a 7-byte
        // buffer gives BufferTooShort, 3 bytes too short.
        if (header.getBufferSize() > buffer.size()){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                GuaranteedDeliveryStatusCodes.BufferTooShort,
                String.format(
                        "Buffer received was too short. Header contained a buffer size of %d bytes, " +
                                "but the buffer received contained %d bytes, %d bytes too short.",
                        header.getBufferSize(),
                        buffer.size(),
                        header.getBufferSize() - buffer.size()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // For example, a header size of 10 with a 12-byte buffer gives BufferTooLong, 2 bytes too
        // many.
        if (header.getBufferSize() < buffer.size()){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.BufferTooLong,
                    String.format(
                            "Buffer received was too long. Header contained a buffer size of %d bytes, " +
                                    "but the buffer received contained %d bytes, %d bytes too many.",
                            header.getBufferSize(),
                            buffer.size(),
                            buffer.size() - header.getBufferSize()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // Runs only once the lengths match. The expected value comes from the header's buffer
        // checksum field, which is itself covered by the header checksum that validateHeader
        // checks.
        int calculatedBufferChecksum = this.checksumCalculator.calculateBufferChecksum(buffer);
        if (calculatedBufferChecksum != header.getBufferChecksum()){
            GuaranteedDeliveryErrorResponse errorResponse = new GuaranteedDeliveryErrorResponse(
                    GuaranteedDeliveryStatusCodes.ChecksumMismatch,
                    String.format(
                            "Calculated buffer checksum of %d, but the received header contained " +
                                    "the buffer checksum value of %d.",
                            calculatedBufferChecksum,
                            header.getBufferChecksum()));
            this.dcrLogger.error(errorResponse.toString());
            return errorResponse;
        }

        // The shared SUCCESS constant is returned for every buffer that passes.
        return GuaranteedDeliveryErrorResponse.SUCCESS;
    }
}
