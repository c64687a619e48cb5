/*
 * Declares connected and disconnected events, an event carrying the new connection state, and the
 * current connection flag.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.IEvent;

public interface IConnectionMonitor {
    IEvent<IConnectionMonitor, Object> getConnected();

    IEvent<IConnectionMonitor, Object> getDisconnected();

    IEvent<IConnectionMonitor, Boolean> getIsConnectedChanged();

    boolean getIsConnected();
}
