package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

import ElveDor.MultiMailboxProtocol.MultiMailboxStatusCodes;

/**
 * Multi Mailbox Protocol Error Response
 * <p>
 * Description:
 * This class is utilized throughout the Multi Mailbox protocol to encapsulate
 * potential error information into an object.
 */
public class MultiMailboxErrorResponse extends ErrorResponse<DetailedError<MultiMailboxStatusCodes, String>> {

    //region Public Properties
    public static final MultiMailboxErrorResponse SUCCESS =
            new MultiMailboxErrorResponse();
    //endregion

    //region Constructors
    public MultiMailboxErrorResponse() {
        super();
    }

    public MultiMailboxErrorResponse(MultiMailboxStatusCodes errorCode, String errorMessage) {
        // Pairs the status code with a readable message.
        super(new DetailedError<>(errorCode, errorMessage));
    }
    //endregion

    //region ErrorResponse Overrides
    public Boolean equals(MultiMailboxErrorResponse other) {
        // Overloads equals(Object) instead of overriding it, so it applies only when the
        // argument's static type is MultiMailboxErrorResponse.
        return super.equals(other);
    }
    //endregion
}
