package Dcr.Communication.Shared;

import Dcr.Shared.ImmutableHelper;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Running CRC-32 using the reflected polynomial 0xEDB88320, with inversion before and after.
 * Starting from 0, the ASCII bytes of "123456789" give 0xCBF43926. Updates and getValue share one
 * lock.
 */
public class ChecksumCrc32 implements IChecksum {

    /**
     * Contains all of the pre-computed values necessary for converting a raw byte value to a CRC32 value.
     */
    private static final int[] crcTable = makeCrcTable();

    private int currentCrcValue = 0;

    private final Object lock = new Object();

    /**
     * Creates the CRC32 lookup table.
     */
    public static int[] makeCrcTable() {
        int[] crcTable = new int[256];

        // Each entry is that byte value shifted through eight rounds of the polynomial.
        for (int n = 0; n < 256; n++) {
            int c = n;
            int k = 8;
            while (--k >= 0)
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
        synchronized (lock) {
            return this.currentCrcValue;
        }
    }

    @Override
    public void reset() {
        this.currentCrcValue = 0;
    }

    @Override
    public void updateByte(byte byteValue) {
        safeUpdate(new byte[]{byteValue});
    }

    @Override
    public void updateShort(short shortValue) {
        // Multi-byte values are fed low byte first, so updateInt(0x01020304) feeds 04 03 02 01.
        // Changing this order changes every resulting checksum.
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
        // A null buffer is passed on with length 0.
        update(buffer, 0, buffer == null ? 0 : buffer.size());
    }

    @Override
    public void update(ImmutableList<Byte> buffer, int offset, int length) {
        safeUpdate(ImmutableHelper.toArray(buffer), offset, length);
    }

    /**
     * Primary method for updating the CRC32 value with a raw byte array.
     *
     * @param bytes Bytes to add to running CRC32 value.
     */
    private void safeUpdate(byte[] bytes) {
        // Empty input leaves the running value unchanged.
        if (bytes == null || bytes.length == 0) return;

        safeUpdate(bytes, 0, bytes.length);
    }

    /**
     * Primary method for updating the CRC32 value with a raw byte array, guarded by the lock.
     *
     * @param bytes  Bytes to add to running CRC32 value.
     * @param offset Offset in byte array to start the CRC32 calculation.
     * @param count  Count to run for the CRC32 calculation.
     */
    private void safeUpdate(byte[] bytes, int offset, int count) {
        synchronized (lock) {
            this.currentCrcValue = calculateByteArrayCrc(crcTable, this.currentCrcValue, bytes, offset, count);
        }
    }

    /**
     * Continues a CRC32 calculation from the given value over a range of bytes.
     */
    public static int calculateByteArrayCrc(int[] crcTable, int oldCrcValue, byte[] inputBytes, int offset, int lenDataBytes) {
        if (inputBytes == null || inputBytes.length == 0) return oldCrcValue;

        // Inverting on entry and on exit lets a stored result continue. A start of 0 becomes the
        // standard initial 0xFFFFFFFF, and input split across calls gives the same value as a
        // single pass.
        int newCrcValue = ~oldCrcValue;
        for (int index = offset; index < offset + lenDataBytes; index++)
            newCrcValue = crcTable[(newCrcValue ^ inputBytes[index]) & 0xff] ^ (newCrcValue >>> 8);
        return ~newCrcValue;
    }
}
