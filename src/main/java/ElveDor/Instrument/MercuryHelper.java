/*
 * Sends commands to an IMercuryInstrument and reduces the outcome to a MercuryErrorResponse. The
 * sub-command overloads fill in default timeout and error flags, encode the int sub-command id as
 * four little-endian bytes with intToBytes, and delegate to sendCommand or fireAndForgetCommand.
 * sendCommand wraps a MercuryGenericAction whose ACK and NAK overrides log the exchange and record
 * into a local response, then merges that with the boolean returned by send. fireAndForgetCommand
 * keeps the base ACK/NAK behaviour and uses send's boolean alone.
 */
package ElveDor.Instrument;

import Dcr.Shared.ByteArrayHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;

import FendaDex.IMercuryInstrument;
import FendaDex.MercuryGenericAction;

import TelmeVia.DHRCommands.DHRRequestId;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MercuryHelper {
    /**
     * Default timeout of 100 ms used by the short sub-command overloads.
     */
    public static final int DEFAULT_TIMEOUT_IN_MILLISECONDS = 100;
    public static final boolean DEFAULT_SUPPRESS_COMMUNICATION_ERROR = true;
    public static final boolean DEFAULT_IGNORE_TIMEOUT_ERROR = true;
    
    /**
     * Uses the three defaults above and sends the sub-command id as the four-byte payload.
     */
    public static final MercuryErrorResponse sendSubCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, int subCommandId, IDcrLogger logger) {
        return MercuryHelper.sendSubCommand(mercuryInstrument, commandId, subCommandId, MercuryHelper.DEFAULT_TIMEOUT_IN_MILLISECONDS, MercuryHelper.DEFAULT_SUPPRESS_COMMUNICATION_ERROR, MercuryHelper.DEFAULT_IGNORE_TIMEOUT_ERROR, logger);
    }

    public static final MercuryErrorResponse fireAndForgetSubCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, int subCommandId, IDcrLogger logger) {
        return MercuryHelper.fireAndForgetSubCommand(mercuryInstrument, commandId, subCommandId, MercuryHelper.DEFAULT_TIMEOUT_IN_MILLISECONDS, MercuryHelper.DEFAULT_SUPPRESS_COMMUNICATION_ERROR, MercuryHelper.DEFAULT_IGNORE_TIMEOUT_ERROR, logger);
    }
    
    public static final MercuryErrorResponse sendSubCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, int subCommandId, int timeoutInMilliseconds, boolean suppressCommunicationError, boolean ignoreTimeoutError, IDcrLogger logger) {
        return MercuryHelper.sendCommand(mercuryInstrument, commandId, MercuryHelper.intToBytes(subCommandId), timeoutInMilliseconds, suppressCommunicationError, ignoreTimeoutError, logger);
    }

    /**
     * Same payload encoding as sendSubCommand, but the result reflects only whether send reported
     * success.
     */
    public static final MercuryErrorResponse fireAndForgetSubCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, int subCommandId, int timeoutInMilliseconds, boolean suppressCommunicationError, boolean ignoreTimeoutError, IDcrLogger logger) {
        return MercuryHelper.fireAndForgetCommand(mercuryInstrument, commandId, MercuryHelper.intToBytes(subCommandId), timeoutInMilliseconds, suppressCommunicationError, ignoreTimeoutError, logger);
    }
    
    public static final MercuryErrorResponse sendCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, byte[] data, int timeoutInMilliseconds, boolean suppressCommunicationError, boolean ignoreTimeoutError, IDcrLogger logger) {
        // Captured by the anonymous action and filled in by receiveAck or receiveNak. Because it
        // is write-once, a second ACK or NAK on the same action would throw from inside the
        // callback.
        final MercuryErrorResponse actionResponse = new MercuryErrorResponse();
        final MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, commandId.getValue(), null) {
            @Override
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                // The command id is shown as its little-endian byte form, e.g. value 1 becomes the
                // bytes 01 00 00 00, alongside the payload and send options.
                String errorMessage = String.format("NAK errorCode: %d, commandId { value: %s, description: '%s' }, data: %s, timeoutInMilliseconds: %d, suppressCommunicationError: %b, ignoreTimeoutError: %b",
                                                    errorCode,
                                                    ByteArrayHelper.bytesToString(MercuryHelper.intToBytes(commandId.getValue())),
                                                    commandId.getDescription(),
                                                    ByteArrayHelper.bytesToString(data),
                                                    timeoutInMilliseconds,
                                                    suppressCommunicationError,
                                                    ignoreTimeoutError);
                logger.error(errorMessage);
                // This message is the one handed back to the caller through sendResponse.
                actionResponse.failure(errorCode, errorMessage);
            }

            @Override
            public void receiveAck() {
               super.receiveAck();
               // The logger takes a format string and arguments, unlike the error call above which
               // receives a pre-formatted string.
               logger.info("ACK errorCode: 0, commandId { value: %s, description: '%s' }, data: %s, timeoutInMilliseconds: %d, suppressCommunicationError: %b, ignoreTimeoutError: %b",
                   ByteArrayHelper.bytesToString(MercuryHelper.intToBytes(commandId.getValue())),
                   commandId.getDescription(),
                   ByteArrayHelper.bytesToString(data),
                   timeoutInMilliseconds,
                   suppressCommunicationError,
                   ignoreTimeoutError);
               actionResponse.success();
            }

        };
        
        MercuryErrorResponse sendResponse = new MercuryErrorResponse();
        // The recorded result is read as soon as send returns, so only an ACK or NAK delivered by
        // then counts.
        boolean success = action.send(data, timeoutInMilliseconds, suppressCommunicationError, ignoreTimeoutError);
        // Success needs both send returning true and a recorded ACK. A recorded NAK yields that
        // NAK's code and message whatever send returned. Anything else, such as send true with no
        // callback or send false after an ACK, falls to the last branch.
        if (success && actionResponse.getHasBeenSet() && actionResponse.getIsSuccess()) {
            sendResponse.success();
        } else if (actionResponse.getHasBeenSet() && actionResponse.getIsFailure()) {
            sendResponse.failure(actionResponse.getErrorCode(), actionResponse.getErrorMessage());
        } else {
            // Integer.MIN_VALUE marks a failure with no NAK code to report.
            sendResponse.failure(Integer.MIN_VALUE, "Unknown Error");
        }
        
        return sendResponse;
    }

    public static final MercuryErrorResponse fireAndForgetCommand(IMercuryInstrument mercuryInstrument, DHRRequestId commandId, byte[] data, int timeoutInMilliseconds, boolean suppressCommunicationError, boolean ignoreTimeoutError, IDcrLogger logger) {
        // The overrides only call the base methods, so no ACK or NAK is captured and the outcome
        // rests on send's return value.
        final MercuryGenericAction action = new MercuryGenericAction(mercuryInstrument, commandId.getValue(), null) {
            @Override
            public void receiveNak(int errorCode) { super.receiveNak(errorCode); }
            @Override
            public void receiveAck() { super.receiveAck(); }

        };
        
        MercuryErrorResponse sendResponse = new MercuryErrorResponse();
        boolean success = action.send(data, timeoutInMilliseconds, suppressCommunicationError, ignoreTimeoutError);
        // A true return from send becomes success even if the instrument later answers with a NAK.
        if (success) {
            sendResponse.success();
        } else {
            sendResponse.failure(Integer.MIN_VALUE, "Unknown Error");
        }
        return sendResponse;
    }    
    
    /**
     * Integer.SIZE / Byte.SIZE gives 4 bytes in little-endian order, e.g. 0x01020304 becomes
     * {0x04, 0x03, 0x02, 0x01}.
     */
    public static final byte[] intToBytes(int value) {
        return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
