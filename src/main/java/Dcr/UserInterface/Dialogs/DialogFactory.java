/*
 * Builds and shows the application's Swing dialogs, each from a controller made by the dialog
 * controller factory plus shared resources, truncator, cursor and a logger for that dialog class.
 * The constructor takes services that stay fixed; setDependencies supplies the parent frame, panel
 * factory and exception manager later, and most show methods call checkDependencies first, so they
 * fail until it has been called. Most show methods build their dialog inside UiHelper.setSafely,
 * keep it in a field and pass it to showDialog, which lays it over the parent frame and makes it
 * visible. close closes every kept dialog once under a shared lock, and that same lock also guards
 * the single unrecoverable-error dialog.
 */
package Dcr.UserInterface.Dialogs;

import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.Communication.TriosLink.Models.GeometryValidationItem;
import Dcr.Communication.TriosLink.Models.MethodDetailsModel;
import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Communication.TriosLink.Models.MethodResults.MethodResultsModel;
import Dcr.Communication.TriosLink.Models.SampleInformationModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.EditSampleInfo.EditSampleInfoDialog;
import Dcr.UserInterface.Dialogs.EditSampleInfo.IEditSampleInfoDialog;
import Dcr.UserInterface.Dialogs.HighTemperatureWarning.HighTemperatureWarningDialog;
import Dcr.UserInterface.Dialogs.HighTemperatureWarning.IHighTemperatureWarningDialog;
import Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning.HighTemperatureWarningCleaningDialog;
import Dcr.UserInterface.Dialogs.HighTemperatureWarningCleaning.IHighTemperatureWarningCleaningDialog;
import Dcr.UserInterface.Dialogs.IncorrectGeometry.IIncorrectGeometryDialog;
import Dcr.UserInterface.Dialogs.IncorrectGeometry.IncorrectGeometryDialog;
import Dcr.UserInterface.Dialogs.Keyboard.IKeyboardDialog;
import Dcr.UserInterface.Dialogs.Keyboard.KeyboardDialog;
import Dcr.UserInterface.Dialogs.MethodDetails.IMethodDetailsDialog;
import Dcr.UserInterface.Dialogs.MethodDetails.MethodDetailsDialog;
import Dcr.UserInterface.Dialogs.SelectOperator.ISelectOperatorController;
import Dcr.UserInterface.Dialogs.SelectOperator.ISelectOperatorDialog;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorActionModel;
import Dcr.UserInterface.Dialogs.SelectOperator.SelectOperatorDialog;
import Dcr.UserInterface.Dialogs.SelectProject.ISelectProjectController;
import Dcr.UserInterface.Dialogs.SelectProject.ISelectProjectDialog;
import Dcr.UserInterface.Dialogs.SelectProject.SelectProjectDialog;
import Dcr.UserInterface.Dialogs.Settings.ISettingsDialog;
import Dcr.UserInterface.Dialogs.Settings.SettingsDialog;
import Dcr.UserInterface.Dialogs.UnRecoverableError.IUnRecoverableErrorDialog;
import Dcr.UserInterface.Dialogs.UnRecoverableError.UnRecoverableErrorDialog;
import Dcr.UserInterface.Dialogs.ViewMethodResults.IViewMethodResultsDialog;
import Dcr.UserInterface.Dialogs.ViewMethodResults.ViewMethodResultsDialog;
import Dcr.UserInterface.Dialogs.ViewSampleInfo.IViewSampleInfoDialog;
import Dcr.UserInterface.Dialogs.ViewSampleInfo.ViewSampleInfoDialog;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Panels.IPanelFactory;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManagerFactory;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Cursor;
import java.util.Date;

import javax.swing.JFrame;

public class DialogFactory implements IDialogFactory {
    // Dependencies
    private final IDialogControllerFactory dialogControllerFactory;
    /**
     * Shared with every dialog so each one loads its images and text from the same resource
     * source.
     */
    private final IResourceManagerFactory resourceManagerFactory;
    private final IDcrLoggerFactory loggerFactory;
    private final ITruncator truncator;
    private final ITriosLink triosLink;
    /**
     * Handed to every dialog so each starts with the same cursor.
     */
    private final Cursor defaultCursor;

    private final IFooterManagerFactory footerManagerFactory;
    /**
     * Logger of the factory itself, used for its own messages and for the setSafely wrappers; each
     * dialog gets its own logger from loggerFactory instead.
     */
    private final IDcrLogger logger;

    /**
     * These three are null until setDependencies runs; checkDependencies rejects any show call
     * made before then.
     */
    private JFrame parent;
    private IPanelFactory panelFactory;
    private IExceptionManager exceptionManager;

