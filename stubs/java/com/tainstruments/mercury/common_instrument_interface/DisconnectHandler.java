// Stands in for the instrument client library's disconnect callback (the maker's library, served by no registry).
package com.tainstruments.mercury.common_instrument_interface;

/**
 * Called after every disconnect, whether asked for or caused by a dropped link.
 */
public interface DisconnectHandler {
    void disconnected();
}
