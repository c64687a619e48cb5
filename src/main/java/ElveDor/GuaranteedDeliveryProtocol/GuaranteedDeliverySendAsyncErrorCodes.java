package ElveDor.GuaranteedDeliveryProtocol;

/**
 * Public enum 'GuaranteedDeliverySendAsyncErrorCodes' implements pattern 'GuaranteedDeliverySendAsyncErrorCodes'.
 * This enum contains error codes related to the GuaranteedDeliveryProtocol Send Async method.
 */
public enum GuaranteedDeliverySendAsyncErrorCodes
{
	/**
	 * An exception occurred while attempting to send data.
	 */
	Exception,

	/**
	 * The operation did not complete in a timely fashion.
	 */
	Timeout,

	/**
	 * The send operation failed because of the Channel.
	 */
	Channel,

	/**
	 * The send operation failed because the Channel is not connected.
	 */
	NotConnected;
}
