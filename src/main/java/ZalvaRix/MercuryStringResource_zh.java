/*
 * Chinese table for the base bundle's keys, which ResourceBundle selects for Chinese-language
 * locales.
 */
package ZalvaRix;

import java.util.ListResourceBundle;

public class MercuryStringResource_zh extends ListResourceBundle {
   protected Object[][] getContents() {
      return _contents;
   }
   static Object[][] _contents = {
           {"Park",             "停靠"},
           {"GripperCellOpen",  "夹持器打开天平梁"}
   };
}
