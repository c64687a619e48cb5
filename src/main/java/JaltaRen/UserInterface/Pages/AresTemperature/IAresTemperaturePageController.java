/*
 * Commands the temperature page sends onward, each returning a Future for work done in the
 * background. Temperatures are nullable Float values, in degrees Celsius as the first parameter's
 * name states, and the two on/off setters take plain booleans.
 */
package JaltaRen.UserInterface.Pages.AresTemperature;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresTemperaturePageController 
        extends IBaseController<IAresTemperaturePage>
{
    // Temperature control
    Future setTargetTemperatureAsync(Float temperatureDegreesC);
    Future setFcoCoolingSystemAsync(FcoCoolingSystemsEnum coolingSystem, Float temperatureDegreesC);
    Future toggleTemperatureSystemEnableAsync(Float temperature);
    Future setChillerEnableAsync(boolean chillerOn);
    Future setEnableFcoLightAsync(boolean lightOn);
}
