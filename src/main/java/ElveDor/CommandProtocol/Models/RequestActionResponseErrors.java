package ElveDor.CommandProtocol.Models;

/**
 * Public class 'RequestActionResponseErrors' implements pattern 'RequestActionResponseErrors'.
 * This class contains errors from a request to perform an Action.
 */
public final class RequestActionResponseErrors
{
	/**
	 * The specified argument does not match.
	 */
	public static RequestActionError ArgumentDoesNotMatch = new RequestActionError(1, "Argument does not match");

	/**
	 * An exception occurred.
	 */
	public static RequestActionError Exception = new RequestActionError(2, "Exception");
}
