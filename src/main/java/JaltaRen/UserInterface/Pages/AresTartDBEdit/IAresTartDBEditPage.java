/*
 * Display side of the keyed database edit page; it takes a key, a value and an index as strings,
 * on top of the base page members it inherits.
 */
package JaltaRen.UserInterface.Pages.AresTartDBEdit;

import JaltaRen.UserInterface.Components.IAresBasePage;

public interface IAresTartDBEditPage
            extends IAresBasePage<IAresTartDBEditPageController>
{
    public void setKey(String key);
    public void setValue(String value);
    public void setIndex(String index);
}
