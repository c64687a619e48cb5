package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

// Marker interface for connection monitors.
public interface IConnectionMonitor {

}
