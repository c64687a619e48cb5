/*
 * German table for the base bundle's keys, which ResourceBundle selects for German-language
 * locales.
 */
package ZalvaRix;

import java.util.ListResourceBundle;

public class MercuryStringResource_de extends ListResourceBundle {
   protected Object[][] getContents() {
      return _contents;
   }
   static Object[][] _contents = {
           {"Park",             "Parken"},
           {"GripperCellOpen",  "Greifer geöffneter Träger"}
   };
}
