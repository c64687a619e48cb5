/*
 * Default string table for ListResourceBundle lookup; localized bundles fall back here for keys
 * they lack.
 */
package ZalvaRix;

import java.util.ListResourceBundle;

public class MercuryStringResource extends ListResourceBundle {
   protected Object[][] getContents() {
      return _contents;
   }
   static Object[][] _contents = {
           {"Park",             "Park"},
           {"GripperCellOpen",  "Gripper Open Beam"}
   };
}
