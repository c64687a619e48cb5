package Dcr.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * Interface for writing Checksum and Error Detection classes.
 */
public interface IErrorDetection {
    /**
     * Calculates the checksum for a set of bytes.
     *
     * @param buffer Data.
     * @return The checksum.
     */
    int calculateChecksum(ImmutableList<Byte> buffer);

    /**
     * Calculates the checksum for a set of bytes.
     *
     * @param buffer Data.
     * @param offset Where to start calculating in the data.
     * @param count  How many bytes to calculate.
     * @return The checksum.
     */
    int calculateChecksum(ImmutableList<Byte> buffer, int offset, int count);
}
