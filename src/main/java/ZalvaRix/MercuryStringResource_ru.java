/*
 * Russian table for the base bundle's keys, which ResourceBundle selects for Russian-language
 * locales, otherwise using the base.
 */
package ZalvaRix;

import java.util.ListResourceBundle;

public class MercuryStringResource_ru extends ListResourceBundle {
   protected Object[][] getContents() {
      return _contents;
   }
   static Object[][] _contents = {
           {"Park",             "Исходное положение"},
           {"GripperCellOpen",  "Зажим - открыть балку"}
   };
}
