/*
 * Changes the font family across a component tree while keeping each component's own style and
 * size, and turns floats into display text. The float helper prints "---" for either infinity and
 * for the sentinel values in MercuryConstants, and formats every other value with a
 * caller-supplied String.format mask.
 */
package FendaDex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

public class MercuryUtils
{
    public static void changeFonts(Component component, String formName)     
    {         
        changeFontsHelper(component, formName);
    }

    private static void changeFontsHelper(Component component, String formName)     
    {         
        // Size and style come from the component's current font, so only the family changes.
        int fontSize = component.getFont().getSize();         
        int fontStyle = component.getFont().getStyle();  

        // set this component to the new font in the requested Language.         
        component.setFont(new java.awt.Font(formName, fontStyle, fontSize));   

        // if this component is a container then we must look at all of its children and             
        // change them also.                 
        if (component instanceof Container)
        {             
            Container container = (Container) component;             

            // The recursion reaches every descendant, so a call on a top-level window restyles the
            // whole tree.
            for (Component c : container.getComponents())
            {     
                changeFontsHelper(c, formName);                     
            }         
        }      
    }  
    
    public static String valueToString(float value, String mask)
    {
        String floatString = "";
        if (!isValidValue(value))
        {
            // Example: with mask "%.2f", 3.14159f becomes "3.14", while positive infinity becomes
            // "---".
            floatString = "---";
        }
        else
        {
            floatString = String.format(mask, value);
        }      
        
        return floatString;
    }
    
    public static boolean isValidValue(float value)
    {
        return 
                Float.POSITIVE_INFINITY != value &&
                Float.NEGATIVE_INFINITY != value &&
                MercuryConstants.SM_FLT_DNE != value &&
                MercuryConstants.SM_FLT_INF != value &&
                MercuryConstants.SM_FLT_MAX != value &&
                MercuryConstants.SM_FLT_NAN != value;
    }    
}
