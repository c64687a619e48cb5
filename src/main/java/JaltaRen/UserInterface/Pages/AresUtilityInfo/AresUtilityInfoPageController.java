/*
 * Prepares the firmware versions page and keeps it current. getReadyForDisplay fetches all
 * component statuses and passes them to the view's initialize. It then subscribes a handler that
 * forwards each later status change to the view, and asks the instrument to push current statuses
 * through that same handler. close unsubscribes the handler once.
 */
package JaltaRen.UserInterface.Pages.AresUtilityInfo;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Shared.Constants.Constants;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableMap;

public final class AresUtilityInfoPageController extends BaseController<IAresUtilityInfoPage> implements IAresUtilityInfoPageController{
  private final ILogger logger;
  /**
   * Kept in a field so the same instance can be added in getReadyForDisplay and removed in close.
   */
  private final IEventHandler<IAresInstrument, FirmwareComponentStatus> firmwareCompomnentStatusChangedEventHandler;

  public AresUtilityInfoPageController(
    IAresLinkWrapper aresLink,
    IAresInstrument instrument,
    IExceptionManager exceptionManager,
    final ILogger logger){
    super(aresLink, instrument, exceptionManager);

    this.logger = ArgumentHelper.throwIfNull(logger, "logger");

    firmwareCompomnentStatusChangedEventHandler = new IEventHandler<IAresInstrument, FirmwareComponentStatus>() {
      @Override
      public void handleEvent(IAresInstrument source, FirmwareComponentStatus firmwareComponentStatus){
        try
        {
          getView().updateFirmwareComponentStatus(firmwareComponentStatus);
        }
        catch(Exception ex){
          // Errors from the view are logged and swallowed here, so one failed update does not
          // propagate out of handleEvent.
          logger.error(ex);
        }
      }
    };
  }

  @Override
  public void getReadyForDisplay(){
    try
    {
      logger.info("Entering");

      //disable the page before we get started
      getView().setPageEnabled(false);

      //Passing control for the page to initialize
      ImmutableMap<Constants.FirmwareComponentId, FirmwareComponentStatus> firmwareVersionMap = getInstrument().getFirmwareComponentStatusesAsync(60 * 1000).get();
      // get() blocks this call until the status future, requested with the argument 60 * 1000 =
      // 60000, completes or throws.
      getView().initialize(firmwareVersionMap);

      // Subscribing only after initialize means any change delivered here already has a panel in
      // the view's map.
      getInstrument().getFirmwareCompomnentStatusChanged().addEventHandler(firmwareCompomnentStatusChangedEventHandler);

      //Passing control for the page to update the status for any available subsystems
      getInstrument().forceFirmwareComponentStatusUpdate(firmwareCompomnentStatusChangedEventHandler);
    }
    catch (Exception ex)
    {
      // Any failure, including one from get(), is logged and handed to the exception manager
      // rather than rethrown.
      logger.error(ex);

      //Passing control to the exception manager for handling
      getExceptionManager().handleException(ex);
    }
    finally
    {
      logger.info("Exiting");
      // In finally, so the page is re-enabled on both success and failure.
      getView().setPageEnabled(true);
    }
  }

  private volatile boolean closed = false;
  private volatile boolean isClosing = false;
  private final Object synchronizer = new Object();

  @Override
  public void close()throws Exception{
    synchronized(synchronizer)
    {
      //If we've already closed, or we're in the process of closing, we're done
      if (closed || isClosing)
      {
        return;
      }

      isClosing = true;

      try
      {
        getInstrument().getFirmwareCompomnentStatusChanged().removeEventHandler(firmwareCompomnentStatusChangedEventHandler);
      }
      finally
      {
        // Marked closed even if removal throws, so close never runs the removal twice.
        closed = true;
        isClosing = false;
      }
    }
  }
}
