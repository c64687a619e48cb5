/*
 * Holds one error dictionary entry: its id, a message template with "{n}" placeholders, and the
 * ordered parameter type names MercuryNodeError reads to fill them.
 */
package FendaDex;

import java.util.ArrayList;

public class MercuryNodeErrorEntry {
    
    private String _uniqueId;
    private String _formattedMessage;    
    private ArrayList<String> _params;
    
    public String uniqueId() { return _uniqueId; }
    public String formattedMessage() { return _formattedMessage; }    
    ArrayList<String> params() { return _params; }
    
    public MercuryNodeErrorEntry(String uniqueId, String formattedMessage, ArrayList<String> params) {
        _uniqueId = uniqueId;
        _formattedMessage = formattedMessage;
        _params = params;
    }    
}
