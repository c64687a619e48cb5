/*
 * Parses a binary end-of-procedure preamble through MercuryBinaryReader, keeping only the pan type
 * code, sample name, operator, project and notes. setByteBuffer walks the layout strictly in
 * order: file size and version, a skipped procedure header and path, an optional standard decoded
 * by ReadStandardBytes, then the test section with its own optional standard, its metadata strings
 * and blocks gated on the test version. Fields that are not kept are read only to advance the
 * stream, or are logged. Any exception stops parsing and is logged, so fields set before the
 * failure keep their values and later ones stay null or 0.
 */
package FendaDex;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MivaToPreambleFile extends MercuryFile {
    
	String _sampleName;
	public String sampleName(){
		return _sampleName;
	}
	
	String _operator;
	public String operator(){
		return _operator;
	}
	
	String _project;
	public String project(){
		return _project;
	}
	
	String _notes;
	public String notes(){
		return _notes;
	}
	
	/**
	 * Raw pan type code as read; stays 0 if parsing stopped before the test section.
	 */
	int _panTypeAsInt;
	public int panTypeAsInt(){
		return _panTypeAsInt;
	}

    /**
     * Passes the file name to MercuryFile; the parsing itself happens in setByteBuffer.
     */
    public MivaToPreambleFile() {
        super("UiEndProcedure.dat");
    }
    
    // Skips the standard data of the given type, logging the fields of interest
    private void ReadStandardBytes(int stdType, MercuryBinaryReader reader) throws IOException
    {
    	// Each branch must consume exactly the bytes of its standard type, because the caller
    	// continues reading from wherever this method leaves the stream.
    	switch (stdType) {
        case 0:
            reader.readString();
            reader.readInt32();
            reader.readSingle();
            reader.readSingle();
            reader.readBoolean();
            break;
        case 1:
            reader.readSingle();
            reader.readSingle();
            int tzeroCount = reader.readInt32();
            // Each entry takes two 4-byte values, so a count of 3 skips 24 bytes.
            reader.readBytes(4*2*tzeroCount);
            break;
        case 3:
            int cteVersion = reader.readInt32();
     
            reader.readSingle();
            reader.readSingle();
            reader.readInt32();
            int steps = reader.readInt32();
            // Skips one pair of floats per step, 8 bytes each.
            for(int i=0;i<steps;i++){
                reader.readSingle();
                reader.readSingle();
            }
            // read second version fields
            if(cteVersion > 1){
                // Version 2 reads the two limits, and version 3 also reads the single point below;
                // version 1 reads neither.
                float upperAnalysisLimit = reader.readSingle();
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("Upper analysis limit : %f",upperAnalysisLimit));
                float lowerAnalysisLimit = reader.readSingle();
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("lower analysis limit : %f",lowerAnalysisLimit));
                // read third version fields
                if(cteVersion > 2){
                    float singleAnalysisPoint = reader.readSingle();
                    Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("single analysis limit : %f",singleAnalysisPoint));
                }
            }
            
        break;
        case 4:
            // The mark covers the length byte plus up to nine characters, which is the most this
            // probe reads before a reset.
            reader.mark(10);
            int len = reader.read();
            int index = 0;
            String version = "Versioned";
            // Only a length of 9, the length of "Versioned", starts the character comparison; the
            // loop leaves index at 9 only if all nine characters match.
            if (len == version.length()) {
                for (index = 0; index < 9; index++) {
                    int val = reader.read();
                    if (val == -1 || version.charAt(index) != (char)val) {
                       break;
                    }
                }

                // Read Humidity Verification Version
                if (index == 9) {
                    // A full match means a version int follows the marker; otherwise reset
                    // rewinds, so the probed bytes are read as the deliquescence point below.
                    int ver = reader.readInt32();
                    Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("Humidity Verification Version : %d",ver));
                } else {
                    // Reset stream to before the Version string.
                    reader.reset();
                }
            } else {
                // Reset stream to before the Version string.
                reader.reset();
            }

            // Read Deliquescense point
            float dpoint = reader.readSingle();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("User Deliquescense point : %f",dpoint));
            break;
        // Any type other than 0, 1, 3 and 4 lands here and consumes no bytes, so the next read
        // starts right after the standard's name string.
        default:
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("unknown standard type encountered."));
        	break;
    	}
    }
    
    @Override
    public void setByteBuffer(ByteBuffer bb){
        super.setByteBuffer(bb);
        // BufferedInputStream supports mark and reset, which the probes for optional markers below
        // use.
        MercuryByteBufferBackedInputStream bbis = new MercuryByteBufferBackedInputStream(bb);
        BufferedInputStream bis = new BufferedInputStream(bbis);
        MercuryBinaryReader reader = new MercuryBinaryReader(bis);
        // skip procedure file info

        int pathSize = 0;

        try {
            int size = reader.readInt32();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("file size: %d",size));
            // A zero or negative size returns before anything is stored, leaving all fields null
            // or 0.
            if(size<=0){
                // file is empty, bail
                return;
            }
            else{
                // read the version number
                int version = reader.readInt32();
                // A version of -1 also stops parsing with nothing stored.
                if (version == -1) {
                    // unreadable file, stop parsing
                    return;
                }
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("version: %d",version));

                // Header values read only to advance the stream: three ints, two floats and three
                // booleans.
                reader.readInt32();
                reader.readInt32();
                reader.readInt32();
                reader.readSingle();
                reader.readSingle();

                reader.readBoolean();
                reader.readBoolean();
                reader.readBoolean();

                // get the rest of the path
                pathSize = reader.readInt32();
                // The path is length-prefixed, and pathSize gives the number of bytes skipped.
                reader.readBytes(pathSize);
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("path size: %d", pathSize));

                // read standard
                boolean hasStandard = reader.readBoolean();
                if (hasStandard) {
                    Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("reading standard"));
                    // Standard header: an int, the type code, another int and a name string, after
                    // which the body for that type follows.
                    reader.readInt32();
                    int stdType=reader.readInt32();
                    reader.readInt32();
                    reader.readString();
                    ReadStandardBytes(stdType, reader);
                }
            }



            //read test data
            _panTypeAsInt = reader.readInt32();

            String testName = reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test name : %s",testName)); 

            String testSampleName = reader.readString();
            _sampleName = testSampleName;
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("sample name : %s",testSampleName));

            String procedureName = reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("procedure name : %s",procedureName));

            reader.readUInt32();
            reader.readInt32();

            // check if the next string is a tag for a length cal procedure
            if (reader.markSupported()) {
                // If the next string is not the tag, reset rewinds so that its bytes are read
                // again as the test version int.
                reader.mark(50);
            }
            String tag=reader.readString();
            // A length-tagged test carries one extra double after the tag.
            if(tag.equals("LengthTagged")){
                reader.readDouble();
            }
            else {
                // reset the stream
                reader.reset();
            }

            // Gates the optional blocks below; the checks are cumulative, so version 4 reads the
            // blocks for 1 through 4 and skips those for 5 and 6.
            int testVersion = reader.readInt32();

            reader.readBoolean();
            reader.readBoolean();
            reader.readBoolean();


            boolean testHasStandard = reader.readBoolean();
            if(testHasStandard){
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("reading standard in test"));
                reader.readInt32() ;
                int stdType = reader.readInt32() ;
                reader.readInt32();
                reader.readString();
                ReadStandardBytes(stdType, reader);
            }


            // The MetaData (material identification info)
            String testSampleName2=reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test sample name : %s",testSampleName2));
            // The metadata strings follow the repeated sample name in fixed order: operator,
            // project, comments and tokens, of which only the first three are kept.
            String opername=reader.readString();
            _operator = opername;
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test operator : %s",opername));
            String projname=reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test project : %s",projname));
            _project = projname;
            String comments=reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test comments : %s",comments));
            _notes = comments;
            String tokens=reader.readString();
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test tokens : %s",tokens));


            // The Analysis Component
            if(testVersion>=1){
                reader.readString();
                reader.readInt32();

            }



            if(testVersion>=2){
                reader.readInt32();
                int testEAnalType = reader.readInt32();
                // For these three analysis type codes, two extra floats come before the fixed
                // 24-byte block.
                if(testEAnalType == 37  ||
                    testEAnalType == 7 ||
                    testEAnalType == 8){
                    reader.readSingle();
                    reader.readSingle();
                }
                reader.readBytes(6*4);
                // Read Auto Cal GUID
                String autoCalGUID=reader.readString();
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test autoCalGUID : %s",autoCalGUID));

            }



            if(testVersion>=3){
                reader.readBoolean();
                reader.readBoolean();
            }

            if(testVersion>=4){
                // read file directory
                reader.readInt32();
                String fileDirectory = reader.readString();
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test fileDirectory : %s",fileDirectory));
            }
            if(testVersion>=5){
                reader.readBytes(4*4);
            }
            if(testVersion>=6){
                // read absoluteFilePath
                String absoluteFilePath = reader.readString();
                Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("test absoluteFilePath : %s",absoluteFilePath));
            }

        } catch (Exception ex) {
            // Only the message is logged; the method returns normally, and the caller is not told
            // that parsing stopped early.
            Logger.getLogger("DefaultLogger").log(Level.INFO, String.format("EXCEPTION ENCOUNTERED DURING PREAMBLE PARSE: %s", ex.getLocalizedMessage()));

        }
                

    }
}
