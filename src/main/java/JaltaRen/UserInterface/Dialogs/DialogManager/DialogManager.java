/*
 * Turns popup requests from the instrument into open dialogs and closes them again. The
 * constructor subscribes two handlers to the instrument's open and close events. An open request's
 * JSON is deserialized into PopupRequestDto, each field is checked and converted by its process
 * method in turn, and the resulting PopupRequest decides whether a message box, input or
 * sample-info dialog is launched. Each opened dialog is recorded with its request id and sequence
 * number in a list guarded by lockObject, and the close methods search that list, close the
 * controller and remove the entry on a shared thread pool. A request whose mode is None closes
 * every recorded dialog instead of opening one.
 */
package JaltaRen.UserInterface.Dialogs.DialogManager;

import JaltaRen.Services.Instrument.IAresInstrument;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInput.IAresInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialog;
import JaltaRen.UserInterface.Dialogs.AresInputSampleInfo.IAresSampleInfoInputDialogController;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialog;
import JaltaRen.UserInterface.Dialogs.AresMessageBox.IAresMessageBoxDialogController;
import JaltaRen.UserInterface.Dialogs.IDialogControllerFactory;
import JaltaRen.UserInterface.Dialogs.IDialogFactory;
import JaltaRen.UserInterface.Dialogs.Shared.DialogDataResponse;
import JaltaRen.UserInterface.Dialogs.Shared.DialogErrorCodes;
import JaltaRen.UserInterface.Dialogs.Shared.DialogErrorResponse;
import JaltaRen.UserInterface.Dialogs.Shared.DialogResultEnum;
import JaltaRen.UserInterface.Dialogs.Shared.IAresBaseDialogController;
import JaltaRen.UserInterface.Dialogs.Shared.InputModeEnum;
import JaltaRen.UserInterface.Dialogs.Shared.PopupRequest;

import Shared.ArgumentHelper;
import Shared.IEventHandler;
import Shared.IntegerHelper;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.TryParseResult;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Instances share one static thread pool, but each keeps its own list of open dialogs and its own
 * sequence counter.
 */
public class DialogManager implements IDialogManager
{
    /**
     * A cached pool creates threads as tasks arrive and reuses idle ones, so close tasks and
     * display preparation from every DialogManager run concurrently, with no ordering between
     * them.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    private final IDialogFactory dialogFactory;
    private final IDialogControllerFactory dialogControllerFactory;
    private final IAresInstrument aresInstrument;
    private final ILogger logger;
    /**
     * Each handler wraps one handle method and logs any exception it throws, so no exception
     * reaches the code that raised the event.
     */
    private final IEventHandler<IAresInstrument, String> popupOpenRequestHandler;
    private final IEventHandler<IAresInstrument, UUID> popupCloseRequestHandler;

    /**
     * Guards every read and write of openDialogs and of dialogRequestSequenceNumber; removeDialog
     * is handed the same object as a parameter.
     */
    private final Object lockObject = new Object();
    /**
     * Entries stay in the order they were added, so the last element is the most recently opened
     * dialog, which closeLastDialogAsync relies on.
     */
    private volatile ArrayList<OpenDialogEntry> openDialogs = new ArrayList<>();
    /**
     * Incremented only under lockObject, because ++ on a volatile is a separate read and write and
     * two concurrent events could otherwise get the same number; it starts at 0, so the first
     * request gets 1.
     */
    private volatile int dialogRequestSequenceNumber = 0;

    //================================================================================
    // ctor's:

