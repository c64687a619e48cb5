package JaltaRen.UserInterface.Pages.AresStatusList;

import JaltaRen.UserInterface.Components.IAresBasePage;

import java.util.ArrayList;

/**
 * Defines a view that displays a list of statuses
 */
public interface IAresStatusListPage extends IAresBasePage<IAresStatusListPageController> {
	
    /**
     * Initialize list of temperatures
     * @param temperatureList
     */
    void initializeTemperatures(ArrayList<String> temperatureList);
    
    /**
     * Initialize list of pressures
     * @param pressureList
     */    
    void initializePressures(ArrayList<String> pressureList);
    
    /**
     * Set the temperature value
     * @param temperatureName
     * @param value
     */
    void setTemperatureValue(String temperatureName, Float value);  
    
    /**
     * Set the pressure value
     * @param pressureName
     * @param value
     */    
    void setPressureValue(String pressureName, Float value);
}
