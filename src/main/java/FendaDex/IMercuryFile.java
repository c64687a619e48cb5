/*
 * Named file whose content is a ByteBuffer; both the name and the buffer can be set and read.
 */
package FendaDex;

import java.nio.ByteBuffer;

public interface IMercuryFile {
    
    public void setByteBuffer(ByteBuffer byteBuffer);
    public ByteBuffer byteBuffer();
    
    public String fileName();
    public void setFileName(String fileName);
    
}
