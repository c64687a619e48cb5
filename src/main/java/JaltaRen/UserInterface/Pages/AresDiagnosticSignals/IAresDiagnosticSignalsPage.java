/*
 * The calls the controller makes on the page: build panels from lists of signal names, then update
 * one temperature or pressure reading by name.
 */
package JaltaRen.UserInterface.Pages.AresDiagnosticSignals;

import JaltaRen.UserInterface.Components.IAresBasePage;

import java.util.ArrayList;

public interface IAresDiagnosticSignalsPage extends IAresBasePage<IAresDiagnosticSignalsPageController> {
	
	void initializeTemperatures(ArrayList<String> temperatureList); 
	
	void initializePressures(ArrayList<String> pressureList);
	
	void setTemperatureValue(String temperatureName,Float value);
	
	void setPressureValue(String pressureName,Float value);
}
