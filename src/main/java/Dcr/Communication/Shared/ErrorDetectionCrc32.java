/*
 * Computes a one-shot CRC32 over a byte list by feeding it to a fresh ChecksumCrc32, so calls
 * share no state.
 */
package Dcr.Communication.Shared;

import com.google.common.collect.ImmutableList;

/**
 * CRC32-based error detection and checksum.
 */
public class ErrorDetectionCrc32 implements IErrorDetection {

    @Override
    public int calculateChecksum(ImmutableList<Byte> buffer) {
        return calculateChecksum(buffer, 0, buffer.size());
    }

    @Override
    public int calculateChecksum(ImmutableList<Byte> buffer, int offset, int length) {
        // A new instance per call starts from zero.
        IChecksum checksum = new ChecksumCrc32();
        checksum.update(buffer, offset, length);
        return checksum.getValue() & 0xFFFFFFFF;
    }
}
