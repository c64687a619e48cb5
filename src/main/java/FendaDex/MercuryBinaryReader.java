/*
 * Wraps an InputStream and builds every typed read on readBytes, which insists on the full count.
 * read, mark, reset and markSupported pass straight to the stream, so a caller can peek ahead when
 * mark is supported.
 */
package FendaDex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the little-endian values a .NET BinaryWriter writes: Int32, UInt32, Single, Double,
 * Boolean (one byte) and String (7-bit encoded length, then UTF-8 bytes).
 */
public class MercuryBinaryReader {

    private final InputStream _in;

    public MercuryBinaryReader(InputStream in) {
        _in = in;
    }

    public int read() throws IOException {
        return _in.read();
    }

    public void mark(int readLimit) {
        _in.mark(readLimit);
    }

    public void reset() throws IOException {
        _in.reset();
    }

    public boolean markSupported() {
        return _in.markSupported();
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] b = new byte[count];
        int done = 0;
        while (done < count) {
            // read may return fewer bytes than asked for, so it loops; running out early throws
            // EOFException instead of returning a short array.
            int n = _in.read(b, done, count - done);
            if (n < 0) {
                throw new EOFException();
            }
            done += n;
        }
        return b;
    }

    private ByteBuffer readLittleEndian(int count) throws IOException {
        return ByteBuffer.wrap(readBytes(count)).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readInt32() throws IOException {
        return readLittleEndian(4).getInt();
    }

    public long readUInt32() throws IOException {
        // The mask keeps the unsigned value: bytes FF FF FF FF read as -1 become 4294967295.
        return readLittleEndian(4).getInt() & 0xFFFFFFFFL;
    }

    public float readSingle() throws IOException {
        return readLittleEndian(4).getFloat();
    }

    public double readDouble() throws IOException {
        return readLittleEndian(8).getDouble();
    }

    public boolean readBoolean() throws IOException {
        return readBytes(1)[0] != 0;
    }

    public String readString() throws IOException {
        int length = 0;
        int shift = 0;
        int b;
        do {
            b = readBytes(1)[0] & 0xFF;
            // Each byte adds its low seven bits, lowest group first, and its top bit says another
            // byte follows. AC 02 gives 44 + 2*128 = 300 bytes of UTF-8 to read.
            length |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return new String(readBytes(length), StandardCharsets.UTF_8);
    }
}
