/*
 * Adapts a ByteBuffer to InputStream by consuming it from its position to its limit; each read
 * moves the buffer's own position, which anyone else holding the buffer will see.
 */
package FendaDex;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An InputStream that reads the remaining bytes of a ByteBuffer.
 */
public class MercuryByteBufferBackedInputStream extends InputStream {

    private final ByteBuffer _buf;

    public MercuryByteBufferBackedInputStream(ByteBuffer buf) {
        _buf = buf;
    }

    @Override
    public int read() throws IOException {
        if (!_buf.hasRemaining()) {
            return -1;
        }
        // The mask makes bytes 0x80 to 0xFF read as 128 to 255, so -1 stays reserved for end of
        // stream.
        return _buf.get() & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!_buf.hasRemaining()) {
            return -1;
        }
        len = Math.min(len, _buf.remaining());
        _buf.get(bytes, off, len);
        return len;
    }

    @Override
    public int available() throws IOException {
        return _buf.remaining();
    }
}
