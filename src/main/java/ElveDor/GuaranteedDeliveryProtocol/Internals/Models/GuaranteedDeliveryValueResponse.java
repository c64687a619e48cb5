/*
 * Generic response that carries either a value of type T or a DetailedError pairing a
 * GuaranteedDeliveryStatusCodes value with a message.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;

/**
 * @param <T> The type of the response value.
 */
public class GuaranteedDeliveryValueResponse<T> extends DataResponse<T, DetailedError<GuaranteedDeliveryStatusCodes, String>> {
    /**
     * @param value The response value.
     */
    public GuaranteedDeliveryValueResponse(T value) {
        super(value);
    }

    public GuaranteedDeliveryValueResponse(GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        super(new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage));
    }

    /**
     * Chosen only when the argument is statically typed as this class; it returns DataResponse's
     * equality result boxed.
     */
    public Boolean equals(GuaranteedDeliveryValueResponse other) {
        return super.equals(other);
    }

}
