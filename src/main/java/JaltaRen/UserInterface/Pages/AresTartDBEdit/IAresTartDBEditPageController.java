/*
 * Operations the database edit view can invoke, each returning a Future for background work;
 * monitorDatabaseAsync starts polling when its flag is true and stops it when the flag is false.
 */
package JaltaRen.UserInterface.Pages.AresTartDBEdit;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

public interface IAresTartDBEditPageController
        extends IBaseController<IAresTartDBEditPage>
{
    Future writeTartDatabaseAsync(String tmpTartKey, String tmpTartValue);
    Future readTartDatabaseAsync(String tartKey);
    Future monitorDatabaseAsync(boolean monitoringEnabled, String tartKey);
}
