/*
 * Response that holds either a byte list or a DetailedError pairing a
 * GuaranteedDeliveryStatusCodes value with a message, with one constructor for each outcome.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;

import com.google.common.collect.ImmutableList;

public class GuaranteedDeliveryBufferResponse extends DataResponse<ImmutableList<Byte>, DetailedError<GuaranteedDeliveryStatusCodes, String>> {
    public GuaranteedDeliveryBufferResponse(ImmutableList<Byte> bytes) {
        super(bytes);
    }

    public GuaranteedDeliveryBufferResponse(GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        super(new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage));
    }

    /**
     * Overloads equals(Object) rather than overriding it, so it applies only when the argument's
     * static type is this class.
     */
    public Boolean equals(GuaranteedDeliveryBufferResponse other) {
        return super.equals(other);
    }
}
