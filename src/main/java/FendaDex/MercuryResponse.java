/*
 * Reads fields in sequence from a byte buffer: each getFloat or getInt consumes the next four
 * bytes, so calls must follow the field order of the data.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MercuryResponse {
    ByteBuffer _byteBuffer;

    public MercuryResponse(ByteBuffer byteBuffer) {
        _byteBuffer = byteBuffer;
    }

    public MercuryResponse(byte[] buffer, int startingOffset, int dataLength) {
        // Wrapping puts the position at startingOffset and the limit at startingOffset +
        // dataLength, read as little-endian; the ByteBuffer constructor instead keeps the given
        // buffer's own byte order.
        _byteBuffer = ByteBuffer.wrap(buffer, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
    }

    protected float getFloat() {
        return _byteBuffer.getFloat();
    }

    protected int getInt() {
        return _byteBuffer.getInt();
    }
}
