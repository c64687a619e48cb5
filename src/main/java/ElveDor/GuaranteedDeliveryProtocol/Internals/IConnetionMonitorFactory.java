package ElveDor.GuaranteedDeliveryProtocol.Internals;

/**
 * Declares no members, so implementing it requires no methods.
 */
public interface IConnetionMonitorFactory {
}
