/*
 * Japanese table for the base bundle's keys, which ResourceBundle selects for Japanese locales.
 */
package ZalvaRix;

import java.util.ListResourceBundle;

public class MercuryStringResource_ja extends ListResourceBundle {
   protected Object[][] getContents() {
      return _contents;
   }
   static Object[][] _contents = {
           {"Park",             "パーク"},
           {"GripperCellOpen",  "グリッパービーム開"}
   };
}
