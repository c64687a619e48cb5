package ElveDor.MultiMailboxProtocol.Internals;

import com.google.common.collect.ImmutableList;

/**
 * Multi Mailbox Checksum Calculator Interface
 * <p>
 * Description:
 * This interface specifies the operations available for calculating
 * Multi Mailbox Protocol header and buffer checksums.
 */
public interface IMultiMailboxChecksumCalculator {

    /**
     * Takes the buffer checksum as input, so the header checksum also covers the payload. The
     * buffer checksum has to be computed first.
     */
    int calculateHeaderChecksum(byte protocolVersion, byte messageType, byte mailboxCount, short bufferSize, byte statusCode, int bufferChecksum);

    int calculateBufferChecksum(ImmutableList<Byte> buffer);
}
