/*
 * Computes a one-shot CRC-32 of a byte list, or a slice of it, by feeding the bytes into a new
 * ChecksumCrc32.
 */
package Shared.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * The Class ErrorDetectionCrc32.
 */
public class ErrorDetectionCrc32 implements IErrorDetection {

    @Override
    public int calculateChecksum(ImmutableList<Byte> buffer) {
        return calculateChecksum(buffer, 0, buffer.size());
    }

    @Override
    public int calculateChecksum(ImmutableList<Byte> buffer, int offset, int length) {
        // A new instance starts at zero, so calls share no running value.
        IChecksum checksum = new ChecksumCrc32();
        checksum.update(buffer, offset, length);
        return checksum.getValue() & 0xFFFFFFFF;
    }
}
