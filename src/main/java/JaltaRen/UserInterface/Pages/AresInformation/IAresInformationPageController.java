package JaltaRen.UserInterface.Pages.AresInformation;

import JaltaRen.UserInterface.Shared.IBaseController;

import java.util.concurrent.Future;

/**
 * Interface for the controller for AresInformationPage.
 */
public interface IAresInformationPageController extends IBaseController<IAresInformationPage>
{    
    /**
     * Sends name, location and serial number on a background thread. The returned Future does not
     * report failure; errors go to the exception manager.
     */
    Future updateInstrumentInfoAsync( String name, String location, String serialNumber );
    
    /**
     * Getter for maximum instrument name length.
     * @return maximum instrument name length.
     */
    int getMaximumNameLength();
    
    /**
     * Getter for maximum instrument location length.
     * @return maximum instrument location length.
     */
    int getMaximumLocationLength();
    
    /**
     * Getter for maximum instrument serial number length.
     * @return maximum instrument serial number length.
     */
    int getMaximumSerialNumberLength();
}
