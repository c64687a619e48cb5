package Shared.Communication.Shared;

import Shared.ImmutableHelper;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The Class ChecksumCrc32.
 */
public class ChecksumCrc32 implements IChecksum {

    /** The Constant crcTable. */
    private static final int[] crcTable = makeCrcTable();

    /** The current checksum value. */
    private int currentCrcValue = 0;

    /** The lock. */
    private final Object lock = new Object();

    /**
     * Creates the crc table.
     *
     * @return the int[]
     */
    public static int[] makeCrcTable() {
        // Entry n is the CRC-32 of the single byte n under the reflected polynomial 0xEDB88320.
        // For example, entry 0 is 0 and entry 128 is 0xEDB88320.
        int[] crcTable = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            // Runs exactly eight times, once per bit of the byte.
            for (int k = 8; --k >= 0;)
                if ((c & 1) != 0)
                    c = 0xedb88320 ^ (c >>> 1);
                else
                    c = c >>> 1;
            crcTable[n] = c;
        }
        return crcTable;
    }

    @Override
    public int getValue() {
        // Reads under the same lock as safeUpdate, so a caller never sees a value from the middle
        // of an update.
        synchronized (lock) {
            return currentCrcValue;
        }
    }

    @Override
    public void reset() {
        currentCrcValue = 0;
    }

    @Override
    public void updateByte(byte byteValue) {
        safeUpdate(new byte[] { byteValue });
    }

    @Override
    public void updateShort(short shortValue) {
        // Multi-byte values are fed least significant byte first, so updateInt(1) adds the bytes
        // 01 00 00 00. Changing the order changes every checksum.
        safeUpdate(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(shortValue).array());
    }

    @Override
    public void updateInt(int intValue) {
        safeUpdate(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(intValue).array());
    }

    @Override
    public void updateLong(long longValue) {
        safeUpdate(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(longValue).array());
    }

    @Override
    public void update(ImmutableList<Byte> buffer) {
        // A null buffer is treated as zero length.
        update(buffer, 0, (null == buffer ? 0 : buffer.size()));
    }

    @Override
    public void update(ImmutableList<Byte> buffer, int offset, int length) {
        safeUpdate(ImmutableHelper.toArray(buffer), offset, length);
    }

    /**
     * Perform a 'synchronized' update to the checksum.
     *
     * @param bytes
     *            The bytes
     */
    private void safeUpdate(byte[] bytes) {
        if (null == bytes || 0 == bytes.length) {
            // No data to update with.
            return;
        }
        safeUpdate(bytes, 0, bytes.length);
        return;
    }

    /**
     * Perform a 'synchronized' update to the checksum.
     *
     * @param bytes
     *            The bytes
     * @param offset
     *            The offset to start reading from in the byte array
     * @param length
     *            The number of elements to read from the byte array
     */
    private void safeUpdate(byte[] bytes, int offset, int length) {
        synchronized (lock) {
            currentCrcValue = calculateByteArrayCrc(crcTable, currentCrcValue, bytes, offset, length);
        }
    }

    /**
     * Calculates the CRC checksum of the given byte array.
     *
     * @param crcTable
     *            the CRC table to use
     * @param oldCrcValue
     *            the old CRC checksum value
     * @param bytes
     *            the bytes to perform the checksum on
     *
     * @return the executed CRC checksum
     */
    public static int calculateByteArrayCrc(int[] crcTable, int oldCrcValue, byte[] bytes, int offset, int length) {
        // Empty input returns the old value unchanged. An offset plus length past the array end
        // throws when indexing.
        if (null == bytes || 0 == bytes.length) {
            // No data to update with.
            return oldCrcValue;
        }

        // Inverting on entry and exit lets a stored value be chained. Starting from 0 gives the
        // standard initial value 0xFFFFFFFF, and the ASCII bytes "123456789" give 0xCBF43926.
        int newCrcValue = ~oldCrcValue;
        for (int index = offset; index < (offset + length); index++) {
            // The signed byte is sign-extended by the XOR, but the 0xff mask keeps only the low
            // eight bits, so the index stays within 0 to 255.
            newCrcValue = crcTable[(newCrcValue ^ bytes[index]) & 0xff] ^ (newCrcValue >>> 8);
        }
        return ~newCrcValue;
    }
}
