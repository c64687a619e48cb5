// Stands in for the instrument client library's command callback (the maker's library, served by no registry).
package com.tainstruments.mercury.common_instrument_interface;

/**
 * Receives the replies to one get or action: an ack when the instrument accepts it, then either a
 * nak with an error code or a response with a status code and data.
 */
public interface CommandCompletion {
    void receiveAck();

    void receiveNak(int errorCode);

    void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength);

    /**
     * Told the sequence number of the command before it goes out.
     */
    default void saveSequenceNumber(int sequenceNumber) {
    }
}
