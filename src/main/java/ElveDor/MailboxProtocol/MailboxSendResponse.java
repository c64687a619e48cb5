/*
 * Result of a mailbox send: the shared SUCCESS instance carries no error, while the two-argument
 * constructor wraps a send error code and message in a DetailedError.
 */
package ElveDor.MailboxProtocol;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Communication.Shared.ErrorResponse;

public class MailboxSendResponse extends ErrorResponse<DetailedError<MailboxSendErrorCodes, String>> {
	public static final MailboxSendResponse SUCCESS = new MailboxSendResponse();

	public MailboxSendResponse() {
	}

	public MailboxSendResponse(MailboxSendErrorCodes code, String message) {
		super(new DetailedError<MailboxSendErrorCodes, String>(code, message));
	}

	/**
	 * Takes a MailboxSendResponse parameter, so it overloads equals(Object) rather than overriding
	 * it.
	 */
	public Boolean equals(MailboxSendResponse other) {
		return super.equals(other);
	}
}
