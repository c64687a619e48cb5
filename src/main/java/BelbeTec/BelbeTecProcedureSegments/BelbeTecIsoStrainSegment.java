/*
 * Reads one float strain value from the segment buffer and renders it with a percent sign through
 * a localized pattern.
 */
package BelbeTec.BelbeTecProcedureSegments;

import MivaTo.MercurySegment;

import FendaDex.MercuryGlobalSettings;
import FendaDex.MercurySegmentIdEnum;

import java.nio.ByteBuffer;

public class BelbeTecIsoStrainSegment extends MercurySegment {

	float _isoStrain = getFloat();
	
	public BelbeTecIsoStrainSegment(ByteBuffer byteBuffer) {
		super(MercurySegmentIdEnum.ISOSTRAIN, byteBuffer);
	}
	  
	@Override
    public String toString()
    {
	   	String str = String.format( MercuryGlobalSettings.settings().getLocalizedStringForKey("TmaIsoStrainSegmentString"), 
	   						_isoStrain, "%");
     	return str;
    }
}
