package ElveDor.GuaranteedDeliveryProtocol;

import Dcr.Shared.IRunnableWithParameter;

import ElveDor.GuaranteedDeliveryProtocol.Internals.GuaranteedDeliveryErrorResponse;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * Public interface 'IGuaranteedDeliveryProtocol' implements pattern 'GuaranteedDeliveryProtocol'.
 * This interface implements a message level protocol, which can be used to publish messages.
 */
public interface IGuaranteedDeliveryProtocol
{
	// -- Methods ----------------------------------------------------- //

	/**
	 * Registers the method that will be called when a full buffer of data is received.
	 * @param dataResponseHandler - Method to called when a full buffer of data is received.
	 */
	public void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> dataResponseHandler);

	/**
	 * Sends the specified buffer of data.
	 * @param buffer - The data to be sent.
	 * @param timeout - The timeout (in milliseconds) before aborting.
	 * @return The response indicating whether the operation was a success or the type of error that occurred.
	 */
	public Future<GuaranteedDeliveryErrorResponse> sendAsync(ImmutableList<Byte> buffer, int timeout);

	/**
	 * Sends a Response with the specified buffer of data.
	 * @param buffer - The data to be sent.
	 * @param timeout - The timeout (in milliseconds) before aborting.
	 * @return The response indicating whether the operation was a success or the type of error that occurred.
	 */
	public Future<GuaranteedDeliveryErrorResponse> respondAsync(ImmutableList<Byte> buffer, int timeout);
}
