// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * A text that is not a dotted IPv4 address of four numbers 0-255.
 */
public class InvalidTaIpAddressException extends Exception {
    public InvalidTaIpAddressException(String message) {
        super(message);
    }
}
