/*
 * Three choices of attached cooling hardware, passed to IAresTemperaturePage.setFcoLayout as its
 * fill hardware type.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

public enum FcoAttachedCoolingSystemEnum
{
    None, LN2, ACS
}
