/*
 * Controller for the health page: it loads firmware component statuses from the instrument and
 * hands them to the view. It keeps the view current by subscribing to the instrument's
 * status-changed event. getReadyForDisplay builds the panels first and only then registers the
 * handler and requests a forced update. Clicking a component refetches all statuses and, for an
 * errored or warning component, shows an alert listing its error codes with their text. Closing
 * removes the event handler once.
 */
package JaltaRen.UserInterface.Pages.AresModuleState;

import static JaltaRen.Shared.Constants.Constants.FIRMWARE_COMPONENT_DISPLAY_NAME_MAP;

import FendaDex.MercuryAlert;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.ErrorCodeManager.IErrorCodeManager;
import JaltaRen.Services.Instrument.DataModels.FirmwareComponentStatus;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.Shared.Constants.Constants.FirmwareComponentId;
import JaltaRen.Shared.Constants.FirmwareComponentHealth;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Shared.BaseController;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

public final class AresModuleStatePageController
        extends BaseController<IAresModuleStatePage>
        implements IAresModuleStatePageController {

    private final IErrorCodeManager errorCodeManager;
    private final ILogger logger;
    /**
     * Kept as a field so the same instance added in getReadyForDisplay can be removed in close.
     */
    private final IEventHandler<IAresInstrument, FirmwareComponentStatus> firmwareCompomnentStatusChangedEventHandler;

    public AresModuleStatePageController(
            final IAresLinkWrapper aresLink,
            final IAresInstrument instrument,
            final IErrorCodeManager errorCodeManager,
            final IExceptionManager exceptionManager,
            final ILogger logger) {

        super(aresLink, instrument, exceptionManager);
        this.errorCodeManager = ArgumentHelper.throwIfNull(errorCodeManager, "errorCodeManager");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        this.firmwareCompomnentStatusChangedEventHandler
                = new IEventHandler<IAresInstrument, FirmwareComponentStatus>() {
                    @Override
                    public void handleEvent(
                            final IAresInstrument source,
                            final FirmwareComponentStatus firmwareComponentStatus) {

                        // Exceptions from the view are logged here, so they are not thrown back to
                        // the instrument that raised the event.
                        try {
                            getView().setFirmwareComponentHealth(firmwareComponentStatus);
                        }
                        catch (final Exception ex) {
                            logger.error(ex);
                        }
                    }
                };
    }

    @Override
    public void firmwareComponentSelected(FirmwareComponentId firmwareComponentId) {

        try {
            // Blocks on get() until the instrument returns the full status map, so the alert uses
            // freshly fetched statuses.
            final ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> firmwareStatusMap =
                    getInstrument().getFirmwareComponentStatusesAsync(60000).get();

            final FirmwareComponentStatus firmwareComponentStatus = firmwareStatusMap.get(firmwareComponentId);

            // An id missing from the map yields null above, and the getHealth call then throws,
            // which the catch below only logs.
            if (firmwareComponentStatus.getHealth() != FirmwareComponentHealth.Errored
                    && firmwareComponentStatus.getHealth() != FirmwareComponentHealth.Warning) {

                // Any other health state shows nothing.
                return;
            }

            final ImmutableList<Integer> errorCodes = firmwareComponentStatus.getErrorCodes();

            final String title = getName(firmwareComponentId);
            final String headerText = "Runtime status:";

            final String message = formatErrors(
                    headerText,
                    errorCodes,
                    errorCodeManager,
                    "Description not found");

            // The alert goes through the app reached from the instrument, as an OK-only info box
            // titled with the component's display name.
            getInstrument()
                    .app()
                    .alert(
                            MercuryAlert.MercuryAlertType.OK,
                            MercuryAlert.MercuryAlertProperty.INFO,
                            title, message);
        }
        catch (final Exception ex) {
            // Any failure, including a failed or interrupted future, is logged and shows no alert.
            logger.error(ex);
        }
    }

    /**
     * Builds multi-line text: an optional header line, then one line per error code in list order,
     * each ending in a newline. An empty list gives just the header line, or an empty string.
     */
    public static String formatErrors(
            final String headerText,
            final ImmutableList<Integer> errorCodes,
            final IErrorCodeManager errorCodeManager,
            final String missingCodeMessage) {

        final StringBuilder stringBuilder = new StringBuilder();

        // A null, empty or whitespace-only header adds no line.
        if (headerText != null
                && !headerText.trim().isEmpty()) {
            stringBuilder.append(headerText).append("\n");
        }

        for (final Integer errorCode : errorCodes) {

            final String errorMessage;

            // Codes the manager does not know get missingCodeMessage in place of their text.
            if (!errorCodeManager.containsErrorCode(errorCode)) {
                errorMessage = missingCodeMessage;
            }
            else {
                errorMessage = errorCodeManager.getErrorText(errorCode);
            }

            // Uppercase hex padded to four digits: 26 becomes 0x001A and 4660 becomes 0x1234,
            // while values above 0xFFFF print more digits.
            final String errorCodeText = String.format("0x%1$04X", errorCode);
            final String text = String.format("%s %s\n", errorCodeText, errorMessage);

            stringBuilder.append(text);
        }

        return stringBuilder.toString();
    }

    /**
     * Same display-name lookup as the page's getName; here it supplies the alert title.
     */
    public static String getName(FirmwareComponentId firmwareComponentId) {
        return FIRMWARE_COMPONENT_DISPLAY_NAME_MAP.get(firmwareComponentId);
    }

    @Override
    public void getReadyForDisplay() {
        try {

            logger.info("Entering");
            // The page is disabled during the blocking fetch and re-enabled in finally, even when
            // loading fails.
            getView().setPageEnabled(false);
            final ImmutableMap<FirmwareComponentId, FirmwareComponentStatus> firmwareStatusMap =
                    getInstrument().getFirmwareComponentStatusesAsync(60000).get();

            // The view builds its panel map before the handler is added, so status events find
            // panels in place.
            getView().initialize(firmwareStatusMap);
            getInstrument().getFirmwareCompomnentStatusChanged().addEventHandler(this.firmwareCompomnentStatusChangedEventHandler);
            // Passes the handler to forceFirmwareComponentStatusUpdate so current health can reach
            // the new panels without waiting for a change.
            getInstrument().forceFirmwareComponentStatusUpdate(this.firmwareCompomnentStatusChangedEventHandler);

        } catch (final Exception ex) {
            logger.error(ex);
            // Failures are logged and also passed to the exception manager.
            getExceptionManager().handleException(ex);
        }
        finally {
            logger.info("Exiting");
            getView().setPageEnabled(true);
        }
    }

    //region Implementation of java.io.closable

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Synchronizer used to ensure an
     * instance is closed only once.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // The lock and flags limit handler removal to one run; closed is set in finally, so a
            // failed removal is not retried.
            if (closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                getInstrument().getFirmwareCompomnentStatusChanged().removeEventHandler(this.firmwareCompomnentStatusChangedEventHandler);
            }
            finally {
                closed = true;
                isClosing = false;
            }
        }
    }
    //endregion
}
