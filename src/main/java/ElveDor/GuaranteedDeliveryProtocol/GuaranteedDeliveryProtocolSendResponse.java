package ElveDor.GuaranteedDeliveryProtocol;

import Dcr.Communication.Shared.DataResponse;
import Dcr.Communication.Shared.DetailedError;

import com.google.common.collect.ImmutableList;

/**
 * Public class 'GuaranteedDeliveryProtocolSendResponse' implements pattern 'DataResponse'.
 * This class contains a response from a message send.
 */
public class GuaranteedDeliveryProtocolSendResponse extends DataResponse<ImmutableList<Byte>, DetailedError<GuaranteedDeliverySendAsyncErrorCodes, String>>
{
	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object as a 'success' response, without error information.
	 * @param data -
	 *        Data that is sent back as part of the response.
	 */
	public GuaranteedDeliveryProtocolSendResponse(ImmutableList<Byte> data)
	{
		super(data);
	}

	/**
	 * Constructs the object as an 'error' response, without data.
	 * @param code -
	 *        Code for the error that occurred, if any.
	 */
	public GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes code)
	{
		// Error with a null detail.
		super(new DetailedError<GuaranteedDeliverySendAsyncErrorCodes, String>(code, null));
	}

	/**
	 * Constructs the object as an 'error' response, without data.
	 * @param code -
	 *        Code for the error that occurred, if any.
	 * @param detail -
	 *        Additional information about the error, if any.
	 */
	public GuaranteedDeliveryProtocolSendResponse(GuaranteedDeliverySendAsyncErrorCodes code, String detail)
	{
		super(new DetailedError<GuaranteedDeliverySendAsyncErrorCodes, String>(code, detail));
	}

	// -- Methods ----------------------------------------------------- //

	// ------------------------------------------------------------------------
	// ToString:
	// ------------------------------------------------------------------------

	@Override
	public String toString()
	{
		// Both error fields read n/a when there is no error.
		String errorCode = this.getError() == null ? "n/a" : this.getError().getCode().toString();
		String errorDetail = this.getError() == null ? "n/a" : this.getError().getDetail();
		// Data prints as -1 bytes when there is no data, which keeps it distinct from an empty
		// buffer of 0 bytes.
		return String.format("{ 'Ok': {%b}, 'Data': %d bytes, Error': { 'Code': '%s', 'Detail': '%s' } }",
			this.getOk(),
			this.getData() == null ? -1 : this.getData().size(),
			errorCode,
			errorDetail);
	}

	// ------------------------------------------------------------------------
	// Equals:
	// ------------------------------------------------------------------------

	/**
	 * Returns a value indicating whether the current object is equal to the specified object.
	 * 
	 * @param obj - The object to compare against.
	 * @return true if the current object is equal to the 'obj' parameter; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Rejects null and any object that is not this type before the base comparison runs.
		if (obj instanceof GuaranteedDeliveryProtocolSendResponse)
		{
			return super.equals(obj);
		}
		else
		{
			return false;
		}
	}
}