    public DialogManager(final IDialogFactory dialogFactory,
                         final IDialogControllerFactory dialogControllerFactory,
                         final IAresInstrument aresInstrument,
                         final ILogger logger)
    {
        // Each dependency is checked for null before the event handlers below can use it.
        this.dialogFactory = ArgumentHelper.throwIfNull(dialogFactory, "dialogFactory");
        this.dialogControllerFactory = ArgumentHelper.throwIfNull(dialogControllerFactory, "dialogControllerFactory");
        this.aresInstrument = ArgumentHelper.throwIfNull(aresInstrument, "aresInstrument");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        this.popupOpenRequestHandler = new IEventHandler<IAresInstrument, String>()
        {
            @Override
            public void handleEvent(IAresInstrument sender, String json)
            {
                try
                {
                    // Runs on whatever thread raises the event, and may block there, since a
                    // None-mode request waits for the close-all task to finish.
                    handlePopupOpenRequest(json);
                }
                catch (Exception ex)
                {
                    // Logged and not rethrown, so the event's caller never sees the failure.
                    logger.error(ex);
                }
            }
        };

        this.popupCloseRequestHandler = new IEventHandler<IAresInstrument, UUID>()
        {
            @Override
            public void handleEvent(IAresInstrument sender, UUID id)
            {
                try
                {
                    // Blocks until the close task on the pool finishes; an exception inside that
                    // task arrives wrapped in ExecutionException and is logged below.
                    handlePopupCloseRequest(id);
                }
                catch (Exception ex)
                {
                    logger.error(ex);
                }
            }
        };

        // Registration comes after every field is assigned, so an event delivered right away finds
        // the factories, logger and both handlers in place.
        this.aresInstrument.getPopupOpenRequested().addEventHandler(popupOpenRequestHandler);
        this.aresInstrument.getPopupCloseRequested().addEventHandler(popupCloseRequestHandler);
    }

    //================================================================================
    // Event Handlers:

    public void handlePopupOpenRequest(final String json)
    {
        // The raw JSON is logged before any check, so even a rejected request leaves its text in
        // the log.
        logger.info("json: %s", json);
        // Null and empty input are rejected with an error log before a sequence number is taken,
        // so they consume none.
        if (null == json)
        {
            logger.error("json is null");
            return;
        }

        if (json.isEmpty())
        {
            logger.error("json is empty");
            return;
        }

        // Random id that becomes the dialog's key; closeDialogAsync finds entries by comparing
        // against this value.
        final UUID requestId = UUID.randomUUID();
        int sequenceNumber;

        // The number is taken before deserialization and validation, so a request that later fails
        // still consumes one: if request 1 has unparseable JSON, the next valid request is
        // numbered 2.
        synchronized(lockObject)
        {
            sequenceNumber = ++dialogRequestSequenceNumber;
        }

        // A null result is logged and ends handling, with nothing opened or recorded.
        final PopupRequestDto popupRequestDto = JsonHelper.deserialize(json, PopupRequestDto.class);
        if (null == popupRequestDto)
        {
            logger.error("Could not deserialize the jasn: '%s'", json);
            return;
        }

        // A failed validation carries an error code and detail, such as InvalidFormat or
        // OutOfRange from the numeric parsers; it is logged and the request is dropped.
        final DialogDataResponse<PopupRequest> popupRequestResponse = createRequestFromDto(popupRequestDto, requestId, sequenceNumber, logger);
        if (!popupRequestResponse.getOk())
        {
            logger.error("Error Code: '%s', Error Message: '%s'", popupRequestResponse.getError().getCode(), popupRequestResponse.getError().getDetail());
            return;
        }

        final PopupRequest popupRequest = popupRequestResponse.getData();
        // Mode None means close rather than open: every recorded dialog is closed, this thread
        // waits for that task, and nothing is added to the list.
        if (popupRequest.getMode() == PopupModeEnum.None)
        {
            try
            {
                final DialogErrorResponse response = closeAllDialogsAsync().get();
            }
            catch (Exception ex)
            {
                logger.error(ex);
            }

            return;
        }

        IAresBaseDialogController controller;
        // Generic, Action and Critical share one launch path; the whole request is passed to the
        // controller factory, so the specific type still reaches the dialog.
        switch (popupRequest.getType())
        {
            case Generic:
            case Action:
            case Critical:
                controller = launchMessageBoxDialog(popupRequest);
                break;
            case Input:
                controller = launchInputDialog(popupRequest);
                break;
            case SampleInfoInput:
                controller = launchInputSampleInfoDialog(popupRequest);
                break;
            default:
                controller = null;
                break;
        }

        // The entry is added only after the launch method returns, while display preparation may
        // already be running on the pool, so a dialog can be getting ready before it is in the
        // list.
        final OpenDialogEntry openDialogEntry = new OpenDialogEntry(requestId, sequenceNumber, popupRequest, controller);
        synchronized(lockObject)
        {
            openDialogs.add(openDialogEntry);
        }
    }

