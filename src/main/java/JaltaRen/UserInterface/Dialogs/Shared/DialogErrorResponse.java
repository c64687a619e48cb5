/*
 * An error-only response whose error is a DetailedError of DialogErrorCodes and message text.
 * SUCCESS is a shared instance built through the no-argument constructor, without any
 * DetailedError.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import Shared.Communication.Shared.DetailedError;
import Shared.Communication.Shared.ErrorResponse;

public final class DialogErrorResponse extends ErrorResponse<DetailedError<DialogErrorCodes, String>>
{
	public static final DialogErrorResponse SUCCESS = new DialogErrorResponse();

	public DialogErrorResponse()
	{
		super();
	}

    public DialogErrorResponse(final DialogErrorCodes errorCode)
    {
        // Delegates with an empty message, so an error built from a code alone carries empty text
        // rather than null.
        this(errorCode, "");
    }

    public DialogErrorResponse(final DialogErrorCodes errorCode, final String errorMessage)
    {
        super(new DetailedError<DialogErrorCodes, String>(errorCode, errorMessage));
    }
    

	public Boolean equals(final DialogErrorResponse other)
	{
		return super.equals(other);
	}
}
