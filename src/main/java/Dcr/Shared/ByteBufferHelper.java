package Dcr.Shared;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A helper class for ByteBuffers.
 *
 */
public final class ByteBufferHelper
{
    /**
     * Creates a byteBuffer in little endian order.
     *
     * @param size The size of buffer.
     *
     * @return The created byteBuffer.
     */
    public static ByteBuffer create(int size)
    {
        return create(size, ByteOrder.LITTLE_ENDIAN);
    }

    public static ByteBuffer create(int size, ByteOrder byteOrder)
    {
        // Wraps a fresh zero-filled array, so array() is available; position starts at 0 and limit
        // equals size.
        return ByteBuffer.wrap(new byte[size]).order(byteOrder);
    }
}
