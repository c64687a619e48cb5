/*
 * A response carrying either a data value or a DetailedError keyed by DialogErrorCodes with a text
 * detail.
 */
package JaltaRen.UserInterface.Dialogs.Shared;

import Shared.Communication.Shared.DataResponse;
import Shared.Communication.Shared.DetailedError;

public final class DialogDataResponse<Tdata> extends DataResponse<Tdata, DetailedError<DialogErrorCodes, String>>
{
	public DialogDataResponse(final Tdata data)
	{
		super(data);
	}

	public DialogDataResponse(final DetailedError<DialogErrorCodes, String> detailedError)
	{
		super(detailedError);
	}

	/**
	 * An error built from a code alone gets an empty detail string rather than null.
	 */
	public DialogDataResponse(final DialogErrorCodes errorCode)
	{
		super(new DetailedError<DialogErrorCodes, String>(errorCode, ""));
	}

	public DialogDataResponse(final DialogErrorCodes errorCode, final String errorDetail)
	{
		super(new DetailedError<DialogErrorCodes, String>(errorCode, errorDetail));
	}

	/**
	 * This overloads equals(Object) rather than overriding it, so it is chosen only when the
	 * argument's static type is DialogDataResponse. It returns a boxed Boolean.
	 */
	public Boolean equals(final DialogDataResponse<Tdata> other)
	{
		return super.equals(other);
	}
}
