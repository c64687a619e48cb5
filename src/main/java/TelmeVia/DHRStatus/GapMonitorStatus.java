/*
 * Maps the gap monitor's numeric state to a named constant by ordinal position, so the declaration
 * order of the constants defines codes 0 to 5.
 */
package TelmeVia.DHRStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

public enum GapMonitorStatus 
{
   IDLE("GapMonitroIdle"),
   GAP_VALUE("GapMonitorGapValue"),
   NORMAL_FORCE_VALUE("GapMonitorNormalForceValue"),
   NORMAL_FORCE_VALUE_LIMIT("GapMonitorNormalForceValueLimit"),
   NORMAL_FORCE_PRELOAD_IN_PROGRESS("GapMonitorNormalForcePreloadInProgress"),
   TRYING_TO_REDUCE_EX_NORMAL_FORCE("GapMonitorTryingToReduceNormalForce"),
   UNKNOWN("Unknown");

   /**
    * Only a localization key is stored; there is no numeric code apart from the ordinal.
    */
   private final String key;

   GapMonitorStatus(String key)
   {
      this.key = key;
   }
   
   public String getLocalizedStringKey() 
   {
      return key;
   }
   
   public static GapMonitorStatus getEnumValue(int value) 
   {
     GapMonitorStatus returnValue = UNKNOWN;

      // The bound counts UNKNOWN too, so 6 returns UNKNOWN silently; negative or larger codes are
      // logged first.
      if (value >= 0 && value < GapMonitorStatus.values().length)
      {
         returnValue = GapMonitorStatus.values() [value];
      }
      else
      {
         String errStr = String.format("GapMonitorStatus invalid value: %d", value);
         Logger.getLogger("DefaultLogger").log(Level.WARNING, errStr);

         returnValue = UNKNOWN;
      }

   	return returnValue;
    }
}
