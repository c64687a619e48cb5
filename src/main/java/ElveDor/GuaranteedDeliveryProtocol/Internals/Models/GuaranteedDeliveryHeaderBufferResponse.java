/*
 * Response for a header-plus-buffer result. It is built from a model on success, or from a status
 * code and message alone. It can also be built from a status code and message together with the
 * header and, optionally, the buffer, so these stay available alongside the error.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;

import com.google.common.collect.ImmutableList;

public class GuaranteedDeliveryHeaderBufferResponse extends DataResponse<GuaranteedDeliveryHeaderBufferModel, DetailedError<GuaranteedDeliveryStatusCodes, String>> {
    public GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryHeaderBufferModel data) {
        super(data);
    }

    public GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        super(new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage));
    }

    public GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryHeader header, GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        // Wraps the header in a model with an empty buffer, so the header is kept together with
        // the error.
        super(false, new GuaranteedDeliveryHeaderBufferModel(header, ImmutableList.of()), new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage), true);
    }

    public GuaranteedDeliveryHeaderBufferResponse(GuaranteedDeliveryHeader header, ImmutableList<Byte> buffer, GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        super(false, new GuaranteedDeliveryHeaderBufferModel(header, buffer), new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage), true);
    }

    /**
     * Overload, not an override of equals(Object); it defers to DataResponse's equality and boxes
     * the result.
     */
    public Boolean equals(GuaranteedDeliveryHeaderBufferResponse other) {
        return super.equals(other);
    }
}
