package ElveDor.CommandProtocol.Models;

import Dcr.Shared.HashCodeHelper;

import ElveDor.CommandProtocol.IRequestActionError;
import ElveDor.CommandProtocol.IRequestActionModel;
import ElveDor.CommandProtocol.IRequestActionResponse;

/**
 * Public class 'RequestActionResponse' implements pattern 'RequestActionResponse'.
 * This class contains the response to a request to perform an Action.
 */
public class RequestActionResponse implements IRequestActionResponse
{
	// -- Fields ------------------------------------------------------ //

	private final boolean ok;

	private final IRequestActionModel data;

	private final IRequestActionError error;

	/**
	 * Cached on the first hashCode call; null means not yet computed. All inputs are final fields,
	 * so the cache stays valid while data and error keep their own hash codes.
	 */
	private Integer hashCode;

	// -- Initialization ---------------------------------------------- //

	/**
	 * Constructs the object with the specified values.
	 * @param ok -
	 *        Whether it was a successful operation or not.
	 * @param data -
	 *        Data that is sent back as part of the response.
	 * @param error -
	 *        Information about the error that occurred, if any.
	 */
	private RequestActionResponse(boolean ok, IRequestActionModel data, IRequestActionError error)
	{
		// Private so callers can only build one of the two shapes below: ok with no error, or not
		// ok with no data. A success may still carry null data.
		this.ok = ok;
		this.data = data;
		this.error = error;
	}

	/**
	 * Constructs the object as a 'success' response, without error information.
	 * @param data -
	 *        Data that is sent back as part of the response.
	 */
	public RequestActionResponse(IRequestActionModel data)
	{
		this(true, data, null);
	}

	/**
	 * Constructs the object as an 'error' response, without data.
	 * @param error -
	 *        Information about the error that occurred, if any.
	 */
	public RequestActionResponse(IRequestActionError error)
	{
		this(false, null, error);
	}

	// -- Properties -------------------------------------------------- //

	/**
	 * True if it was a successful operation; otherwise false.
	 * @return true if it was a successful operation; otherwise false.
	 */
	@Override
	public boolean getOk()
	{
		return this.ok;
	}

	/**
	 * Gets the data that is sent back as part of the response.
	 * @return The data that is sent back as part of the response.
	 */
	@Override
	public IRequestActionModel getData()
	{
		return this.data;
	}

	/**
	 * Gets information about the error that occurred, if any.
	 * @return Information about the error that occurred, if any.
	 */
	@Override
	public IRequestActionError getError()
	{
		return this.error;
	}

	// -- Equals ------------------------------------------------------ //

	/**
	 * Returns a value indicating whether the current object is equal to the specified object.
	 * 
	 * @param obj - The object to compare against.
	 * @return true if the current object is equal to the 'obj' parameter; otherwise, false.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// instanceof also admits subclasses. Each field pair counts as equal when both are null or
		// equals returns true; a null field never equals a non-null one.
		if (obj instanceof RequestActionResponse)
		{
			RequestActionResponse other = (RequestActionResponse) obj;
			return
				(this.ok == other.getOk()) &&
				(
					(this.data == null && other.getData() == null) ||
					(this.data != null && this.data.equals(other.getData()))
				) &&
				(
					(this.error == null && other.getError() == null) ||
					(this.error != null && this.error.equals(other.getError()))
				)
				;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Combines the same three fields that equals compares, so equal responses hash alike.
		if (this.hashCode == null)
		{
			this.hashCode = HashCodeHelper.combine(
				this.ok,
				this.data,
				this.error);
		}
		return this.hashCode;
	}
}
