package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.IEvent;
import Dcr.Shared.IRunnableWithParameter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Declares the methods of both IGuaranteedDeliveryInboundChannel and
 * IGuaranteedDeliveryOutboundChannel, plus ping and connection state, but extends neither of them.
 * A change to a shared signature or contract must therefore be repeated in each interface.
 */
public interface IGuaranteedDeliveryChannel {
    /**
     * These events have the same shapes as those in IConnectionMonitor, with this interface as the
     * sender type.
     */
    IEvent<IGuaranteedDeliveryChannel, Object> getConnected();

    IEvent<IGuaranteedDeliveryChannel, Object> getDisconnected();

    /**
     * This event carries a Boolean, while Connected and Disconnected carry a plain Object.
     */
    IEvent<IGuaranteedDeliveryChannel, Boolean> getIsConnectedChanged();

    /**
     * Reads the current state directly, without waiting for one of the events above.
     */
    boolean getIsConnected();

    /**
     * This function registers a handler to notify when data is received from the other device
     * @param dataReceivedHandler The function to execute when the event is triggered.
     *                            The parameter provided will be a list of bytes containing the
     *                            original content of the message sent by the other device. This
     *                            parameter cannot be null.
     */
    void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> dataReceivedHandler);

    /**
     * This function registers a handler to execute when the other device requests that this
     * device perform a ping operation. If this is not specified, then any ping operation
     * will not respond to the other device.
     * @param pingHandler The function to execute when the ping command is received.
     *                    When the function has completed, it will return an
     *                    GuaranteedDeliveryErrorResponse object which indicates
     *                    if the ping was successful or not. If this is null, then
     *                    ping messages will not respond to the other device.
     */
    void registerPingHandler(Callable<GuaranteedDeliveryErrorResponse> pingHandler);

    /**
     * This function sends a block of data to the other device and returns an error response
     * which indicates if the operation was successful or not. This function must be called again
     * if a timeout occurs.
     * @param buffer The buffer of data to send. Cannot be null or empty. If the buffer is large,
     *               the data will be automatically broken into multiple blocks.
     * @param timeout The length of time, in milliseconds, to wait for an acknowledgement from the
     *                other device. Cannot be negative.
     * @return A Future awaiting the error response. If the operation was successful, then it will
     * return GuaranteedDeliveryErrorResponse.SUCCESS. If a timeout occurred, then it will return
     * GuaranteedDeliveryErrorResponse.TIMEOUT. Otherwise, it will return an appropriate error response
     * indicating the problem that occurred. Cannot return null.
     */
    Future<GuaranteedDeliveryErrorResponse> sendAsync(ImmutableList<Byte> buffer, int timeout);

    /**
     * This function responds to a data packet from the other device and returns an error response
     * which indicates if the operation was successful or not. The parameters of the response message
     * from the other device will determine if the wait for response timed out or not.
     * @param buffer The buffer of data to send. Cannot be null or empty. If the buffer is large,
     *               the data will be automatically broken into multiple blocks.
     * @param timeout The length of time, in milliseconds, to wait for a response message from the other
     *                device. Cannot be negative.
     * @return A Future awaiting the error response. If the operation was successful, then it will
     * return GuaranteedDeliveryErrorResponse.SUCCESS. If a timeout occurred, then it will return
     * GuaranteedDeliveryErrorResponse.TIMEOUT. Otherwise, it will return an appropriate error response
     * that indicates the specific problem that occurred. Cannot return null.
     */
    Future<GuaranteedDeliveryErrorResponse> respondAsync(ImmutableList<Byte> buffer, int timeout);

    /**
     * This function pings the other device, waiting for a ping response. A ping operation is
     * a way to verify that the other device is still listening.
     * @param timeout The length of time, in milliseconds, to wait for an acknowledgement from the
     *                other device. Cannot be negative.
     * @return A Future awaiting the error response. If the operation was successful, then it will
     * return GuaranteedDeliveryErrorResponse.SUCCESS. If a timeout occurred, then it will return
     * GuaranteedDeliveryErrorResponse.TIMEOUT. Otherwise, it will return an appropriate error response
     * indicating the specific problem that occurred. Cannot return null.
     */
    Future<GuaranteedDeliveryErrorResponse> pingAsync(int timeout);
}
