// Stands in for the instrument client library's common messages (the maker's library, served by no registry).
package com.tainstruments.mercury.common_messages;

/**
 * Static network settings that do not fit together (mask, host address, gateway).
 */
public class InvalidNetworkSettingsException extends Exception {
    public InvalidNetworkSettingsException(String message) {
        super(message);
    }
}
