package JaltaRen.UserInterface.Dialogs.AresMessageBox;

import JaltaRen.Services.AresLink.IAresLinkWrapper;
import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.IDialogManager;
import JaltaRen.UserInterface.Dialogs.DialogManager.PopupModeEnum;
import JaltaRen.UserInterface.Dialogs.Shared.AresBaseDialogController;
import JaltaRen.UserInterface.Dialogs.Shared.DesiredButton;
import JaltaRen.UserInterface.Dialogs.Shared.DialogResultEnum;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller for one popup request. It shows the request, then sends the chosen button back over
 * the link and asks the dialog manager to close it.
 */
public final class AresMessageBoxDialogController extends AresBaseDialogController<IAresMessageBoxDialog>
        implements IAresMessageBoxDialogController {

    ///  <summary> 
    ///  The executor service runs async tasks on background threads. 
    ///  </summary>
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Its id is used both in the reply and when closing the dialog.
     */
    private final PopupRequest popupRequest;

    ///  <summary> 
    ///  A Map of <see cref="string"/> prompts for each <see cref="DialogResultEnum"/> . 
    ///  </summary> 
    /// 
    ///  <remarks> 
    ///  Only en-US prompts are available. 
    ///  </remarks>
    public final static ImmutableMap<DialogResultEnum, String> EN_BUTTON_PROMPT_MAP;
    static {
        // The builder throws on a duplicate key, so each result type can appear only once. These
        // prompts differ from the view's fallback map; for example, None is "None" here and ""
        // there.
        ImmutableMap.Builder<DialogResultEnum, String> builder = ImmutableMap.builder();
        builder.put(DialogResultEnum.Abort, "Abort");
        builder.put(DialogResultEnum.Cancel, "Cancel");
        builder.put(DialogResultEnum.Close, "Close");
        builder.put(DialogResultEnum.DoNotShowAgain, "Don't Show Again");
        builder.put(DialogResultEnum.Ignore, "Ignore");
        builder.put(DialogResultEnum.MessageBoxSpecialCase, "Special Case");
        builder.put(DialogResultEnum.No, "No");
        builder.put(DialogResultEnum.None, "None");
        builder.put(DialogResultEnum.OK, "Ok");
        builder.put(DialogResultEnum.Retry, "Retry");
        builder.put(DialogResultEnum.Yes, "Yes");
        EN_BUTTON_PROMPT_MAP = builder.build();
    }

    ///  <summary> 
    ///  Initializes a new instance of the <see cref="AresMessageBoxDialogController"/> class. 
    ///  </summary>
    ///  <param name="popupRequest">The initial popup request to display.</param>
    ///  <param name="aresLink">The associated ARES-Link.</param>
    ///  <param name="instrument">The primary instrument.</param>
    ///  <param name="dialogManager">The dialog manager.</param>
    ///  <param name="exceptionManager">The exception manager</param>
    ///  <param name="logger">An associated ILogger instance.</param>
    public AresMessageBoxDialogController(
            PopupRequest popupRequest,
            IAresLinkWrapper aresLink,
            IAresInstrument instrument,
            IDialogManager dialogManager,
            IExceptionManager exceptionManager,
            ILogger logger) {
        super(aresLink, instrument, dialogManager, exceptionManager, logger);
        this.popupRequest = ArgumentHelper.throwIfNull(popupRequest, "popupRequest");
    }

    ///  <summary>
    ///  Gets the controller ready for displaying.
    ///  </summary>
    ///  <remarks>Implements <see cref="IAresBaseDialogController"/>.</remarks>
    @Override
    public void getReadyForDisplay() {
        // Failures are logged and not rethrown. The page is re-enabled in every case.
        try {
            // disable the page until the dialog has been shown
            this.getView().setPageEnabled(false);

            final PopupModeEnum mode = this.popupRequest.getMode();
            final String title = this.popupRequest.getTitle();
            final String message = this.popupRequest.getPrompt();

            // Throws if the request or its button set is null; the exception is caught and logged
            // below.
            final ImmutableList<DesiredButton> buttons = buildButtons(this.popupRequest);

            this.getView().showDialog(mode, title, message, buttons);

        } catch (Exception ex) {
            this.getLogger().error("getReadyForDisplay() of AresAlertDialogController failed", ex);
        } finally {
            // Re-enable the page
            this.getView().setPageEnabled(true);
        }
    }

    ///  <summary> 
    ///  Build buttons based on a popup request. 
    ///  </summary>
    ///  <param name="popupRequest">The popup request</param>
    ///  <returns>Returns a <see cref="ImmutableList{DesiredButton}"/> that should be displayed on the dialog.</returns>
    public static ImmutableList<DesiredButton> buildButtons(PopupRequest popupRequest) {
        // A null button set from the request makes the switch throw NullPointerException.
        ArgumentHelper.throwIfNull(popupRequest, "popupRequest");

        ArrayList<DesiredButton> desiredButtons = new ArrayList<DesiredButton>();

        // Want these buttons listed to most positive to most negative 
        switch (popupRequest.getButtons()) {
            case Ok:
                desiredButtons.add(buildButton(DialogResultEnum.OK));
                break;

            case OkCancel:
                desiredButtons.add(buildButton(DialogResultEnum.OK));
                desiredButtons.add(buildButton(DialogResultEnum.Cancel));
                break;

            case AbortRetryIgnore:
                desiredButtons.add(buildButton(DialogResultEnum.Abort));
                desiredButtons.add(buildButton(DialogResultEnum.Retry));
                desiredButtons.add(buildButton(DialogResultEnum.Ignore));
                break;

            case YesNoCancel:
                desiredButtons.add(buildButton(DialogResultEnum.Yes));
                desiredButtons.add(buildButton(DialogResultEnum.No));
                desiredButtons.add(buildButton(DialogResultEnum.Cancel));
                break;

            case YesNo:
                desiredButtons.add(buildButton(DialogResultEnum.Yes));
                desiredButtons.add(buildButton(DialogResultEnum.No));
                break;

            case RetryCancel:
                desiredButtons.add(buildButton(DialogResultEnum.Retry));
                desiredButtons.add(buildButton(DialogResultEnum.Cancel));
                break;

            // Produces three buttons: Yes, No and Don't Show Again.
            case YesDoNotShowAgain:
                desiredButtons.add(buildButton(DialogResultEnum.Yes));
                desiredButtons.add(buildButton(DialogResultEnum.No));
                desiredButtons.add(buildButton(DialogResultEnum.DoNotShowAgain));
                break;

            // Any button set not listed above gets a single Close button.
            default:
                desiredButtons.add(buildButton(DialogResultEnum.Close));
                break;
        }

        return ImmutableList.copyOf(desiredButtons);
    }

    ///  <summary> 
    ///  Create a button to place on the user interface. 
    ///  </summary>
    ///  <param name="buttonType">The associated <see cref="DialogResultEnum"/> button type</param>
    ///  <returns>Returns an initialized <see cref="DesiredButton"/>. </returns>
    public static DesiredButton buildButton(DialogResultEnum buttonType) {
        // Always uses the US locale, so prompts come from EN_BUTTON_PROMPT_MAP.
        return new DesiredButton(buttonType, getButtonPrompt(buttonType, Locale.US));
    }

    ///  <summary> 
    ///  Return the prompt for a button. 
    ///  </summary>
    ///  <param name="buttonType">A <see cref="DialogResultEnum"/> button type.</param>
    ///  <param name="locale">The desired locale.</param>
    ///  <returns>
    ///  Returns a <see cref="string"/> that describes the given button type. 
    ///  </returns>
    ///  <remarks> 
    ///  The en-US prompt is returned for every locale. 
    ///  </remarks>
    public static String getButtonPrompt(DialogResultEnum buttonType, Locale locale) {
        // The locale argument is ignored. Returns null for a type with no entry.
        return EN_BUTTON_PROMPT_MAP.get(buttonType);
    }

    ///  <summary> 
    ///  Reply to the popup command with the button action. 
    ///  </summary>
    ///  <param name="buttonAction">The action the user selected while viewing the message box.</param>
    ///  <returns>Returns a <see cref="Future"/>. </returns>
    @Override
    public Future replyToPopupCommandAsync(final DialogResultEnum buttonAction) {
        // Disabled on the calling thread before the task is queued. It is re-enabled by the worker
        // in finally.
        this.getView().setPageEnabled(false);
        // Uses a static cached pool shared by all controllers. Exceptions are handled inside the
        // task, so the Future completes normally even when the reply fails.
        return this.executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    AresMessageBoxDialogController.this.getLogger().info("Reply to Action/Message box alert with action as %s", buttonAction);
                    // The reply is the enum's value formatted as a string, with an empty third
                    // argument.
                    getAresLink().setReplyToPopupCommandAsync(
                            popupRequest.getId(),
                            String.format("%s", buttonAction.getValue()), "");

                    // Runs only when the reply call returned without throwing. Otherwise, closing
                    // is skipped and the exception goes to the exception manager.
                    AresMessageBoxDialogController.this.getDialogManager().closeDialogAsync(popupRequest.getId());
                } catch (Exception ex) {
                    getExceptionManager().handleException(ex);
                }
                finally {
                    AresMessageBoxDialogController.this.getLogger().info("Set reply to popup completed");
                    AresMessageBoxDialogController.this.getView().setPageEnabled(true);
                }
            }
        });
    }

    private volatile boolean closed = false;
    private volatile boolean isClosing = false;

    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Only marks the controller closed; the static executor keeps running. Repeated calls
        // return without effect.
        synchronized (this.synchronizer) {

            if (this.closed || this.isClosing) {
                return;
            }

            this.isClosing = true;

            this.closed = true;
            this.isClosing = false;
        }
    }
}
