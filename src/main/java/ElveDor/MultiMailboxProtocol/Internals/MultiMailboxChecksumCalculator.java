package ElveDor.MultiMailboxProtocol.Internals;

import Dcr.Communication.Shared.IChecksum;
import Dcr.Shared.ArgumentHelper;

import com.google.common.collect.ImmutableList;

/**
 * Multi Mailbox Checksum Calculator
 * <p>
 * Description:
 * This class is utilized to calculate Multi Mailbox header and buffer checksums.
 */
public class MultiMailboxChecksumCalculator implements IMultiMailboxChecksumCalculator {

    //region Private Members
    private final IChecksum checksum;

    /**
     * A single IChecksum instance is reused, and its reset, update and read must not interleave
     * across threads. Both methods lock on this object for that reason.
     */
    private final Object synchronizer;
    //endregion

    //region Constructors
    public MultiMailboxChecksumCalculator(IChecksum checksum) {
        this.checksum = ArgumentHelper.throwIfNull(checksum, "checksum");

        synchronizer = new Object();
    }
    //endregion

    //region Implementation
    //region IMultiMailboxChecksumCalculator Implementation
    //region Public Methods
    @Override
    public int calculateHeaderChecksum(byte protocolVersion, byte messageType, byte mailboxCount, short bufferSize, byte statusCode, int bufferChecksum) {
        int result;

        synchronized (synchronizer) {
            // Resetting first keeps state from the previous call out of this result.
            checksum.reset();
            checksum.updateByte(protocolVersion);
            checksum.updateByte(messageType);
            checksum.updateByte(mailboxCount);
            // The update order and field widths are part of the checksum, and changing either
            // changes every header checksum value.
            checksum.updateShort(bufferSize);
            checksum.updateByte(statusCode);
            checksum.updateInt(bufferChecksum);

            result = checksum.getValue();
        }

        return result;
    }

    @Override
    public int calculateBufferChecksum(ImmutableList<Byte> buffer) {
        int result;

        synchronized (synchronizer) {
            checksum.reset();
            checksum.update(buffer);
            result = checksum.getValue();
        }

        return result;
    }
    //endregion
    //endregion
    //endregion
}