    /**
     * Each field holds only the latest dialog of its kind; a new show call overwrites it, and
     * close acts only on what these fields hold at that moment.
     */
    private ISettingsDialog settingsDialog;
    private IMethodDetailsDialog methodDetailsDialog;
    private IHighTemperatureWarningDialog highTempWarningDialog;
    private IUnRecoverableErrorDialog unrecoverableErrorDialog;
    private IIncorrectGeometryDialog incorrectGeometryDialog;
    private ISelectProjectDialog selectProjectDialog;
    private ISelectOperatorDialog selectOperatorDialog;
    private IEditSampleInfoDialog editSampleInfoDialog;
    private IViewSampleInfoDialog viewSampleInfoDialog;
    private IViewMethodResultsDialog viewMethodResultsDialog;
    private IHighTemperatureWarningCleaningDialog highTemperatureWarningCleaningDialog;
    private IKeyboardDialog keyboardDialog;

    // C'tor
    public DialogFactory(final IDialogControllerFactory dialogControllerFactory, final IResourceManagerFactory resourceManagerFactory, final IDcrLoggerFactory loggerFactory,
                         final ITruncator truncator, final ITriosLink triosLink, final Cursor defaultCursor,
                         final IFooterManagerFactory footerManagerFactory, final IDcrLogger logger) {
        // Each collaborator is passed through ArgumentHelper.throwIfNull as it is stored, so the
        // fields are set once here and never reassigned.
        this.dialogControllerFactory = ArgumentHelper.throwIfNull(dialogControllerFactory, "dialogControllerFactory");
        this.resourceManagerFactory = ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory");
        this.loggerFactory = ArgumentHelper.throwIfNull(loggerFactory, "loggerFactory");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        this.defaultCursor = ArgumentHelper.throwIfNull(defaultCursor, "defaultCursor");
        this.footerManagerFactory = ArgumentHelper.throwIfNull(footerManagerFactory, "footerManagerFactory");
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    // Public Methods
    @Override
    public void setDependencies(final JFrame parent, final IPanelFactory panelFactory, final IExceptionManager exceptionManager) {
        // A second call replaces all three references; dialogs already shown keep the parent they
        // were built with.
        this.parent = ArgumentHelper.throwIfNull(parent, "parent");
        this.panelFactory = ArgumentHelper.throwIfNull(panelFactory, "panelFactory");
        this.exceptionManager = ArgumentHelper.throwIfNull(exceptionManager, "exceptionManager");
    }

    /**
     * Checks the current field values through the static overload, so one message can list every
     * dependency still missing.
     */
    @Override
    public void checkDependencies() {
        checkDependencies(parent, panelFactory, exceptionManager);
    }

    @Override
    public void showSettings(final Runnable reLocalizeSharedFooterCallback) {
        // Checked before any dialog work starts, so a missing parent or panel factory raises
        // IllegalArgumentException here instead of leaving a half-built dialog.
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // One footer manager feeds both the settings controller and the footer panel, so
                // the two act on the same footer state; a new one is made each time settings
                // opens.
                final IFooterManager footerManager = footerManagerFactory.createFooterManager();
                final IFooterPanel footerView = panelFactory.createFooterPanel(footerManager, true);
                final IHeaderPanel headerPanelView = panelFactory.createHeaderPanel();
                // reLocalizeSharedFooterCallback goes to the dialog unchanged.
                settingsDialog = new SettingsDialog(parent, true, dialogControllerFactory.createSettingsController(footerManager),
                        resourceManagerFactory, headerPanelView, footerView, truncator, reLocalizeSharedFooterCallback,
                        defaultCursor, loggerFactory.getLogger(SettingsDialog.class));
                showDialog(settingsDialog, parent, logger);
            }
        }, logger);
    }


    @Override
    public void showMethodDetails(final String methodName, final MethodDetailsModel methodDetailsModel) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // The method name and details model go only to the controller; the dialog reads
                // them through it.
                methodDetailsDialog = new MethodDetailsDialog(parent, true,
                        dialogControllerFactory.createMethodDetailsController(methodName, methodDetailsModel),
                        resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(MethodDetailsDialog.class));
                showDialog(methodDetailsDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showHighTemperatureWarning(final IRunnableWithParameter<Boolean> acceptRiskCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // The accept-risk callback is wrapped in the controller, which decides when to
                // call it with true or false.
                highTempWarningDialog = new HighTemperatureWarningDialog(parent, true,
                        dialogControllerFactory.createHighTemperatureWarningController(acceptRiskCallback),
                        resourceManagerFactory, defaultCursor, loggerFactory.getLogger(HighTemperatureWarningDialog.class));
                showDialog(highTempWarningDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showNonRecoverableError(final Runnable gotoLandingFormCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Verify unrecoverableErrorDialog has not already been shown and is now null
                synchronized (synchronizer) {
                    if (unrecoverableErrorDialog != null) {
                        logger.info("Unrecoverable error dialog already exists");
                        return;
                    }
                }

                // The close runnable clears the field under the same lock, so after the user
                // closes it, a later error can open a fresh dialog.
                unrecoverableErrorDialog =
                        new UnRecoverableErrorDialog(parent, true, new Runnable() {
                            @Override
                            public void run() {
                                synchronized (synchronizer) {
                                    logger.info("Closing unrecoverable error dialog, assigning null to its reference");
                                    unrecoverableErrorDialog = null;
                                }
                            }
                        }, dialogControllerFactory.createUnRecoverableErrorController(),
                                resourceManagerFactory,
                                truncator, defaultCursor, loggerFactory.getLogger(UnRecoverableErrorDialog.class));
                showDialog(unrecoverableErrorDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showQuitExperiment(final IRunnableWithParameter<Boolean> quitCallback) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showIncorrectGeometry(final IRunnableWithParameter<Boolean> newMethodCallback,
                                      final ImmutableMap<GeometryValidationItem, String> geometryInformation,
                                      final ImageId geometryImageId, final IGeometryHelper geometryHelper) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // triosLink and the geometry data go to the controller, while geometryHelper goes
                // to the dialog itself.
                incorrectGeometryDialog = new IncorrectGeometryDialog(parent, true,
                        dialogControllerFactory.createIncorrectGeometryController(triosLink, newMethodCallback, geometryInformation, geometryImageId),
                        resourceManagerFactory, geometryHelper,
                        truncator, defaultCursor,
                        loggerFactory.getLogger(IncorrectGeometryDialog.class));
                showDialog(incorrectGeometryDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showSelectProject(final ImmutableList<String> projectNames,
                                  final IRunnableWithParameter<String> selectedProjectCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // The controller owns the name list and calls selectedProjectCallback with the
                // chosen name.
                final ISelectProjectController controller = dialogControllerFactory.createSelectProjectController(
                        projectNames, selectedProjectCallback);
                selectProjectDialog = new SelectProjectDialog(parent, true, controller,
                        resourceManagerFactory, truncator, defaultCursor,
                        loggerFactory.getLogger(SelectProjectDialog.class));
                showDialog(selectProjectDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showSelectOperator(final ImmutableList<String> operatorNames,
                                   final IRunnableWithParameter<SelectOperatorActionModel> selectedOperatorCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Same pattern as project selection, but the callback receives a
                // SelectOperatorActionModel instead of a plain string.
                final ISelectOperatorController controller = dialogControllerFactory.createSelectOperatorController(
                        operatorNames, selectedOperatorCallback);
                selectOperatorDialog = new SelectOperatorDialog(parent, true, controller,
                        resourceManagerFactory, truncator, defaultCursor,
                        loggerFactory.getLogger(SelectOperatorDialog.class));
                showDialog(selectOperatorDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showKeyboard(final String title, final String content,
                             final IRunnableWithParameter<String> callback) {
        // Needs none of the late dependencies, since the keyboard dialog is built from a logger
        // alone and shown through showPage instead of showDialog, so it is not sized over the
        // parent frame.
        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                keyboardDialog = new KeyboardDialog(loggerFactory.getLogger(KeyboardDialog.class));
                keyboardDialog.showPage(title, content, callback);
            }
        }, logger);
    }

    @Override
    public void showEditSampleInfo(final IRunnableWithParameter<Boolean> saveEditCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Built with false as the second argument, where the other dialogs pass true.
                editSampleInfoDialog = new EditSampleInfoDialog(parent, false,
                        dialogControllerFactory.createEditSampleInfoController(saveEditCallback),
                        resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(EditSampleInfoDialog.class));
                showDialog(editSampleInfoDialog, parent, logger);
                // showDialog turned always-on-top on; this switches it off again once the dialog
                // is shown.
                editSampleInfoDialog.setAlwaysOnTop(false);
            }
        }, logger);
    }

    @Override
    public void showViewSampleInfo() {
        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Here the dependency check runs inside the setSafely runnable instead of before
                // it.
                checkDependencies();
                viewSampleInfoDialog = new ViewSampleInfoDialog(parent, true,
                        dialogControllerFactory.createViewSampleInfoController(),
                        resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(ViewSampleInfoDialog.class));
                showDialog(viewSampleInfoDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showMethodResults(final MethodModel methodModel, final SampleInformationModel sampleInfo,
                                  final MethodResultsModel methodResults, final Date startTime, final long elapsedMilliseconds) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {

                // Start time and elapsed milliseconds go to the controller as given; the factory
                // does no time arithmetic.
                viewMethodResultsDialog = new ViewMethodResultsDialog(parent, true, dialogControllerFactory.
                        createMethodResultsController(methodModel, sampleInfo, methodResults, startTime, elapsedMilliseconds),
                        resourceManagerFactory, truncator, defaultCursor, loggerFactory.getLogger(ViewMethodResultsDialog.class));
                showDialog(viewMethodResultsDialog, parent, logger);
            }
        }, logger);
    }

    @Override
    public void showHighTemperatureWarningCleaning(final IRunnableWithParameter<Boolean> acceptRiskCallback) {
        checkDependencies();

        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Mirrors showHighTemperatureWarning but uses the cleaning variants of the
                // controller and dialog.
                highTemperatureWarningCleaningDialog = new HighTemperatureWarningCleaningDialog(parent, true,
                        dialogControllerFactory.createHighTemperatureWarningCleaningController(acceptRiskCallback),
                        resourceManagerFactory, defaultCursor,
                        loggerFactory.getLogger(HighTemperatureWarningCleaningDialog.class));
                showDialog(highTemperatureWarningCleaningDialog, parent, logger);
            }
        }, logger);
    }

    /**
     * Collects every missing name before throwing. For example, with parent and exceptionManager
     * null the message is "Missing the following dependencies: parent, exceptionManager"; the ", "
     * separator is added only when an earlier name was already appended.
     */
    public static void checkDependencies(final JFrame parent, final IPanelFactory panelFactory, final IExceptionManager exceptionManager) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean missingDependency = false;
        if (parent == null) {
            missingDependency = true;
            stringBuilder.append("parent");
        }

        if (panelFactory == null) {
            if (missingDependency) {
                stringBuilder.append(", ");
            }
            missingDependency = true;
            stringBuilder.append("panelFactory");
        }

        if (exceptionManager == null) {
            if (missingDependency) {
                stringBuilder.append(", ");
            }
            missingDependency = true;
            stringBuilder.append("exceptionManager");
        }

        if (missingDependency) {
            throw new IllegalArgumentException(String.format(
                    "Missing the following dependencies: %s",
                    stringBuilder.toString()));
        }
    }

    /**
     * Sets size and location from the parent so the dialog covers the main window exactly, then
     * makes it visible last so it appears already in place.
     */
    public static void showDialog(final IDialogView dialog, final JFrame parent, final IDcrLogger logger) {
        UiHelper.<Void>setSafely(new Runnable() {
            @Override
            public void run() {
                // Set the size of the new dialogs to the main windows size
                dialog.setSize(parent.getWidth(), parent.getHeight());
                dialog.setAlwaysOnTop(true);
                // Set the location of the dialogs to the main windows location
                dialog.setLocation(parent.getX(), parent.getY());
                dialog.setVisible(true);
            }
        }, logger);
    }

    /**
     * Not part of IDialogFactory; it exposes the same resource manager factory the dialogs are
     * given.
     */
    public IResourceManagerFactory getResourceFactory() {
        return resourceManagerFactory;
    }

    /**
     * Both flags are read and written only inside synchronized blocks on synchronizer; closed
     * stays true once set.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Lock shared by close and the unrecoverable-error dialog code, so closing and showing or
     * clearing that dialog do not interleave.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // Idempotent: a second call returns at once. Java locks are reentrant, so if a dialog's
        // close leads back into this method on the same thread, it passes the lock, and isClosing
        // makes that inner call return.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            // If one dialog's close throws, the exception propagates and the dialogs after it are
            // skipped, while the finally block still marks the factory closed so later calls do
            // nothing.
            try {
                closeDialog(settingsDialog);
                closeDialog(methodDetailsDialog);
                closeDialog(highTempWarningDialog);
                closeDialog(unrecoverableErrorDialog);
                closeDialog(incorrectGeometryDialog);
                closeDialog(selectProjectDialog);
                closeDialog(selectOperatorDialog);
                closeDialog(editSampleInfoDialog);
                closeDialog(viewSampleInfoDialog);
                closeDialog(viewMethodResultsDialog);
                closeDialog(highTemperatureWarningCleaningDialog);
                // The keyboard dialog is closed last and separately because its field is not an
                // IDialogView.
                if (keyboardDialog != null) {
                    keyboardDialog.close();
                }
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

    /**
     * Skips kinds of dialog that were never shown, whose fields are still null.
     */
    private static void closeDialog(final IDialogView dialog) throws Exception {
        if (dialog != null) {
            dialog.close();
        }
    }
}
