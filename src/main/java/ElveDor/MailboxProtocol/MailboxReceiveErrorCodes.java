/*
 * Kinds of receive failure, each paired with a fixed integer code from 0x00 to 0x02 that getValue
 * returns.
 */
package ElveDor.MailboxProtocol;

public enum MailboxReceiveErrorCodes {
	Timeout(0x00),

	ChecksumMismatch(0x01),

	IncorrectByteCount(0x02);

	private final int value;

	MailboxReceiveErrorCodes(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
