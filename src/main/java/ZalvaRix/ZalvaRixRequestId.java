/*
 * Lists request identifiers, each tied to a fixed int code and a description string that spells
 * the constant's own name. The private constructor stores both, and getValue and getDescription
 * only return them.
 */
package ZalvaRix;

public enum ZalvaRixRequestId {
	
	/**
	 * The constants are not in code order, so ordinal() does not follow the codes; use getValue()
	 * when the number matters.
	 */
	GetHeartbeatStatus ( 0x3001001, "GetHeartbeatStatus"),
	CortexGetModifiedProcedure( 0x3000001, "CortexGetModifiedProcedure"),
	CortexGetProcedure( 0x3000000, "CortexGetProcedure"),
	CortexGetSampleMode ( 0x3000010, "CortexGetSampleMode"),
	TransducerFirmWareVersion ( 0x3001000, "TransducerFirmWareVersion"),
	TransducerHeartBeatStatus ( 0x3021002, "TransducerHeartBeatStatus"),
	TransducerErrors ( 0x3001002, "TransducerErrors"),
	BlendingGdmFirmWareVersion ( 0x3007006, "BlendingGdmFirmWareVersion"), 
	BlendingGdmHeartBeatStatus ( 0x3027002, "BlendingGdmHeartBeatStatus"),
	BlendingGdmErrors ( 0x3007008, "BlendingGdmErrors"),
	BlendingGdmGetHeartbeatStatus ( 0x3007007, "BlendingGdmGetHeartbeatStatus"); 


	
	private final int _value;
	private final String _description;
	
	private ZalvaRixRequestId(int value, String description) {
		_value = value;
		_description = description;
	}

	public int getValue() {
		return _value;
	}
	
	public String getDescription() {
		return _description;
	}
	

}
