package ElveDor.GuaranteedDeliveryProtocol.Internals;

import Dcr.Shared.ExceptionHelper;

import java.util.concurrent.Callable;

/**
 * Class 'ProcessIncomingResetErrorMessage' implements pattern 'ProcessIncomingResetErrorMessage'.
 * This class creates the message text for an exception during a Process Incoming Reset.
 */
class ProcessIncomingResetErrorMessage implements Callable<String>
{
	final Exception ex;
	final GuaranteedDeliveryChannel.ProcessIncomingReset reset;

	ProcessIncomingResetErrorMessage(GuaranteedDeliveryChannel.ProcessIncomingReset reset, Exception ex)
	{
		this.reset = reset;
		this.ex = ex;
	}

	@Override
	public String call()
	{
		// The text is built only when call runs, so nothing is formatted unless the message is
		// requested. The channel is rendered with %s.
		return String.format("ex: %s, channel: %s",
			ExceptionHelper.format(this.ex),
			this.reset.channel);
	}
}
