/*
 * Builds on the isothermal segment parser without adding fields, showing the inherited isotherm
 * time with one or two decimals inside a localized template.
 */
package QuaviVel.QuaviVelProcedures;

import MivaTo.MercuryIsothermalSegment;

import FendaDex.MercuryGlobalSettings;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MercuryIsoTPSegment extends MercuryIsothermalSegment {
    
    public MercuryIsoTPSegment(ByteBuffer packedSegment)    {
        super(packedSegment);
    }    
  
    
    public String toString() { 
       // "#0.0#" keeps at least one digit on each side of the point: 3 becomes "3.0" and 1.257
       // becomes "1.26".
       NumberFormat formatter = new DecimalFormat("#0.0#");
       return String.format(MercuryGlobalSettings.settings().getLocalizedStringForKey("IsoTPSegmentString"), formatter.format(isothermTime()));  
   }
   
    
}
