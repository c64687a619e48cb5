/*
 * Contract for the temperature page view. The controller switches it between layouts (APS, FCO, no
 * heater, or a test layout chosen by heater key). It also reports status text for each heater key
 * and sets the displayed set value and unit as strings.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

import JaltaRen.UserInterface.Components.IAresControlBasePage;

public interface IAresTemperaturePage
       extends IAresControlBasePage<IAresTemperaturePageController>
{
    public void setApsLayout(Boolean isExpanded, Boolean isEnabled);
    
    /**
     * Takes its cooling system and fill hardware as this package's enums; every other argument is
     * a nullable Boolean flag.
     */
    public void setFcoLayout(Boolean isExpanded, Boolean isEnabled, FcoCoolingSystemsEnum coolingSystem, FcoAttachedCoolingSystemEnum fillHardwareType, Boolean canFillLn2, Boolean canFillChiller );
    
    public void setNoHeaterLayout();
    
    public void setTestLayout(String heaterKey);
    
    /**
     * The heater key selects which temperature system's status text is replaced.
     */
    public void updateTempSystemStatus(String heaterKey, String status);
    
    public void setTemperatureSetValue(String val);
    public void setTemperatureSetUnit(String unit2);
    
    public void enableLn2Fill(boolean enable0);
    
    public void enableChillerFill(boolean enable0);        
}
