/*
 * Declares a class that has no fields, constructors or methods.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals;

public class ConnectionMonitorFactory
{
}
