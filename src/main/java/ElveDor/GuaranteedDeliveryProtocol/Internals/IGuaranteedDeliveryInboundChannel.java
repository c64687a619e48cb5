package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.IRunnableWithParameter;

import com.google.common.collect.ImmutableList;

import java.util.concurrent.Future;

/**
 * The receiving side registers for incoming data and answers it with respondAsync. Both methods
 * keep the same signatures and documented contracts as in IGuaranteedDeliveryChannel and
 * IGuaranteedDeliveryOutboundChannel, so changes must be made in all three.
 */
public interface IGuaranteedDeliveryInboundChannel {
    /**
     * This function registers a handler to notify when data is received from the other device
     * @param dataReceivedHandler The function to execute when the event is triggered.
     *                            The parameter provided will be a list of bytes containing the
     *                            original content of the message sent by the other device. This
     *                            parameter cannot be null.
     */
    void registerDataReceivedHandler(IRunnableWithParameter<ImmutableList<Byte>> dataReceivedHandler);

    /**
     * This function responds to a data packet from the other device and returns an error response
     * which indicates if the operation was successful or not. The parameters of the response message
     * from the other device will determine if the wait for response timed out or not.
     * @param buffer The buffer of data to send. Cannot be null or empty. If the buffer is large,
     *               the data will be automatically broken into multiple blocks.
     * @param timeout The length of time, in milliseconds, to wait for a response message from the
     *                other device. Cannot be negative.
     * @return A Future awaiting the error response. If the operation was successful, then it will
     * return GuaranteedDeliveryErrorResponse.SUCCESS. If a timeout occurred, then it will return
     * GuaranteedDeliveryErrorResponse.TIMEOUT. Otherwise, it will return an appropriate error response
     * that indicates the specific problem that occurred. Cannot return null.
     */
    Future<GuaranteedDeliveryErrorResponse> respondAsync(ImmutableList<Byte> buffer, int timeout);
}
