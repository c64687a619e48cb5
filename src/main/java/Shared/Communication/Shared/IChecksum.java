package Shared.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * The Interface IChecksum.
 */
public interface IChecksum {

    /**
     * Gets the checksum value.
     *
     * @return The checksum value
     */
    int getValue();

    /**
     * Resets the current checksum.
     */
    void reset();

    /**
     * Updates the current checksum according to the given byte value.
     *
     * @param byteValue
     *            the given byte value
     */
    void updateByte(byte byteValue);

    /**
     * Updates the current checksum according to the given short value.
     *
     * @param shortValue
     *            the given short value
     */
    void updateShort(short shortValue);

    /**
     * Updates the current checksum according to the given int value.
     *
     * @param intValue
     *            the given int value
     */
    void updateInt(int intValue);

    /**
     * Updates the current checksum according to the given long value.
     *
     * @param longValue
     *            the given long value
     */
    void updateLong(long longValue);

    /**
     * Updates the current checksum according to the given buffer.
     *
     * @param buffer
     *            The buffer to perform the checksum on
     */
    void update(ImmutableList<Byte> buffer);

    /**
     * Updates the current checksum according to the given buffer.
     *
     * @param buffer
     *            the buffer to perform the checksum on
     * @param offset
     *            the offset to start reading from in the buffer
     * @param length
     *            the number of elements to read from the buffer
     */
    void update(ImmutableList<Byte> buffer, int offset, int length);
}
