/*
 * Decodes one error record from a little-endian buffer into a display message. The record's id is
 * turned into a seven-digit hex key and looked up in the application's error dictionary. The
 * entry's typed parameters are then read from the bytes after the id and substituted into its
 * "{n}" placeholders. In the node form, a total-length field bounds each record, so several can be
 * read in sequence from one buffer. The instrument form has no length field, reads everything
 * remaining and also decodes a clear flag. Constructors log failures, leaving the message as set
 * so far, or null if the failure came before the lookup.
 */
package FendaDex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryNodeError {
    
    IMercuryNode _node;
    /**
     * Shared with the caller; every read advances its position, which the node-errors loop relies
     * on to find the next record.
     */
    ByteBuffer _bb;
    /**
     * Set only by the instrument form, from bit 29 of the id; stays false for node records.
     */
    boolean _clear = false;
    
    public boolean clear() { return _clear; } 
    
    public String formattedMessage() {
        return _formattedMessage;
    }
    private String _formattedMessage;    
    
    public MercuryNodeError(IMercuryNode node,ByteBuffer bb) {   
        try {            
            MercuryNodeErrorA(node,bb);
        } catch(Exception e) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE,String.format("error processing %s errors",node.role().toString()),e);
            Logger.getLogger("DefaultLogger").log(Level.SEVERE,String.format("Byte buffer: %s",bb.toString()),e);
        }
    }
    
    public MercuryNodeError(IMercuryInstrument instrument, ByteBuffer bb) {   
        try {            
            MercuryNodeErrorB(instrument,bb);
        } catch(Exception e) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE,String.format("error processing instrument errors"),e);
        }
    }    
    
    public void MercuryNodeErrorA(IMercuryNode node, ByteBuffer bb) {
        
        _node = node;
        _bb = bb;
        
        int length = -7;
                
        //0-3 total length
        length = _bb.getInt();
        
        //4-7 unique id
        int id = _bb.getInt();
        
        // Shifting left 4 and truncating to int drops the id's top 4 bits, and keeping 7 of the 8
        // hex digits drops the added zero nibble, leaving the low 28 bits as 7 digits. Example: id
        // 0x2000ABCD becomes 0x000ABCD0, padded text 000abcd0, key 0x000abcd.
        long fid = ((long)id) << 4;
        int fidInt = (int)fid;
        //zero-pad to 8 hex digits, then keep the first 7 to form the dictionary key
        String hfid = Integer.toHexString(fidInt);
        // Integer.toHexString omits leading zeros, so padding keeps digit positions fixed before
        // truncation.
        while (hfid.length() < 8) {
            hfid = "0" + hfid;
        }
        hfid = hfid.substring(0, 7);
        hfid = "0x" + hfid;
                
        Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("node error length: %d",length));
        Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("node error id: %d",fidInt));
        Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("node error key: %s",hfid));
        
        // Uppercasing also turns the prefix into "0X", so the lookup key reads e.g. 0X000ABCD.
        hfid = hfid.toUpperCase(); //dictionary keys are uppercase
        
        MercuryNodeErrorEntry entry = node.instrument().app().errorDictionary().get(hfid);
                
        // Used when no entry matches; the parameter bytes are still consumed below.
        _formattedMessage = "Unknown Error";
        if( entry != null ) 
            _formattedMessage = entry.formattedMessage();
        
        //8-n parameters
        if( length-8 > 0 ) {
            // length includes the 8 header bytes, so only the rest are parameters; 8 or less reads
            // nothing more. Copying the bytes out moves the shared buffer to the next record even
            // when the entry is unknown.
            byte[] paramsData = new byte[length-8];            
            _bb.get(paramsData);            
            ByteBuffer params = ByteBuffer.wrap(paramsData,0,length-8).order(ByteOrder.LITTLE_ENDIAN);
            
            if( entry != null ) {
                _formattedMessage = entry.formattedMessage();
                
                int index = 0;
                // Each declared type consumes 4 bytes in order and fills the placeholder for its
                // position, e.g. [int, float] fill {0} then {1}; an unrecognised type reads
                // nothing but still uses an index. Reading past the copied bytes throws
                // BufferUnderflowException, which the constructor logs.
                for(String param: entry.params()) {
                    String token = "{" + Integer.toString(index) + "}";
                    switch(param) {
                        case "int":
                            int i = params.getInt();
                            _formattedMessage = _formattedMessage.replace(token, Integer.toString(i));
                            break;
                            
                        case "float":
                            float f = params.getFloat();
                            _formattedMessage = _formattedMessage.replace(token, Float.toString(f));
                            break;
                            
                        case "uint":
                            int ui = params.getInt();
                            _formattedMessage = _formattedMessage.replace(token, Integer.toString(ui));
                            break;    
                    }
                    index++;
                }
            }            
        }
        
        if( entry != null ) {
            Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("formatted message: %s",entry.formattedMessage()));
            Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("formatted message: %s",_formattedMessage));
        } else
            Logger.getLogger("DefaultLogger").log(Level.WARNING,String.format("error entry not found for key: %s",hfid));
    }
    
    /**
     * With no length field, all bytes after the 4-byte id are taken as parameters, leaving the
     * buffer fully consumed.
     */
    public void MercuryNodeErrorB(IMercuryInstrument instrument, ByteBuffer bb) {      
        _bb = bb;
        // Computed before the id is read: remaining minus the 4 id bytes, e.g. 12 remaining gives
        // 8 parameter bytes.
        int length = _bb.remaining()-4;
                        
        //0-3 unique id
        int id = _bb.getInt();
        
        // The int is sign-extended into the long, which leaves bit 29 unchanged, so this reads bit
        // 29 of the id. The key drops the top 4 bits, so ids differing only in this flag map to
        // the same entry.
        long[] longs = { id };
        BitSet bits = BitSet.valueOf(longs);
        _clear = bits.get(29);

        long fid = ((long)id) << 4;
        int fidInt = (int)fid;
        //zero-pad to 8 hex digits, then keep the first 7 to form the dictionary key
        String hfid = Integer.toHexString(fidInt);
        while (hfid.length() < 8) {
            hfid = "0" + hfid;
        }
        hfid = hfid.substring(0, 7);
        hfid = "0x" + hfid;        
        Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("node error id: %d",fidInt));
        Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("node error key: %s",hfid));
        
        hfid = hfid.toUpperCase(); //dictionary keys are uppercase
        
        MercuryNodeErrorEntry entry = instrument.app().errorDictionary().get(hfid);
                
        _formattedMessage = "Unknown Error";
        if( entry != null ) 
            _formattedMessage = entry.formattedMessage();
        
        //4-n parameters
        if(length > 0 ) {
            Logger.getLogger("DefaultLogger").log(Level.WARNING,String.format("Length MercuryNodeErrorB %d",length));
            
            byte[] paramsData = new byte[length];            
            bb.get(paramsData);            
            ByteBuffer params = ByteBuffer.wrap(paramsData,0,length).order(ByteOrder.LITTLE_ENDIAN);
            
            if( entry != null ) {
                _formattedMessage = entry.formattedMessage();
                
                int index = 0;
                for(String param: entry.params()) {
                    String token = "{" + Integer.toString(index) + "}";
                    switch(param) {
                        case "int":
                            int i = params.getInt();
                            _formattedMessage = _formattedMessage.replace(token, Integer.toString(i));
                            break;
                            
                        case "float":
                            float f = params.getFloat();
                            _formattedMessage = _formattedMessage.replace(token, Float.toString(f));
                            break;
                            
                        case "uint":
                            int ui = params.getInt();
                            _formattedMessage = _formattedMessage.replace(token, Integer.toString(ui));
                            break;    
                    }
                    index++;
                }
            }            
        }
        
        if( entry != null ) {
            Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("formatted message: %s",entry.formattedMessage()));
            Logger.getLogger("DefaultLogger").log(Level.INFO,String.format("formatted message: %s",_formattedMessage));
        } else
            Logger.getLogger("DefaultLogger").log(Level.WARNING,String.format("error entry not found for key: %s",hfid));
    }
}
