/*
 * Reads a preamble from a byte buffer: a 32-bit length, then that many bytes of JSON text
 * describing an object. The values of the keys SampleAName, SampleBName, SampleCName and Operator
 * are kept in fields that stay null until parsed. Other keys are ignored.
 */
package SelleVia;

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

public class SelleViaPreambleJsonFile extends MercuryFile {
	
	String _sampleAName;
	String _sampleBName;
	String _sampleCName;
	String _operator;
	JsonParser parser = new JsonParser();
	
	public String SampleAName() { return _sampleAName; }
	public String SampleBName() { return _sampleBName; }
	public String SampleCName() { return _sampleCName; }
	public String Operator() { return _operator; }

	public SelleViaPreambleJsonFile() {
		// The name is passed on to MercuryFile.
		super("preambleJson.dat");
	}
	
	@Override
    public void setByteBuffer(ByteBuffer pByteBuff) {
		super.setByteBuffer(pByteBuff);
            
        String lLogName = "DefaultLogger";
        BufferedInputStream lByteBuffIn = new BufferedInputStream(new MercuryByteBufferBackedInputStream(pByteBuff));
        MercuryBinaryReader lReader = new MercuryBinaryReader(lByteBuffIn);
        int lFileSize = 0;

        try {
            // A length of zero or less returns early and leaves the fields unchanged.
            lFileSize = lReader.readInt32();
            Logger.getLogger(lLogName).log(Level.INFO, String.format("file size: %d", lFileSize));
            if (lFileSize <= 0)
                return;
            byte []lJsonBytes = lReader.readBytes(lFileSize);
            // new String uses the platform default charset to decode the bytes.
            JsonObject lPreamble = parser.parse(new String(lJsonBytes)).getAsJsonObject();
            Set<String> lKeys = lPreamble.keySet();
            
            // If a value is not a JSON primitive, getAsString throws and the loop stops. Keys
            // stored before the failure stay set.
            for (String lKey: lKeys) {
                switch(lKey) {
                    case "SampleAName":
                        _sampleAName = lPreamble.get(lKey).getAsString();
                        break;
                    case "SampleBName":
                        _sampleBName = lPreamble.get(lKey).getAsString();
                        break;
                    case "SampleCName":
                        _sampleCName = lPreamble.get(lKey).getAsString();
                        break;
                    case "Operator":
                        _operator = lPreamble.get(lKey).getAsString();
                    default:
                        break;
                }
            }
        }
        catch(Exception e) {
            Logger.getLogger(lLogName).log(Level.INFO, String.format("EXCEPTION ENCOUNTERED DURING PREAMBLE PARSE: %s", e.getLocalizedMessage()));
        }
    }
}
