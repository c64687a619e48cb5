/*
 * Holds a file name and its contents as a ByteBuffer, with plain getters and setters for both;
 * nothing is read or written here.
 */
package FendaDex;

import java.nio.ByteBuffer;

public class MercuryFile implements IMercuryFile
{
    ByteBuffer _byteBuffer;
    String _fileName;


    public MercuryFile(String fileName)
    {
        _fileName = fileName;
    }


    public void setByteBuffer(ByteBuffer bb)
    {
        // Stores the caller's buffer reference itself, so its position and contents stay shared
        // with the caller.
        _byteBuffer = bb;
    }

    public ByteBuffer  byteBuffer()
    {
        return _byteBuffer;
    }

    public String fileName()
    {
        return _fileName;
    }
    /**
     * Sets the file name
     * @param fileName
     */
    public void setFileName(String fileName)
    {
        _fileName = fileName;
    }
}
