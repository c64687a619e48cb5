package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryStatusCodes;

/**
 * Public class 'GuaranteedDeliveryErrorResponse' implements pattern 'ErrorResponse'.
 * This class contains an 'error' response, indicating the results of an operation.
 */
public class GuaranteedDeliveryErrorResponse extends ErrorResponse<DetailedError<GuaranteedDeliveryStatusCodes, String>>
{
	// -- Fields ------------------------------------------------------ //

	/**
	 * A 'success' GuaranteedDeliveryErrorResponse.
	 */
	public static final GuaranteedDeliveryErrorResponse SUCCESS = new GuaranteedDeliveryErrorResponse();

	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object as a 'success' response, without error information.
	 */
	public GuaranteedDeliveryErrorResponse()
	{
		// No error is set, which marks a success. SUCCESS holds a shared instance of this form.
		super();
	}

	/**
	 * Constructs the object as an 'error' response.
	 * @param code -
	 *        Code for the error that occurred, if any.
	 * @param detail -
	 *        Additional information about the error, if any.
	 */
	public GuaranteedDeliveryErrorResponse(GuaranteedDeliveryStatusCodes code, String detail)
	{
		super(new DetailedError<GuaranteedDeliveryStatusCodes, String>(code, detail));
	}

	// -- Methods ----------------------------------------------------- //

	// ------------------------------------------------------------------------
	// Equals:
	// ------------------------------------------------------------------------

	/**
	 * Returns a value indicating whether the current object is equal to the specified object.
	 * @param other - The object to compare against.
	 * @return true if the current object is equal to the 'other' parameter; otherwise, false.
	 */
	public Boolean equals(GuaranteedDeliveryErrorResponse other)
	{
		// This overloads equals instead of overriding equals(Object), so collections and calls
		// typed as Object use the inherited method.
		return super.equals(other);
	}
}
