/*
 * Creates zero-filled byte buffers backed by a new array of the given size, using little-endian
 * order unless another order is passed.
 */
package Shared;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferHelper {
    public static ByteBuffer create(final int size) {
        return create(size, ByteOrder.LITTLE_ENDIAN);
    }

    public static ByteBuffer create(final int size, final ByteOrder byteOrder) {
        return ByteBuffer.wrap(new byte[size]).order(byteOrder);
    }
}
