package Shared.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * The Interface IErrorDetection.
 */
public interface IErrorDetection {

    /**
     * Calculates the error detection checksum of the given byte array.
     *
     * @param buffer
     *            the bytes to perform the checksum on
     *
     * @return the executed checksum value
     */
    int calculateChecksum(ImmutableList<Byte> buffer);

    /**
     * Calculates the error detection checksum of the given byte array.
     *
     * @param buffer
     *            the buffer to perform the checksum on
     * @param offset
     *            the offset to start reading from in the buffer
     * @param length
     *            the number of elements to read from the buffer
     *
     * @return the executed checksum value
     */
    int calculateChecksum(ImmutableList<Byte> buffer, int offset, int length);
}