    /**
     * Waits for closeDialogAsync to finish; an id that matches no entry still completes normally.
     */
    public void handlePopupCloseRequest(final UUID id) throws InterruptedException, ExecutionException
    {
        final Future<DialogErrorResponse> future = closeDialogAsync(id);
        final DialogErrorResponse response = future.get();
    }

    //================================================================================
    // Methods:

    @Override
    public Future<DialogErrorResponse> closeAllDialogsAsync()
    {
        // The task copies the list under the lock and then closes each controller outside it, so
        // closeDialog never runs while lockObject is held; dialogs added after the copy is taken
        // stay open.
        return executorService.submit(new Callable<DialogErrorResponse>() {
            @Override
            public DialogErrorResponse call() throws Exception
            {
                final ImmutableList<OpenDialogEntry> openDialogs;
                synchronized(lockObject)
                {
                    // An empty list yields an empty snapshot, so the task returns SUCCESS having
                    // closed nothing.
                    if (null == DialogManager.this.openDialogs || DialogManager.this.openDialogs.isEmpty())
                    {
                        openDialogs = ImmutableList.of();
                    }
                    else
                    {
                        openDialogs = ImmutableList.copyOf(DialogManager.this.openDialogs);
                    }
                }

                for (final OpenDialogEntry entry : openDialogs)
                {
                    // Each dialog is closed before its entry is removed, and removal takes the
                    // lock again for every entry.
                    entry.getDialogController().closeDialog();
                    removeDialog(lockObject, DialogManager.this.openDialogs, entry);
                }

                return DialogErrorResponse.SUCCESS;
            }
        });
    }

    @Override
    public Future<DialogErrorResponse> closeLastDialogAsync()
    {
        // Closes only the most recently added entry; with an empty list it returns SUCCESS without
        // closing anything.
        return executorService.submit(new Callable<DialogErrorResponse>() {
            @Override
            public DialogErrorResponse call() throws Exception
            {
                OpenDialogEntry lastOpenedEntry;
                synchronized(lockObject)
                {
                    if (null == DialogManager.this.openDialogs || DialogManager.this.openDialogs.isEmpty())
                    {
                        lastOpenedEntry = null;
                    }
                    else
                    {
                        // Example: with three entries the index is 2, which is the last one added.
                        final int index = DialogManager.this.openDialogs.size() - 1;
                        lastOpenedEntry = DialogManager.this.openDialogs.get(index);
                    }
                }

                if (null != lastOpenedEntry)
                {
                    // The entry is read under the lock but closed after releasing it; if another
                    // task removes it in between, removeDialog simply finds nothing to remove.
                    lastOpenedEntry.getDialogController().closeDialog();
                    removeDialog(lockObject, DialogManager.this.openDialogs, lastOpenedEntry);
                }

                return DialogErrorResponse.SUCCESS;
            }
        });
    }

    @Override
    public Future<DialogErrorResponse> closeDialogAsync(final UUID id)
    {
        // Scans the list under the lock for the first entry whose id equals the given UUID; those
        // ids are the random requestIds created in handlePopupOpenRequest.
        return executorService.submit(new Callable<DialogErrorResponse>() {
            @Override
            public DialogErrorResponse call() throws Exception
            {
                OpenDialogEntry entryToClose = null;
                synchronized(lockObject)
                {
                    for (final OpenDialogEntry entry : DialogManager.this.openDialogs)
                    {
                        if (entry.getId().equals(id))
                        {
                            entryToClose = entry;
                            break;
                        }
                    }
                }

                if (null != entryToClose)
                {
                    entryToClose.getDialogController().closeDialog();
                    removeDialog(lockObject, DialogManager.this.openDialogs, entryToClose);
                }

                // SUCCESS is returned whether or not a matching entry was found.
                return DialogErrorResponse.SUCCESS;
            }
        });
    }

    /**
     * Static, so it works on whatever lock and list it is given; the callers here pass this
     * instance's lockObject and openDialogs. ArrayList.remove drops the first element equal to
     * entry and leaves the list unchanged when none matches. Java monitors are reentrant, so
     * calling this while already holding the lock also works.
     */
    public static void removeDialog(final Object lockObject,
                                    final ArrayList<OpenDialogEntry> openDialogs,
                                    final OpenDialogEntry entry)
    {
        synchronized(lockObject)
        {
            // An empty list returns early, which has the same effect as remove finding no match.
            if (null == openDialogs || openDialogs.isEmpty())
            {
                return;
            }

            openDialogs.remove(entry);
        }
    }

