// Stands in for the instrument client library's connect callback (the maker's library, served by no registry).
package com.tainstruments.mercury.common_instrument_interface;

/**
 * Called after every connect and reconnect, before connect() returns, on a thread that may block
 * on further sends.
 */
public interface ConnectHandler {
    void connected();
}
