/*
 * Holds the sample name, operator and project read from a length-prefixed JSON block when the
 * framework hands over a buffer through setByteBuffer. The MercuryFile base is given the name
 * preambleJson.dat. setByteBuffer passes the buffer to the base first, then reads a 32-bit length
 * and that many bytes of JSON. The three getters return whatever a parse has stored so far, and
 * null before any parse.
 */
package BelbeTec;

import FendaDex.MercuryBinaryReader;
import FendaDex.MercuryByteBufferBackedInputStream;
import FendaDex.MercuryFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BelbeTecPreambleJsonFile extends MercuryFile
{
    public BelbeTecPreambleJsonFile() {
     super("preambleJson.dat");
    }

    public String SampleName()
    {
        return _sampleName;
    }
    /**
     * Null until a parse finds a SampleName key, and a later buffer without that key leaves the
     * old value in place.
     */
    String _sampleName;

    public String Operator()
    {
        return _operator;
    }
    String _operator;


    public String Project()
    {
        return _project;
    }
    String _project;

    JsonParser parser = new JsonParser();

    @Override
    public void setByteBuffer(ByteBuffer bb)
    {
        super.setByteBuffer(bb);

        // as a convenience, decorate the data store provided with a buffered input stream
        BufferedInputStream bis = new BufferedInputStream(new MercuryByteBufferBackedInputStream(bb));

        // next decorate all of this with a reader to make reading values easier
        MercuryBinaryReader reader = new MercuryBinaryReader(bis);

        int length = 0;

        try
        {
            // The first four bytes give the JSON length in bytes, and a value of 0 or less skips
            // parsing and leaves all three fields as they were.
            int fileSize = reader.readInt32();

            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("file size: %d", fileSize));

            if (fileSize > 0)
            {
                byte[] jBytes = reader.readBytes(fileSize);

                // The bytes are decoded with the platform default charset, and getAsJsonObject
                // throws if the top-level value is not an object, which the catch below handles.
                JsonObject preamble = parser. parse(new String(jBytes)).getAsJsonObject();

                Set<String> keys = preamble.keySet();

                // Keys other than the three names are ignored, and getAsString throws for a nested
                // object or array, which stops the loop with any earlier fields already set.
                for(String key : keys) {
                    switch (key)
                    {
                        case "SampleName":
                            this._sampleName = preamble.get(key).getAsString();
                            break;
                        case "Operator":
                            this._operator = preamble.get(key).getAsString();
                            break;
                        case "Project":
                            this._project = preamble.get(key).getAsString();
                            break;
                    }
                }
            }
        }

        catch (Exception e)
        {
            // Any failure, including a buffer shorter than the length says, lands here as an INFO
            // message, and the method returns normally with whatever fields were set before the
            // failure.
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("EXCEPTION ENCOUNTERED DURING PREAMBLE PARSE: %s", e.getLocalizedMessage()));
            // swallow it
        }


    }
}
