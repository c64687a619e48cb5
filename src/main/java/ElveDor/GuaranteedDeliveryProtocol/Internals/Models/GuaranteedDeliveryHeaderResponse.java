/*
 * Response that holds either a GuaranteedDeliveryHeader or a DetailedError pairing a
 * GuaranteedDeliveryStatusCodes value with a message.
 */
package ElveDor.GuaranteedDeliveryProtocol.Internals.Models;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;

public class GuaranteedDeliveryHeaderResponse extends DataResponse<GuaranteedDeliveryHeader, DetailedError<GuaranteedDeliveryStatusCodes, String>> {
    public GuaranteedDeliveryHeaderResponse(GuaranteedDeliveryHeader header) {
        super(header);
    }

    public GuaranteedDeliveryHeaderResponse(GuaranteedDeliveryStatusCodes errorCode, String errorMessage) {
        super(new DetailedError<GuaranteedDeliveryStatusCodes, String>(errorCode, errorMessage));
    }

    /**
     * Overload, not an override of equals(Object), so it is chosen only for arguments statically
     * typed as this class.
     */
    public Boolean equals(GuaranteedDeliveryHeaderResponse other) {
        return super.equals(other);
    }
}
