// Stands in for the instrument client library's status callback (the maker's library, served by no registry).
package com.tainstruments.mercury.common_instrument_interface;

/**
 * Receives a status the instrument pushes without being asked. The payload is
 * buffer[startingOffset .. startingOffset + dataLength).
 */
public interface ReceiveStatusHandler {
    void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength);
}
