package Dcr.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * Interface for writing Checksum and Error Detection classes.
 */
public interface IChecksum {
    /**
     * Returns the current CRC value.
     *
     * @return The current CRC value.
     */
    int getValue();

    /**
     * Clears the running value so that a new checksum can start.
     */
    void reset();

    /**
     * Multi-byte overloads feed their value byte by byte; ChecksumCrc32 feeds the low byte first.
     */
    void updateByte(byte value);

    void updateShort(short value);

    void updateInt(int value);

    void updateLong(long value);

    void update(ImmutableList<Byte> buffer);

    void update(ImmutableList<Byte> buffer, int offset, int length);
}
