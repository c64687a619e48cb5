/*
 * Reasons a mailbox send can fail, each paired with a fixed integer code from 0x01 to 0x16 that
 * getValue returns. In sendAsync only MessageSendTimeout is produced, when the send permit is not
 * obtained in time, and Exception, when sending or scheduling throws.
 */
package ElveDor.MailboxProtocol;

public enum MailboxSendErrorCodes {
	PayloadTooBig(0x01),

	SendCancelled(0x02),

	ResponseTimeout(0x03),

	MessageChecksumMismatch(0x04),

	MessageSendTimeout(0x05),

	MessageUnexpectedMailbox(0x06),

	MessageMailboxOutOfSequence(0x07),

	MessageInvalidMailboxCount(0x08),

	MessageInvalidTotalByteCount(0x09),

	MessageInvalidStatusCode(0x0A),

	MessageUnsupportedVersion(0x0B),

	ResponseCheckSumMismatch(0x0C),

	ResponseSendTimeout(0x0D),

	ResponseUnexpectedMailbox(0x0E),

	ResponseMailboxOutOfSequence(0x0F),

	ResponseInvalidMailboxCount(0x10),

	ResponseInvalidTotalByteCount(0x11),

	ResponseInvalidStatusCode(0x12),

	ResponseUnsupportedVersion(0x13),

	MessagePayloadSizeMismatch(0x14),

	ResponseMessagePayloadSizeMismatch(0x15),

	Exception(0x16);

	private final int value;

	MailboxSendErrorCodes(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