    //================================================================================
    // Helpers:

    private IAresBaseDialogController launchMessageBoxDialog(final PopupRequest popupRequest)
    {
        // The controller is built first with this manager passed in, then the view from the
        // controller, and setView links them back; getReadyForDisplay runs later on the pool so
        // the event thread does not wait for it.
        final IAresMessageBoxDialogController controller = dialogControllerFactory.getAresMessageBoxDialogController(popupRequest, this);
        final IAresMessageBoxDialog dialog = dialogFactory.getAresMessageBoxDialog(controller);
        controller.setView(dialog);

        // The returned Future is not kept, so nothing here waits for or inspects the display
        // preparation.
        executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                controller.getReadyForDisplay();
            }
        });

        return controller;
    }

    private IAresBaseDialogController launchInputDialog(final PopupRequest popupRequest)
    {
        // Same wiring as the message box: controller, view built from the controller, setView,
        // then display preparation submitted to the pool.
        final IAresInputDialogController controller = dialogControllerFactory.getAresInputDialogController(popupRequest, this);
        final IAresInputDialog dialog = dialogFactory.getAresInputDialog(controller);
        controller.setView(dialog);

        executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                controller.getReadyForDisplay();
            }
        });

        return controller;
    }

    private IAresBaseDialogController launchInputSampleInfoDialog(final PopupRequest popupRequest)
    {
        // Same four steps again for the sample-info dialog; the controller is returned before
        // getReadyForDisplay has necessarily run.
        final IAresSampleInfoInputDialogController controller = dialogControllerFactory.getAresSampleInfoInputDialogController(popupRequest, this);
        final IAresSampleInfoInputDialog dialog = dialogFactory.getAresSampleInfoInputDialog(controller);
        controller.setView(dialog);

        executorService.submit(new Runnable() {
            @Override
            public void run()
            {
                controller.getReadyForDisplay();
            }
        });

        return controller;
    }

    /**
     * Runs the twelve DTO fields through their process methods in a fixed order and stops at the
     * first failure, returning that error in a new response, so later fields are never examined.
     * Example: DispTriosMsgButtons of "abc" yields InvalidFormat, and mode, type and the rest are
     * not parsed.
     */
    public static DialogDataResponse<PopupRequest> createRequestFromDto(final PopupRequestDto popupRequestDto,
                                                                        final UUID requestId,
                                                                        final int sequenceNumber,
                                                                        final ILogger logger)
    {
        // requestId and logger are checked here and again by every process method; sequenceNumber
        // is an int and needs no check.
        ArgumentHelper.throwIfNull(popupRequestDto, "popupRequestDto");
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        // The text fields cannot fail: their process methods only map null to an empty string.
        final DialogDataResponse<String> processPromptResponse = processPrompt(popupRequestDto.DispTriosMsgPrompt, requestId, sequenceNumber, logger);
        if (!processPromptResponse.getOk())
        {
            return new DialogDataResponse<>(processPromptResponse.getError());
        }
        final String prompt = processPromptResponse.getData();

        final DialogDataResponse<String> processTitleResponse = processTitle(popupRequestDto.DispTriosMsgTitle, requestId, sequenceNumber, logger);
        if (!processTitleResponse.getOk())
        {
            return new DialogDataResponse<>(processTitleResponse.getError());
        }
        final String title = processTitleResponse.getData();

        // Buttons, mode, type, input mode and state are the five numeric fields; each arrives as a
        // string and must parse to an integer that the matching enum accepts.
        final DialogDataResponse<AlertButtonsEnum> processButtonsResponse = processButtons(popupRequestDto.DispTriosMsgButtons, requestId, sequenceNumber, logger);
        if (!processButtonsResponse.getOk())
        {
            return new DialogDataResponse<>(processButtonsResponse.getError());
        }
        final AlertButtonsEnum buttons = processButtonsResponse.getData();

        final DialogDataResponse<PopupModeEnum> processModeResponse = processMode(popupRequestDto.DispTriosMsgMode, requestId, sequenceNumber, logger);
        if (!processModeResponse.getOk())
        {
            return new DialogDataResponse<>(processModeResponse.getError());
        }
        final PopupModeEnum mode = processModeResponse.getData();

        final DialogDataResponse<AlertTypeEnum> processTypeResponse = processType(popupRequestDto.DispTriosMsgAlertType, requestId, sequenceNumber, logger);
        if (!processTypeResponse.getOk())
        {
            return new DialogDataResponse<>(processTypeResponse.getError());
        }
        final AlertTypeEnum type = processTypeResponse.getData();

        final DialogDataResponse<InputModeEnum> processInputModeResponse = processInputMode(popupRequestDto.DispTriosMsgInputType, requestId, sequenceNumber, logger);
        if (!processInputModeResponse.getOk())
        {
            return new DialogDataResponse<>(processInputModeResponse.getError());
        }
        final InputModeEnum inputMode = processInputModeResponse.getData();

        final DialogDataResponse<DialogResultEnum> processStateResponse = processState(popupRequestDto.DispTriosMsgState, requestId, sequenceNumber, logger);
        if (!processStateResponse.getOk())
        {
            return new DialogDataResponse<>(processStateResponse.getError());
        }
        final DialogResultEnum state = processStateResponse.getData();

        final DialogDataResponse<String> processExistingTextResponse = processExistingText(popupRequestDto.DispTriosMsgExistingText, requestId, sequenceNumber, logger);
        if (!processExistingTextResponse.getOk())
        {
            return new DialogDataResponse<>(processExistingTextResponse.getError());
        }
        final String existingText = processExistingTextResponse.getData();

        final DialogDataResponse<String> processSampleNameResponse = processSampleName(popupRequestDto.DispTriosMsgSampleName, requestId, sequenceNumber, logger);
        if (!processSampleNameResponse.getOk())
        {
            return new DialogDataResponse<>(processSampleNameResponse.getError());
        }
        final String sampleName = processSampleNameResponse.getData();

        final DialogDataResponse<String> processOperatorResponse = processOperator(popupRequestDto.DispTriosMsgOpt, requestId, sequenceNumber, logger);
        if (!processOperatorResponse.getOk())
        {
            return new DialogDataResponse<>(processOperatorResponse.getError());
        }
        final String operator = processOperatorResponse.getData();

        final DialogDataResponse<String> processProjectResponse = processProject(popupRequestDto.DispTriosMsgProject, requestId, sequenceNumber, logger);
        if (!processProjectResponse.getOk())
        {
            return new DialogDataResponse<>(processProjectResponse.getError());
        }
        final String project = processProjectResponse.getData();

        final DialogDataResponse<String> processNotesResponse = processNotes(popupRequestDto.DispTriosMsgNotes, requestId, sequenceNumber, logger);
        if (!processNotesResponse.getOk())
        {
            return new DialogDataResponse<>(processNotesResponse.getError());
        }
        final String notes = processNotesResponse.getData();

        // Arguments must follow the PopupRequest constructor's parameter order; several
        // neighbouring arguments share the String type, so swapping two of them would still
        // compile.
        final PopupRequest popupRequest = new PopupRequest(
            requestId,
            sequenceNumber,
            prompt,
            title,
            buttons,
            mode,
            type,
            inputMode,
            state,
            existingText,
            sampleName,
            operator,
            project,
            notes);

        return new DialogDataResponse<PopupRequest>(popupRequest);
    }

    /**
     * sequenceNumber is not used here and the logger only has to be non-null; the result is the
     * prompt itself, or "" when it is null.
     */
    public static DialogDataResponse<String> processPrompt(final String dtoPrompt,
                                                           final UUID requestId,
                                                           final int sequenceNumber,
                                                           final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoPrompt ? "" : dtoPrompt);
    }

    /**
     * Same null-to-empty mapping as processPrompt, applied to the title.
     */
    public static DialogDataResponse<String> processTitle(final String dtoTitle,
                                                          final UUID requestId,
                                                          final int sequenceNumber,
                                                          final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoTitle ? "" : dtoTitle);
    }

    /**
     * Two-stage check: IntegerHelper.tryParse must succeed, otherwise the result is InvalidFormat;
     * then AlertButtonsEnum.isValidValue must accept the number, otherwise OutOfRange. Each
     * failure is logged as a warning with the request id and sequence number, and the same text
     * becomes the error detail.
     */
    public static DialogDataResponse<AlertButtonsEnum> processButtons(final String dtoButtons,
                                                                      final UUID requestId,
                                                                      final int sequenceNumber,
                                                                      final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        final TryParseResult<Integer> parseResult = IntegerHelper.tryParse(dtoButtons);
        if (!parseResult.getOk())
        {
            final String message = String.format(
                "dtoButtons: '%s' could not be parsed. Error Message: '%s', requestId: %s, sequenceNumber: %d",
                dtoButtons,
                parseResult.getErrorMessage(),
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.InvalidFormat, message);
        }

        final Integer parsedValue = parseResult.getValue();
        // Example: "7" parses to 7; if 7 is not a valid value, the result is OutOfRange with a
        // message beginning "parsedValue: 7 is not a valid value for AlertButtonsEnum".
        if (!AlertButtonsEnum.isValidValue(parsedValue))
        {
            final String message = String.format(
                "parsedValue: %d is not a valid value for AlertButtonsEnum, requestId: %s, sequenceNumber: %d",
                parsedValue,
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.OutOfRange, message);
        }

        return new DialogDataResponse<AlertButtonsEnum>(AlertButtonsEnum.fromValue(parsedValue));
    }

    /**
     * Same parse-then-range pattern for PopupModeEnum; a None value later makes
     * handlePopupOpenRequest close all dialogs instead of opening one.
     */
    public static DialogDataResponse<PopupModeEnum> processMode(final String dtoMode,
                                                                final UUID requestId,
                                                                final int sequenceNumber,
                                                                final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        final TryParseResult<Integer> parseResult = IntegerHelper.tryParse(dtoMode);
        if (!parseResult.getOk())
        {
            final String message = String.format(
                    "dtoMode: '%s' could not be parsed. Error Message: '%s', requestId: %s, sequenceNumber: %d",
                    dtoMode,
                    parseResult.getErrorMessage(),
                    requestId,
                    sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.InvalidFormat, message);
        }

        final Integer parsedValue = parseResult.getValue();
        if (!PopupModeEnum.isValidValue(parsedValue))
        {
            final String message = String.format(
                "parsedValue: %d is not a valid value for PopupModeEnum, requestId: %s, sequenceNumber: %d",
                parsedValue,
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.OutOfRange, message);
        }

        return new DialogDataResponse<PopupModeEnum>(PopupModeEnum.fromValue(parsedValue));
    }

    /**
     * Same pattern for AlertTypeEnum; the resulting type chooses which launch method
     * handlePopupOpenRequest calls.
     */
    public static DialogDataResponse<AlertTypeEnum> processType(final String dtoType,
                                                                final UUID requestId,
                                                                final int sequenceNumber,
                                                                final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        final TryParseResult<Integer> parseResult = IntegerHelper.tryParse(dtoType);
        if (!parseResult.getOk())
        {
            final String message = String.format(
                "dtoType: '%s' could not be parsed. Error Message: '%s', requestId: %s, sequenceNumber: %d",
                dtoType,
                parseResult.getErrorMessage(),
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.InvalidFormat, message);
        }

        final Integer parsedValue = parseResult.getValue();
        if (!AlertTypeEnum.isValidValue(parsedValue))
        {
            final String message = String.format(
                "parsedValue: %d is not a valid value for AlertTypeEnum, requestId: %s, sequenceNumber: %d",
                parsedValue,
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.OutOfRange, message);
        }

        return new DialogDataResponse<AlertTypeEnum>(AlertTypeEnum.fromValue(parsedValue));
    }

    /**
     * Same pattern for InputModeEnum, whose value is carried into the PopupRequest.
     */
    public static DialogDataResponse<InputModeEnum> processInputMode(final String dtoInputMode,
                                                                     final UUID requestId,
                                                                     final int sequenceNumber,
                                                                     final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        final TryParseResult<Integer> parseResult = IntegerHelper.tryParse(dtoInputMode);
        if (!parseResult.getOk())
        {
            final String message = String.format(
                "dtoInputMode: '%s' could not be parsed. Error Message: '%s', requestId: %s, sequenceNumber: %d",
                dtoInputMode,
                parseResult.getErrorMessage(),
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.InvalidFormat, message);
        }

        final Integer parsedValue = parseResult.getValue();
        if (!InputModeEnum.isValidValue(parsedValue))
        {
            final String message = String.format(
                    "parsedValue: %d is not a valid value for InputModeEnum, requestId: %s, sequenceNumber: %d",
                    parsedValue,
                    requestId,
                    sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.OutOfRange, message);
        }

        return new DialogDataResponse<InputModeEnum>(InputModeEnum.fromValue(parsedValue));
    }

    /**
     * Same pattern, converting the state field into a DialogResultEnum.
     */
    public static DialogDataResponse<DialogResultEnum> processState(final String dtoState,
                                                                    final UUID requestId,
                                                                    final int sequenceNumber,
                                                                    final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        final TryParseResult<Integer> parseResult = IntegerHelper.tryParse(dtoState);
        if (!parseResult.getOk())
        {
            final String message = String.format(
                "dtoState: '%s' could not be parsed. Error Message: '%s', requestId: %s, sequenceNumber: %d",
                dtoState,
                parseResult.getErrorMessage(),
                requestId,
                sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.InvalidFormat, message);
        }

        final Integer parsedValue = parseResult.getValue();
        if (!DialogResultEnum.isValidValue(parsedValue))
        {
            final String message = String.format(
                    "parsedValue: %d is not a valid value for DialogResultEnum, requestId: %s, sequenceNumber: %d",
                    parsedValue,
                    requestId,
                    sequenceNumber);
            logger.warning(message);

            return new DialogDataResponse<>(DialogErrorCodes.OutOfRange, message);
        }

        return new DialogDataResponse<DialogResultEnum>(DialogResultEnum.fromValue(parsedValue));
    }


    /**
     * Null-to-empty mapping as in processPrompt; the text processors below follow the same rule.
     */
    public static DialogDataResponse<String> processExistingText(final String dtoExistingText,
                                                                 final UUID requestId,
                                                                 final int sequenceNumber,
                                                                 final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoExistingText ? "" : dtoExistingText);
    }

    /**
     * Null becomes "", and any other value, including a blank string, passes through unchanged.
     */
    public static DialogDataResponse<String> processSampleName(final String dtoSampleName,
                                                               final UUID requestId,
                                                               final int sequenceNumber,
                                                               final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoSampleName ? "" : dtoSampleName);
    }

    /**
     * Reads the DTO's DispTriosMsgOpt field as passed by createRequestFromDto; null becomes "".
     */
    public static DialogDataResponse<String> processOperator(final String dtoOperator,
                                                             final UUID requestId,
                                                             final int sequenceNumber,
                                                             final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoOperator ? "" : dtoOperator);
    }

    /**
     * Null becomes "", otherwise the project text is returned as given.
     */
    public static DialogDataResponse<String> processProject(final String dtoProject,
                                                            final UUID requestId,
                                                            final int sequenceNumber,
                                                            final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoProject ? "" : dtoProject);
    }

    /**
     * Last field in the createRequestFromDto sequence; null becomes "", like every text field.
     */
    public static DialogDataResponse<String> processNotes(final String dtoNotes,
                                                          final UUID requestId,
                                                          final int sequenceNumber,
                                                          final ILogger logger)
    {
        ArgumentHelper.throwIfNull(requestId, "requestId");
        ArgumentHelper.throwIfNull(logger, "logger");

        return new DialogDataResponse<String>(null == dtoNotes ? "" : dtoNotes);
    }

    //================================================================================
    // Child Classes:

    public static class PopupRequestDto
    {
        /**
         * The public fields are the targets JsonHelper fills from the request JSON; all are
         * strings, including the five numeric ones, which the process methods parse and
         * range-check.
         */
        public String DispTriosMsgPrompt;
        public String DispTriosMsgTitle;
        public String DispTriosMsgButtons;
        public String DispTriosMsgMode;
        public String DispTriosMsgAlertType;
        public String DispTriosMsgInputType;
        public String DispTriosMsgState;
        public String DispTriosMsgExistingText;
        public String DispTriosMsgSampleName;
        public String DispTriosMsgOpt;
        public String DispTriosMsgProject;
        public String DispTriosMsgNotes;
    }
}
