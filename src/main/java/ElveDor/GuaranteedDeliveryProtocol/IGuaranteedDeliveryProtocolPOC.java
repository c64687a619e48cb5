package ElveDor.GuaranteedDeliveryProtocol;

import Dcr.Shared.IEvent;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * Public interface 'IGuaranteedDeliveryProtocolPOC' implements pattern 'GuaranteedDeliveryProtocol'.
 * This interface implements a message level protocol, which can be used to publish messages.
 */
public interface IGuaranteedDeliveryProtocolPOC
{
	// -- Methods ----------------------------------------------------- //

	/**
	 * Gets an event that is raised when the Guaranteed Delivery Protocol is connected.
	 * @return An event that is raised when the Guaranteed Delivery Protocol is connected.
	 */
	public IEvent<IGuaranteedDeliveryProtocolPOC, Object> getConnected();

	/**
	 * Gets an event that is raised when the Guaranteed Delivery Protocol is disconnected.
	 * @return An event that is raised when the Guaranteed Delivery Protocol is disconnected.
	 */
	public IEvent<IGuaranteedDeliveryProtocolPOC, Object> getDisconnected();

	/**
	 * Gets an event that is raised when the IsConnected property changes.
	 * @return An event that is raised when the IsConnected property changes.
	 */
	public IEvent<IGuaranteedDeliveryProtocolPOC, Boolean> getIsConnectedChanged();

	/**
	 * Gets whether the Guaranteed Delivery Protocol is currently connected.
	 * @return Whether the Guaranteed Delivery Protocol is currently connected.
	 */
	public boolean getIsConnected();

	/**
	 * Gets an event that is raised when bytes are received.
	 * @return An event that is raised when bytes are received.
	 */
	public IEvent<IGuaranteedDeliveryProtocolPOC, ImmutableList<Byte>> getBytesReceived();

	/**
	 * Sends the specified buffer of data.
	 * @param buffer - The data to be sent.
	 * @param timeout - The timeout (in milliseconds) before aborting.
	 * @return The response indicating whether the operation was a success or the type of error that occurred.
	 */
	public Future<GuaranteedDeliveryProtocolSendResponse> sendAsync(ImmutableList<Byte> buffer, int timeout);

	/**
	 * Sends a Response with the specified buffer of data.
	 * @param buffer - The data to be sent.
	 * @param timeout - The timeout (in milliseconds) before aborting.
	 * @return The response indicating whether the operation was a success or the type of error that occurred.
	 */
	public Future<GuaranteedDeliveryProtocolSendResponse> respondAsync(ImmutableList<Byte> buffer, int timeout);
}
