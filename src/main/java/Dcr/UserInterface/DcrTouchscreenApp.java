/*
 * Builds and wires the whole touchscreen user interface around a caller-supplied instrument
 * connection and link, and then owns their shutdown. The seven-argument init does all the work;
 * the shorter overloads pass null for their missing trailing parameters, and each null selects a
 * default logger factory, settings manager or frame setup. init creates collaborators in
 * dependency order and registers each AutoCloseable one in a shared list. It then injects the late
 * dependencies of the two dialog objects that need each other and opens the WaitingForConnection
 * form. close() stops the link and closes that list in registration order, while the static
 * helpers build icon and image file-name maps, check string tables against an enum and build a
 * per-class logger map.
 */
package Dcr.UserInterface;

import Dcr.Communication.Instrument.IDcrInstrument;
import Dcr.Communication.TriosLink.ITriosLink;
import Dcr.DcrStringResource_de;
import Dcr.DcrStringResource_en;
import Dcr.DcrStringResource_jp;
import Dcr.DcrStringResource_zh;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrException;
import Dcr.Shared.DcrLogger.DcrErrorOnlyLogger;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.DcrLoggerFactoryFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLoggerFactoryFactory;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.HeadStuckDetector;
import Dcr.Shared.IHeadStuckDetector;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.PersistentSettingsManager.IPersistentSettingsManager;
import Dcr.Shared.PersistentSettingsManager.PersistentSettingsManager;
import Dcr.Shared.PersistentSettingsManager.PersistentSettingsModel;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.LocalFileStorageProvider;
import Dcr.Shared.TimeProvider;
import Dcr.UserInterface.Dialogs.DialogControllerFactory;
import Dcr.UserInterface.Dialogs.DialogFactory;
import Dcr.UserInterface.Dialogs.IDialogControllerFactory;
import Dcr.UserInterface.Dialogs.IDialogFactory;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Forms.FormControllerFactory;
import Dcr.UserInterface.Forms.FormFactory;
import Dcr.UserInterface.Forms.FormIdEnum;
import Dcr.UserInterface.Forms.IFormControllerFactory;
import Dcr.UserInterface.Forms.IFormFactory;
import Dcr.UserInterface.Forms.Navigation.FormNavigator;
import Dcr.UserInterface.Forms.Navigation.IFormNavigator;
import Dcr.UserInterface.Panels.Footer.FooterPanel;
import Dcr.UserInterface.Panels.Footer.FooterPanelController;
import Dcr.UserInterface.Panels.Header.HeaderPanel;
import Dcr.UserInterface.Panels.Header.HeaderPanelController;
import Dcr.UserInterface.Panels.IPanelControllerFactory;
import Dcr.UserInterface.Panels.IPanelFactory;
import Dcr.UserInterface.Panels.PanelControllerFactory;
import Dcr.UserInterface.Panels.PanelFactory;
import Dcr.UserInterface.Shared.ExceptionManager.ExceptionManager;
import Dcr.UserInterface.Shared.ExceptionManager.IExceptionManager;
import Dcr.UserInterface.Shared.FooterManager.FooterManagerFactory;
import Dcr.UserInterface.Shared.FooterManager.IFooterManager;
import Dcr.UserInterface.Shared.FooterManager.IFooterManagerFactory;
import Dcr.UserInterface.Shared.GeometryHelper.GeometryHelper;
import Dcr.UserInterface.Shared.GeometryHelper.IGeometryHelper;
import Dcr.UserInterface.Shared.ResourceManager.IDcrStringResource;
import Dcr.UserInterface.Shared.ResourceManager.IImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IResourceBundleFactory;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.ImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizerFactory;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleFactory;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.ResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.StyleProvider;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.Truncator.Truncator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JFrame;

public final class DcrTouchscreenApp implements IDcrTouchscreenApp {

    /**
     * Temperature limit passed only to PanelControllerFactory during init; nothing else in this
     * class reads it.
     */
    private static final float SAFE_TEMPERATURE_LIMIT_C = 44.0f;

    /**
     * Main window; it stays null until init reaches the DcrMainFrame construction, so
     * getDcrMainFrame returns null before that point or after an earlier failure.
     */
    private JFrame dcrFrame;
    private ITimeProvider timeProvider;
    private IDcrLoggerFactory dcrLoggerFactory;
    private IDcrInstrument dcrInstrument;
    /**
     * Stopped at the start of close(), before any entry of the closeables list is closed.
     */
    private ITriosLink triosLink;
    private IFormNavigator formNavigator;
    private IPanelControllerFactory panelControllerFactory;
    private IResourceBundleFactory resourceBundleFactory;
    private ILocalizerFactory localizerFactory;
    private IStyleProvider styleProvider;
    private IImageProvider imageProvider;
    private IResourceManagerFactory resourceManagerFactory;
    /**
     * One footer manager instance handed to the main frame, the form controller factory and the
     * form factory, so all three work on the same footer object.
     */
    private IFooterManager sharedFooterManager;
    private IDialogControllerFactory dialogControllerFactory;
    private IDialogFactory dialogFactory;
    private IFormControllerFactory formControllerFactory;
    /**
     * Form factory that formNavigator uses to build pages once setViewFactory has been called at
     * the end of init.
     */
    private IFormFactory pageFactory;
    private IPanelFactory panelFactory;
    private IImageCreator imageCreator;
    private IExceptionManager exceptionManager;
    private ITruncator truncator;
    private IGeometryHelper geometryHelper;
    private IHeadStuckDetector headStuckDetector;
    private IFooterManagerFactory footerManagerFactory;
    /**
     * Every AutoCloseable this instance owns, in registration order; close() walks it in that same
     * order, so the instrument and the link, which are added first, are closed first.
     */
    private final ArrayList<AutoCloseable> closeables = new ArrayList<>();
    /**
     * Settings source: either the caller's manager or a file-backed default created in init. It is
     * never added to closeables, so this class does not close it in either case.
     */
    private IPersistentSettingsManager configSettings;

    /**
     * Picks the default settings file location by platform: a Windows-style absolute path when
     * storageProvider.isWindows() is true, otherwise a Unix-style path, with the same file name in
     * both. init calls it only when no settings manager is supplied.
     */
    private static String getDefaultConfigPath(final IStorageProvider storageProvider) {
        final String fileName = "RheoGuideConfig.json";
        return storageProvider.isWindows() ? "C:\\ProgramData\\TA Instruments\\" + fileName : "/var/ta_data/" + fileName;
    }

    /**
     * The UI needs a dcrInstrument and a triosLink to operate. These are used for communications with the instrument (dcrInstrument) and
     * for communications with TRIOS (triosLink). It is the responsibility of owning/calling code to setup the dcrInstrument and triosLink
     * before calling this method! DcrTouchscreenApp will automatically call close() on the instrument and triosLink when DcrTouchscreenApp
     * is closed.
     */
    @Override
    public boolean init(
        final IDcrInstrument dcrInstrument,
        final ITriosLink triosLink,
        final Cursor defaultCursor) {

        // Delegates with a null logger factory, so init falls back to the one from
        // DcrLoggerFactoryFactory; testing forms, frame configuration and settings manager are
        // null as well.
        return init(dcrInstrument, triosLink, null, defaultCursor, null);
    }


    /**
     * The UI needs a dcrInstrument and a triosLink to operate. These are used for communications with the instrument (dcrInstrument) and
     * for communications with TRIOS (triosLink). It is the responsibility of owning/calling code to setup the dcrInstrument and triosLink
     * before calling this method! DcrTouchscreenApp will automatically call close() on the instrument and triosLink when DcrTouchscreenApp
     * is closed.
     */
    @Override
    public boolean init(
        final IDcrInstrument dcrInstrument,
        final ITriosLink triosLink,
        final IDcrLoggerFactory dcrLoggerFactory,
        final Cursor defaultCursor) {

        // Delegates with testingForms, frame configuration and settings manager all null; each
        // null is resolved further down the chain of overloads.
        return init(dcrInstrument, triosLink, dcrLoggerFactory, defaultCursor, null);
    }

    /**
     * The UI needs a dcrInstrument and a triosLink to operate. These are used for communications with the instrument (dcrInstrument) and
     * for communications with TRIOS (triosLink). It is the responsibility of owning/calling code to setup the dcrInstrument and triosLink
     * before calling this method! DcrTouchscreenApp will automatically call close() on the instrument and triosLink when DcrTouchscreenApp
     * is closed.
     */
    @Override
    public boolean init(
        final IDcrInstrument dcrInstrument,
        final ITriosLink triosLink,
        final IDcrLoggerFactory dcrLoggerFactory,
        final Cursor defaultCursor,
        final Runnable testingForms) {

        // Adds a null frame configuration, which makes the full overload use the DcrMainFrame
        // constructor that takes no configuration callback.
        return init(dcrInstrument, triosLink, dcrLoggerFactory, defaultCursor, testingForms, null);
    }

    /**
     * The UI needs a dcrInstrument and a triosLink to operate. These are used for communications with the dcrInstrument and
     * for communications with TRIOS (triosLink). It is the responsibility of owning/calling code to setup the dcrInstrument and triosLink
     * before calling this method! DcrTouchscreenApp will automatically call close() on the dcrInstrument and triosLink when DcrTouchscreenApp
     * is closed.
     */
    @Override
    public boolean init(
        final IDcrInstrument dcrInstrument,
        final ITriosLink triosLink,
        final IDcrLoggerFactory dcrLoggerFactory,
        final Cursor defaultCursor,
        final Runnable testingForms,
        final IRunnableWithParameter<JFrame> jFrameConfiguration) {

        // Adds a null settings manager, which makes the full overload create a
        // PersistentSettingsManager backed by a LocalFileStorageProvider at the default path.
        return init(dcrInstrument, triosLink, dcrLoggerFactory, defaultCursor, testingForms, jFrameConfiguration, null);
    }

    /**
     * The UI needs a dcrInstrument and a triosLink to operate. These are used for communications with the dcrInstrument and
     * for communications with TRIOS (triosLink). It is the responsibility of owning/calling code to setup the dcrInstrument and triosLink
     * before calling this method! DcrTouchscreenApp will automatically call close() on the dcrInstrument and triosLink when DcrTouchscreenApp
     * is closed.
     */
    @Override
    public boolean init(
        final IDcrInstrument dcrInstrument,
        final ITriosLink triosLink,
        final IDcrLoggerFactory dcrLoggerFactory,
        final Cursor defaultCursor,
        final Runnable testingForms,
        final IRunnableWithParameter<JFrame> jFrameConfiguration,
        final IPersistentSettingsManager configSettings) {

        // These checks and registrations run before the try block, so a failure here is neither
        // logged nor wrapped in DcrException. Once registered, both objects are closed by close()
        // even if a later step of init throws.
        this.dcrInstrument = ArgumentHelper.throwIfNull(dcrInstrument, "dcrInstrument");
        this.triosLink = ArgumentHelper.throwIfNull(triosLink, "triosLink");
        addCloseable(closeables, this.dcrInstrument);
        addCloseable(closeables, this.triosLink);
        // One TimeProvider is shared by HeadStuckDetector and FormControllerFactory; it joins
        // closeables only if it implements AutoCloseable.
        timeProvider = new TimeProvider();
        addCloseable(closeables, timeProvider);
        this.dcrLoggerFactory = dcrLoggerFactory;
        // The logger factory has to be resolved before the try block, because the catch and
        // finally blocks both log through it.
        if (this.dcrLoggerFactory == null) {
            final IDcrLoggerFactoryFactory dcrLoggerFactoryFactory = new DcrLoggerFactoryFactory();
            this.dcrLoggerFactory = dcrLoggerFactoryFactory.getDcrLoggerFactory();
        }
        try {
            this.dcrLoggerFactory.getLogger(DcrTouchscreenApp.class).info("DcrTouchscreenApp.init(): Entering");
            // Resource collaborators are built in dependency order: the bundle factory feeds the
            // localizer factory, and the localizer, style and image providers all feed
            // resourceManagerFactory further down.
            resourceBundleFactory = new ResourceBundleFactory();
            addCloseable(closeables, resourceBundleFactory);
            localizerFactory = new LocalizerFactory(resourceBundleFactory);
            addCloseable(closeables, localizerFactory);
            styleProvider = new StyleProvider();
            addCloseable(closeables, styleProvider);
            // Both maps are checked for completeness while they are built, so a missing icon or
            // image entry throws here and aborts init through the catch block.
            final ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconMap = buildIconMap();
            final ImmutableMap<ImageId, String> imageMap = buildImageMap();
            imageCreator = new ResourceBundleImageCreator(this.dcrLoggerFactory.getLogger(ResourceBundleImageCreator.class));
            addCloseable(closeables, imageCreator);
            imageProvider = new ImageProvider(iconMap, imageMap, imageCreator, this.dcrLoggerFactory.getLogger(ImageProvider.class));
            addCloseable(closeables, imageProvider);

            // The parameter shadows the field of the same name, so the field is assigned
            // explicitly in both branches; a null argument selects a file-backed manager at the
            // platform default path.
            if(configSettings == null) {
                final IStorageProvider storageProvider = new LocalFileStorageProvider();
                this.configSettings = new PersistentSettingsManager(
                    getDefaultConfigPath(storageProvider),
                    this.dcrLoggerFactory.getLogger(PersistentSettingsManager.class),
                    storageProvider);
            }
            else {
                this.configSettings = configSettings;
            }

            // resourceManagerFactory takes the resolved settings manager, which is why the
            // settings branch above has to run first.
            resourceManagerFactory = new ResourceManagerFactory(localizerFactory, styleProvider, imageProvider, this.configSettings, this.dcrLoggerFactory.getLogger(ResourceManagerFactory.class));
            addCloseable(closeables, resourceManagerFactory);
            // The result of getSettingsAsync is read with get() and cast to
            // PersistentSettingsModel, and its locale is applied before any panel, dialog or form
            // exists. An exception from the read or the cast reaches the catch block and becomes a
            // DcrException.
            resourceManagerFactory.setLocale(((PersistentSettingsModel) this.configSettings.getSettingsAsync().get()).getlocale());

            // Checks the four language tables against LocalizedStringId and collects the problems
            // per table, instead of stopping at the first one.
            final ImmutableMap<Class, ImmutableList<String>> errors =
                validateStringResources(
                    ImmutableList.of(
                        new DcrStringResource_en(),
                        new DcrStringResource_zh(),
                        new DcrStringResource_de(),
                        new DcrStringResource_jp()
                    ),
                    LocalizedStringId.class);

            // Mismatches are only logged. init carries on, so a table with missing or shifted
            // entries is still used.
            if (!errors.isEmpty()) {
                final String message =
                    formatValidateStringResourceErrors(errors);

                this.dcrLoggerFactory.getLogger(DcrTouchscreenApp.class).error(message);
            }

            // The footer manager factory creates the shared footer manager and is also handed to
            // DialogFactory itself.
            footerManagerFactory = new FooterManagerFactory(this.dcrLoggerFactory);
            addCloseable(closeables, footerManagerFactory);
            sharedFooterManager = footerManagerFactory.createFooterManager();
            addCloseable(closeables, sharedFooterManager);
            // formNavigator is created early because the panel, dialog and form controller
            // factories and the exception manager all hold it; it only receives its page factory
            // near the end of init.
            formNavigator = new FormNavigator(this.dcrLoggerFactory.getLogger(FormNavigator.class));
            addCloseable(closeables, formNavigator);
            // Panel controllers get the navigator, the instrument and the temperature limit
            // through this factory.
            panelControllerFactory =
                new PanelControllerFactory(
                    formNavigator,
                    this.dcrInstrument,
                    SAFE_TEMPERATURE_LIMIT_C,
                    this.dcrLoggerFactory,
                    this.dcrLoggerFactory.getLogger(PanelControllerFactory.class));
            addCloseable(closeables, panelControllerFactory);
            // dialogControllerFactory and dialogFactory depend on each other, so the dialog factory
            // is handed to dialogControllerFactory later through setDependencies()
            dialogControllerFactory =
                new DialogControllerFactory(
                    this.dcrInstrument,
                    this.triosLink,
                    formNavigator,
                    this.dcrLoggerFactory,
                    this.dcrLoggerFactory.getLogger(DialogControllerFactory.class));
            addCloseable(closeables, dialogControllerFactory);
            // One truncator is shared by DialogFactory and FormFactory.
            truncator = new Truncator(this.dcrLoggerFactory.getLogger(Truncator.class));
            addCloseable(closeables, truncator);
            // DialogFactory is built from what already exists; its frame and panel factory arrive
            // through setDependencies once DcrMainFrame has been created.
            dialogFactory =
                new DialogFactory(
                    dialogControllerFactory,
                    resourceManagerFactory,
                    this.dcrLoggerFactory,
                    truncator,
                    this.triosLink,
                    defaultCursor,
                    footerManagerFactory,
                    this.dcrLoggerFactory.getLogger(DialogFactory.class));
            addCloseable(closeables, dialogFactory);
            // The exception manager needs both the navigator and dialogFactory, so it cannot be
            // created earlier. It is then passed to the panels, the dialog controllers, the frame
            // and the forms.
            exceptionManager =
                new ExceptionManager(
                    formNavigator,
                    dialogFactory,
                    this.triosLink,
                    FormIdEnum.WaitingForConnection,
                    FormIdEnum.WaitingForConnection,
                    FormIdEnum.WaitingForConnection,
                    this.dcrLoggerFactory.getLogger(ExceptionManager.class));
            addCloseable(closeables, exceptionManager);
            // GeometryHelper draws on resourceManagerFactory and is shared by
            // FormControllerFactory and FormFactory.
            geometryHelper = new GeometryHelper(resourceManagerFactory, this.dcrLoggerFactory.getLogger(GeometryHelper.class));
            // Built from the instrument and the shared timeProvider; FormControllerFactory is the
            // only consumer in this class.
            headStuckDetector = new HeadStuckDetector(this.dcrInstrument, timeProvider, this.dcrLoggerFactory.getLogger(HeadStuckDetector.class));
            addCloseable(closeables, headStuckDetector);

            // PanelFactory goes to DcrMainFrame below, and later to dialogFactory through
            // setDependencies.
            panelFactory =
                new PanelFactory(
                    panelControllerFactory,
                    resourceManagerFactory,
                    this.dcrLoggerFactory,
                    exceptionManager,
                    defaultCursor,
                    this.dcrLoggerFactory.getLogger(PanelFactory.class));
            addCloseable(closeables, panelFactory);

            // dialogFactory also needs dcrFrame, which is built below, so its dependencies
            // are set and all dependencies are checked once dcrFrame exists
            dialogControllerFactory.setDependencies(dialogFactory, exceptionManager);

            // Without a configuration callback the six-argument DcrMainFrame constructor is used;
            // otherwise the callback goes in as a seventh argument. Both branches pass the same
            // collaborators, so a change to one has to be mirrored in the other.
            if(jFrameConfiguration == null) {
                dcrFrame =
                    new DcrMainFrame(
                        panelFactory,
                        formNavigator,
                        sharedFooterManager,
                        resourceManagerFactory,
                        exceptionManager,
                        this.dcrLoggerFactory.getLogger(DcrMainFrame.class));
            }
            else {
                dcrFrame =
                    new DcrMainFrame(
                        panelFactory,
                        formNavigator,
                        sharedFooterManager,
                        resourceManagerFactory,
                        exceptionManager,
                        this.dcrLoggerFactory.getLogger(DcrMainFrame.class),
                        jFrameConfiguration);
            }
            // The frame is registered after the collaborators it was built from, so close()
            // reaches it after them.
            addCloseable(closeables, dcrFrame);
            // The form controller factory receives nearly every shared collaborator, plus a
            // callback that relocalizes the footer panel of the main frame.
            formControllerFactory =
                new FormControllerFactory(
                    formNavigator,
                    sharedFooterManager,
                    dialogFactory,
                    this.triosLink,
                    this.dcrInstrument,
                    exceptionManager,
                    this.dcrLoggerFactory,
                    geometryHelper,
                    timeProvider,
                    testingForms,
                    headStuckDetector,
                    new Runnable(){
                        // Reads the dcrFrame field when the callback runs, not when it is created,
                        // and casts it to IDcrMainFrame to reach the footer panel.
                        @Override
                        public void run(){
                            ((IDcrMainFrame)dcrFrame).getFooterPanel().reLocalize();
                        }
                    },
                    this.dcrLoggerFactory.getLogger(FormControllerFactory.class));
            addCloseable(closeables, formControllerFactory);
            pageFactory =
                new FormFactory(
                    formControllerFactory,
                    sharedFooterManager,
                    resourceManagerFactory,
                    geometryHelper,
                    this.dcrLoggerFactory,
                    exceptionManager,
                    truncator,
                    defaultCursor,
                    this.dcrLoggerFactory.getLogger(FormFactory.class));
            addCloseable(closeables, pageFactory);
            // The view factory has to be set before gotoPage, because the navigator builds the
            // requested page through it.
            formNavigator.setViewFactory(pageFactory);
            // The first page is requested while dialogFactory still lacks its frame and panel
            // factory; those are set on the next statement.
            formNavigator.gotoPage(FormIdEnum.WaitingForConnection);
            // now with dcrFrame constructed we can set dialogFactory's
            // dcrFrame and panelFactory dependencies
            dialogFactory.setDependencies(dcrFrame, panelFactory, exceptionManager);
            // all dependencies are set, so they can be checked
            dialogControllerFactory.checkDependencies();
            dialogFactory.checkDependencies();
            // This is the only return, so init returns true or throws; any failure leaves through
            // the exception rethrown below.
            return true;
        } catch (final Exception ex) {
            // Any exception, including a failed icon or image completeness check, is logged and
            // rethrown wrapped in DcrException. Objects registered before the failure stay in
            // closeables for a later close().
            this.dcrLoggerFactory.getLogger(DcrTouchscreenApp.class).error(ex);
            throw new DcrException(ex);
        } finally {
            // Runs on success and on failure, so every entering log line is matched by an exiting
            // one.
            this.dcrLoggerFactory.getLogger(DcrTouchscreenApp.class).info("DcrTouchscreenApp.init(): Exiting");
        }
    }

    /**
     * Maps every IconId to its file names per IconStyleId. Buttons use the helpers below: full
     * ones get Disabled, Enabled and Pressed files, partial ones only Enabled and Pressed, and
     * every other icon has a single None entry. A repeated IconId makes Guava's build() throw
     * IllegalArgumentException and an omitted one fails the size check, so each new IconId
     * constant needs a line here.
     */
    public static ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> buildIconMap() {
        final ImmutableMap.Builder<IconId, ImmutableMap<IconStyleId, String>> iconPathMapBuilder =
            new ImmutableMap.Builder<>();

        // For example, "switch_button" with includeDisabled false yields Enabled mapped to
        // dcr_switch_button_enabled.png and Pressed mapped to dcr_switch_button_pressed.png, with
        // no Disabled entry.
        iconPathMapBuilder.put(IconId.AdditionalInformation, buildPartialButtonIconMap("additional_information", false));
        iconPathMapBuilder.put(IconId.SwitchButton, buildPartialButtonIconMap("switch_button", false));
        iconPathMapBuilder.put(IconId.SettingsRefreshButton, buildPartialButtonIconMap("refresh_button", false));
        // Full maps add a disabled file as well: "back" gives dcr_back_disabled.png,
        // dcr_back_enabled.png and dcr_back_pressed.png.
        iconPathMapBuilder.put(IconId.BackButton, buildFullButtonIconMap("back"));
        iconPathMapBuilder.put(IconId.BlueButton, buildFullButtonIconMap("blue_button"));
        iconPathMapBuilder.put(IconId.CloseButtonMedium, buildPartialButtonIconMap("close_medium", false));
        iconPathMapBuilder.put(IconId.CloseButtonSmall, buildPartialButtonIconMap("close_small", false));
        iconPathMapBuilder.put(IconId.FilterButton, buildFullButtonIconMap("filter"));
        iconPathMapBuilder.put(IconId.ForwardButton, buildFullButtonIconMap("forward"));
        iconPathMapBuilder.put(IconId.HeadDownButton, buildFullButtonIconMap("down"));
        iconPathMapBuilder.put(IconId.HeadUpButton, buildFullButtonIconMap("up"));
        iconPathMapBuilder.put(IconId.HomeButton, buildFullButtonIconMap("home"));
        iconPathMapBuilder.put(IconId.LockedButton, buildFullButtonIconMap("locked"));
        iconPathMapBuilder.put(IconId.MethodSelect, buildPartialButtonIconMap("method_select", false));
        iconPathMapBuilder.put(IconId.PageBackButton, buildFullButtonIconMap("page_previous"));
        iconPathMapBuilder.put(IconId.PageNextButton, buildFullButtonIconMap("page_next"));
        iconPathMapBuilder.put(IconId.RefreshButton, buildFullButtonIconMap("refresh"));
        iconPathMapBuilder.put(IconId.SettingsButton, buildFullButtonIconMap("settings"));
        iconPathMapBuilder.put(IconId.StartButton, buildFullButtonIconMap("start"));
        iconPathMapBuilder.put(IconId.StopButton, buildFullButtonIconMap("stop"));
        iconPathMapBuilder.put(IconId.UnlockedButton, buildFullButtonIconMap("unlocked"));

        iconPathMapBuilder.put(IconId.AddButton, buildPartialButtonIconMap("add_button", false));
        iconPathMapBuilder.put(IconId.ClearButton, buildPartialButtonIconMap("clear", false));
        iconPathMapBuilder.put(IconId.LanguageSelectButton, buildPartialButtonIconMap("language_select", false));

        // Non-button icons have exactly one style, IconStyleId.None, mapped to one file. The same
        // file name may serve several IDs, because the map only requires unique keys.
        iconPathMapBuilder.put(IconId.FooterBackground, ImmutableMap.of(IconStyleId.None, "dcr_footer_background.png"));
        iconPathMapBuilder.put(IconId.GapControlBackground, ImmutableMap.of(IconStyleId.None, "dcr_gap_control_label_background.png"));
        iconPathMapBuilder.put(IconId.DarkDialogBackground, ImmutableMap.of(IconStyleId.None, "dcr_dark_dialog_background.png"));
        iconPathMapBuilder.put(IconId.WhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_white_dialog_inset.png"));
        iconPathMapBuilder.put(IconId.CriticalStatusIcon, ImmutableMap.of(IconStyleId.None, "dcr_Status_Critical.png"));
        iconPathMapBuilder.put(IconId.HealthyStatusIcon, ImmutableMap.of(IconStyleId.None, "dcr_Status_healthy.png"));
        iconPathMapBuilder.put(IconId.WarningStatusIcon, ImmutableMap.of(IconStyleId.None, "dcr_Status_Warning.png"));
        iconPathMapBuilder.put(IconId.HighTemperatureIcon, ImmutableMap.of(IconStyleId.None, "dcr_high_temperature_warning.png"));
        iconPathMapBuilder.put(IconId.SpinnerLarge, ImmutableMap.of(IconStyleId.None, "dcr_spinner_large.gif"));
        iconPathMapBuilder.put(IconId.MethodBackground, ImmutableMap.of(IconStyleId.None, "dcr_method_view_background.png"));
        iconPathMapBuilder.put(IconId.YellowInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_yellow_dialog_inset.png"));
        iconPathMapBuilder.put(IconId.AlertRedIcon, ImmutableMap.of(IconStyleId.None, "dcr_alert_red.png"));
        iconPathMapBuilder.put(IconId.InstrumentBadgeDcr, ImmutableMap.of(IconStyleId.None, "dcr_instrument_badge_dcr.png"));
        iconPathMapBuilder.put(IconId.InstrumentBadgeHR10, ImmutableMap.of(IconStyleId.None, "dcr_instrument_badge_hr10.png"));
        iconPathMapBuilder.put(IconId.InstrumentBadgeHR20, ImmutableMap.of(IconStyleId.None, "dcr_instrument_badge_hr20.png"));
        iconPathMapBuilder.put(IconId.InstrumentBadgeHR30, ImmutableMap.of(IconStyleId.None, "dcr_instrument_badge_hr30.png"));
        iconPathMapBuilder.put(IconId.InstrumentHighTemperatureIcon, ImmutableMap.of(IconStyleId.None, "dcr_instrument_high_temperature_warning.png"));
        iconPathMapBuilder.put(IconId.InstrumentNormalTemperatureIcon, ImmutableMap.of(IconStyleId.None, "dcr_instrument_normal_temperature.png"));
        iconPathMapBuilder.put(IconId.HeaderVerticalSeparator, ImmutableMap.of(IconStyleId.None, "dcr_header_separator_vertical.png"));
        iconPathMapBuilder.put(IconId.HorizontalSeparator, ImmutableMap.of(IconStyleId.None, "dcr_separator_horizontal.png"));
        iconPathMapBuilder.put(IconId.NotFound, ImmutableMap.of(IconStyleId.None, "dcr_not_found.png"));
        iconPathMapBuilder.put(IconId.TALogo, ImmutableMap.of(IconStyleId.None, "ta-logo-badge.png"));
        iconPathMapBuilder.put(IconId.ToggleButtonOn, ImmutableMap.of(IconStyleId.None, "dcr_toggle_button_on.png"));
        iconPathMapBuilder.put(IconId.ToggleButtonOff, ImmutableMap.of(IconStyleId.None, "dcr_toggle_button_off.png"));
        iconPathMapBuilder.put(IconId.YellowBlackInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_yellow_black_dialog_inset.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationNotStartedBackground, ImmutableMap.of(IconStyleId.None, "dcr_calibration_required_background.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationProcessingBackground, ImmutableMap.of(IconStyleId.None, "dcr_calibration_in_progress_background.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationCompletedBackground, ImmutableMap.of(IconStyleId.None, "dcr_calibration_success_background.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationPausedBackground, ImmutableMap.of(IconStyleId.None, "dcr_calibration_warning_background.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationErroredBackground, ImmutableMap.of(IconStyleId.None, "dcr_calibration_failure_background.png"));
        iconPathMapBuilder.put(IconId.SpinnerSmall, ImmutableMap.of(IconStyleId.None, "dcr_spinner_small.gif"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationCompletedIcon, ImmutableMap.of(IconStyleId.None, "dcr_calibration_success_icon.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationPausedIcon, ImmutableMap.of(IconStyleId.None, "dcr_calibration_warning_icon.png"));
        iconPathMapBuilder.put(IconId.GeometryCalibrationErroredIcon, ImmutableMap.of(IconStyleId.None, "dcr_calibration_failure_icon.png"));
        iconPathMapBuilder.put(IconId.SingleSelectBackground, ImmutableMap.of(IconStyleId.None, "dcr_select_item_single_line_background.png"));
        iconPathMapBuilder.put(IconId.RequiredTextBackground, ImmutableMap.of(IconStyleId.None, "dcr_required_text_background.png"));
        iconPathMapBuilder.put(IconId.OptionalTextBackgroud, ImmutableMap.of(IconStyleId.None, "dcr_optional_text_background.png"));
        iconPathMapBuilder.put(IconId.CorrectGeometryCheckIcon, ImmutableMap.of(IconStyleId.None, "dcr_green_check.png"));
        iconPathMapBuilder.put(IconId.BlackWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_white_black_background.png"));
        iconPathMapBuilder.put(IconId.BlackBlackInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_black_black_inset.png"));
        iconPathMapBuilder.put(IconId.HeaderBackground, ImmutableMap.of(IconStyleId.None, "dcr_header_background.png"));
        iconPathMapBuilder.put(IconId.HeaderShadowBackground, ImmutableMap.of(IconStyleId.None, "dcr_header_shadow_background.png"));
        iconPathMapBuilder.put(IconId.GreenWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_green_white_inset.png"));
        iconPathMapBuilder.put(IconId.CriteriaSuccessIcon, ImmutableMap.of(IconStyleId.None, "dcr_criteria_success.png"));
        iconPathMapBuilder.put(IconId.MethodSuccessIcon, ImmutableMap.of(IconStyleId.None, "dcr_method_success.png"));
        iconPathMapBuilder.put(IconId.BlueWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_blue_white_dialog_inset.png"));
        iconPathMapBuilder.put(IconId.MethodCompletedIcon, ImmutableMap.of(IconStyleId.None, "dcr_method_completed.png"));
        iconPathMapBuilder.put(IconId.CriteriaCompletedIcon, ImmutableMap.of(IconStyleId.None, "dcr_criteria_completed.png"));
        iconPathMapBuilder.put(IconId.RedWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_red_white_inset.png"));
        iconPathMapBuilder.put(IconId.MethodFailureIcon, ImmutableMap.of(IconStyleId.None, "dcr_calibration_failure_icon.png"));
        iconPathMapBuilder.put(IconId.CriteriaFailureIcon, ImmutableMap.of(IconStyleId.None, "dcr_criteria_failure.png"));
        iconPathMapBuilder.put(IconId.YellowWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_yellow_white_inset.png"));
        iconPathMapBuilder.put(IconId.MethodCancelledIcon, ImmutableMap.of(IconStyleId.None, "dcr_calibration_warning_icon.png"));
        iconPathMapBuilder.put(IconId.YellowBlackBackground, ImmutableMap.of(IconStyleId.None, "dcr_yellow_black_inset.png"));
        iconPathMapBuilder.put(IconId.GrayWhiteInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_gray_white_inset.png"));
        iconPathMapBuilder.put(IconId.YellowWhiteDialogInsetBackground, ImmutableMap.of(IconStyleId.None, "dcr_yellow_white_dialog_inset.png"));
        iconPathMapBuilder.put(IconId.AxialForceOk, ImmutableMap.of(IconStyleId.None, "dcr_axial_force_ok.png"));
        iconPathMapBuilder.put(IconId.AxialForceLow, ImmutableMap.of(IconStyleId.None, "dcr_axial_force_low.png"));
        iconPathMapBuilder.put(IconId.AxialForceHigh, ImmutableMap.of(IconStyleId.None, "dcr_axial_force_high.png"));

        final ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconPathMap = iconPathMapBuilder.build();

        // build() already rejects duplicate keys, so a size below the enum count means at least
        // one constant has no entry. The loop then lists the missing names in declaration order
        // and throws.
        if (IconId.values().length != iconPathMap.size()) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (final IconId iconId : IconId.values()) {
                if (!iconPathMap.containsKey(iconId)) {
                    // The first missing name gets no separator and each later one is preceded by a
                    // comma and space, so a single missing constant yields just its name.
                    builder.append(String.format("%s%s", first ? "" : ", ", iconId.toString()));
                    first = false;
                }
            }
            throw new DcrException("Missing mapping for the following icons: %s", builder.toString());
        }
        return iconPathMap;
    }

    /**
     * Maps each ImageId to one file name. Many IDs share the placeholder file that
     * NO_IMAGE_AVAILABLE also uses; repeated values are allowed, but a repeated key fails build()
     * and an omitted key fails the size check below.
     */
    public static ImmutableMap<ImageId, String> buildImageMap() {
        final ImmutableMap.Builder<ImageId, String> imagePathMapBuilder =
            new ImmutableMap.Builder<>();

        imagePathMapBuilder.put(ImageId.TALogo, "ta-logo-badge.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_DIN_STDCUP_RE_INSTALL, "CLEAN_CNCYL_DIN_STDCUP_RE_INSTALL.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_15MMDIN_STDCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_15MMVANE_STDCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_DBLWALL, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_RECESSED_STDCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_STARCH, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_REINSTALL_VANE_STDCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_STDCUP_DETACH, "CLEAN_CNCYL_STDCUP_DETACH.png");
        imagePathMapBuilder.put(ImageId.CLEAN_CNCYL_STDCUP_REMOVE, "CLEAN_CNCYL_STDCUP_REMOVE.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP, "CLEAN_PLTP.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP_DETACH, "CLEAN_PLTP_DETACH.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP_DETACH_DISP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP_REINSTALL, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP_REINSTALL_DISP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.CLEAN_PLTP_REMOVE, "CLEAN_PLTP_REMOVE.png");
        imagePathMapBuilder.put(ImageId.DETACH_CNCYL_DISPCUP_DETACH, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.DETACH_CNCYL_DISPCUP_RE_INSTALL, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.DETACH_CNCYL_DISPCUP_REMOVE, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_15MMCONIC_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_15MMDIN_STDCUP, "GEOM_CNCYL_15MMDIN_STDCUP.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_15MMVANE_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_15MMVANE_STDCUP, "GEOM_CNCYL_15MMVANE_STDCUP.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_DBLWALL, "GEOM_CNCYL_DBLWALL.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_DIN_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_DIN_STDCUP, "GEOM_CNCYL_DIN_STDCUP.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_RECESSED_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_RECESSED_STDCUP, "GEOM_CNCYL_RECESSED_STDCUP.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_STARCH, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_VANE_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_CNCYL_VANE_STDCUP, "GEOM_CNCYL_VANE_STDCUP.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_12MM, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_DISP, "GEOM_PLTP_20MM_DISP.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_NST, "GEOM_PLTP_20MM_NST.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_NST_SB, "GEOM_PLTP_20MM_NST_SB.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_NST_XH, "GEOM_PLTP_20MM_NST_XH.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_ST, "GEOM_PLTP_20MM_ST.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_ST_SB, "GEOM_PLTP_20MM_ST_SB.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_20MM_ST_XH, "GEOM_PLTP_20MM_ST_XH.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_25MM, "GEOM_PLTP_25MM.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_25MM_DISP, "GEOM_PLTP_25MM_DISP.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_25MM_SB, "GEOM_PLTP_25MM_SB.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_40MM, "GEOM_PLTP_40MM.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_40MM_SB, "GEOM_PLTP_40MM_SB.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_40MM_XH, "GEOM_PLTP_40MM_XH.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_50MM, "GEOM_PLTP_50MM.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_8MM, "GEOM_PLTP_8MM.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_8MM_DISP, "GEOM_PLTP_8MM_DISP.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_8MM_SB, "GEOM_PLTP_8MM_SB.png");
        imagePathMapBuilder.put(ImageId.GEOM_PLTP_8MM_XH, "GEOM_PLTP_8MM_XH.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_DBLWALL_POUR, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_DBLWALL_SYRINGE, "LOAD_CNCYL_DBLWALL_SYRINGE.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_DISPCUP_POUR, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_DISPCUP_SYRINGE, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_STDCUP_POUR, "LOAD_CNCYL_STDCUP_POUR.png");
        imagePathMapBuilder.put(ImageId.LOAD_CNCYL_STDCUP_SYRINGE, "LOAD_CNCYL_STDCUP_SYRINGE.png");
        imagePathMapBuilder.put(ImageId.LOAD_PLTP_20MM_PIPETTE, "LOAD_PLTP_20MM_PIPETTE.png");
        imagePathMapBuilder.put(ImageId.LOAD_PLTP_20MM_SCOOP, "LOAD_PLTP_20MM_SCOOP.png");
        imagePathMapBuilder.put(ImageId.LOAD_PLTP_40MM_PIPETTE, "LOAD_PLTP_40MM_PIPETTE.png");
        imagePathMapBuilder.put(ImageId.LOAD_PLTP_40MM_SCOOP, "LOAD_PLTP_40MM_SCOOP.png");
        imagePathMapBuilder.put(ImageId.LOAD_PLTP_8MM_SCOOP, "LOAD_PLTP_8MM_SCOOP.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_20MM_DISP, "RAISE_PLTP_20MM_DISP.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_20MM_NST, "VERIFY_PLTP_20MM_NST.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_20MM_ST, "RAISE_PLTP_20MM_ST.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_40MM, "RAISE_PLTP_40MM.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_8MM, "RAISE_PLTP_8MM.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_8MM_DISP, "RAISE_PLTP_8MM_DISP.png");
        imagePathMapBuilder.put(ImageId.RAISE_PLTP_SOLVTRAP, "RAISE_PLTP_SOLVTRAP.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_20MM_DISP, "TRIM_PLTP_20MM_DISP.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_20MM_NST, "TRIM_PLTP_20MM_NST.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_20MM_ST, "TRIM_PLTP_20MM_ST.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_40MM, "TRIM_PLTP_40MM.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_8MM, "TRIM_PLTP_8MM.png");
        imagePathMapBuilder.put(ImageId.TRIM_PLTP_8MM_DISP, "TRIM_PLTP_8MM_DISP.png");
        imagePathMapBuilder.put(ImageId.VERIFY_CNCYL_COVER, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.VERIFY_CNCYL_DISPCUP, "dcr_no_image_available.png");
        imagePathMapBuilder.put(ImageId.VERIFY_CNCYL_STDCUP, "VERIFY_CNCYL_STDCUP.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_20MM_DISP, "VERIFY_PLTP_20MM_DISP.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_20MM_NST, "VERIFY_PLTP_20MM_NST.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_20MM_SOLVTRAP, "VERIFY_PLTP_20MM_SOLVTRAP.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_20MM_ST, "VERIFY_PLTP_20MM_ST.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_40MM, "VERIFY_PLTP_40MM.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_40MM_SOLVTRAP, "VERIFY_PLTP_40MM_SOLVTRAP.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_8MM, "VERIFY_PLTP_8MM.png");
        imagePathMapBuilder.put(ImageId.VERIFY_PLTP_8MM_DISP, "VERIFY_PLTP_8MM_DISP.png");

        imagePathMapBuilder.put(ImageId.NO_IMAGE_AVAILABLE, "dcr_no_image_available.png");

        imagePathMapBuilder.put(ImageId.VERIFY_CNCYL_STDCUP_WITH_COVER, "VERIFY_CNCYL_STDCUP_WITH_COVER.png");

        final ImmutableMap<ImageId, String> imagePathMap = imagePathMapBuilder.build();

        // Same completeness check as in buildIconMap, reporting the ImageId constants that have no
        // entry.
        if (ImageId.values().length != imagePathMap.size()) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (final ImageId imageId : ImageId.values()) {
                if (!imagePathMap.containsKey(imageId)) {
                    builder.append(String.format("%s%s", first ? "" : ", ", imageId.toString()));
                    first = false;
                }
            }
            throw new DcrException("Missing mapping for the following images: %s", builder.toString());
        }
        return imagePathMap;
    }

    /**
     * Shortcut for a button icon that also has a disabled look.
     */
    public static ImmutableMap<IconStyleId, String> buildFullButtonIconMap(
        final String baseName) {

        return buildPartialButtonIconMap(baseName, true);
    }

    /**
     * Builds the per-style file names for one button by inserting baseName into a fixed
     * dcr_<base>_<style>.png pattern. Entries go in Disabled, Enabled, Pressed order, which
     * Guava's ImmutableMap keeps when iterated.
     */
    public static ImmutableMap<IconStyleId, String> buildPartialButtonIconMap(
        final String baseName,
        final boolean includeDisabled) {

        final ImmutableMap.Builder<IconStyleId, String> builder =
            new ImmutableMap.Builder<>();
        // Only full buttons get a disabled file; a partial map has no Disabled key, so get() for
        // that style on the map itself returns null.
        if (includeDisabled) {
            builder.put(IconStyleId.Disabled, String.format("dcr_%s_disabled.png", baseName));
        }
        builder.put(IconStyleId.Enabled, String.format("dcr_%s_enabled.png", baseName));
        builder.put(IconStyleId.Pressed, String.format("dcr_%s_pressed.png", baseName));
        return builder.build();
    }

    /**
     * Creates one logger per listed class. All of them share loggerQueue and the same two writers,
     * console first. ExceptionManager gets a DcrFullLogger and the other six classes a
     * DcrErrorOnlyLogger. Every logger is also appended to the caller's closeables list, so the
     * caller is responsible for closing them.
     */
    public static ImmutableMap<Class, IDcrLogger> buildClassLoggerMap(
        final ILoggerQueue loggerQueue,
        final ILogWriter consoleLogWriter,
        final ILogWriter fileLogWriter,
        final ArrayList<AutoCloseable> closeables) {

        // A single writer list object is passed to all seven loggers.
        final ImmutableList<ILogWriter> bothWriters = ImmutableList.of(consoleLogWriter, fileLogWriter);
        final ImmutableMap.Builder<Class, IDcrLogger> builder = new ImmutableMap.Builder<>();
        final ImmutableMap<Class, IDcrLogger> map =
            builder.
                put(FooterPanel.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(FooterPanelController.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(FormBase.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(HeaderPanel.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(HeaderPanelController.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(ImageProvider.class, new DcrErrorOnlyLogger(loggerQueue, bothWriters)).
                put(ExceptionManager.class, new DcrFullLogger(loggerQueue, bothWriters)).
                build();

        // Adds straight to the list instead of going through addCloseable, since IDcrLogger is
        // already assignable to AutoCloseable.
        for (final IDcrLogger logger : map.values()) {
            closeables.add(logger);
        }

        return map;
    }

    /**
     * Takes Object so that init can pass interface-typed fields whose implementations may or may
     * not be AutoCloseable; anything else, including null, is skipped without error.
     */
    public static void addCloseable(final ArrayList<AutoCloseable> closeables, final Object closeable) {
        if (closeable != null && closeable instanceof AutoCloseable) {
            closeables.add((AutoCloseable) closeable);
        }
    }

    /**
     * This method is used to verify that whenever a enum value is added to the LocalizedStringId enum, then a corresponding key will be
     * found in the Resource Bundle
     */
    public static <T extends Enum> ImmutableMap<Class, ImmutableList<String>> validateStringResources(
        final ImmutableList<IDcrStringResource> stringResources,
        final Class<T> localizedStringIdClass) {

        // Expects each table to list its entries in enum declaration order: the row at a
        // constant's ordinal must hold that constant's name in the key column and a non-null value
        // in the value column. Each resource supplies its own key and value column positions.
        final ImmutableMap.Builder<Class, ImmutableList<String>> errorMapBuilder =
            new ImmutableMap.Builder<>();

        // Only tables with at least one error get a map entry, so an empty result means every
        // table passed. Two resources of the same class would make build() throw on the duplicate
        // key.
        for (final IDcrStringResource stringResource : stringResources) {

            final ImmutableList.Builder<String> errors = new ImmutableList.Builder<>();
            final Object[][] contents = stringResource.getContents();
            final int keyIndex = stringResource.getKeyIndex();
            final int valueIndex = stringResource.getValueIndex();
            boolean errorsFound = false;

            // Example: a constant with ordinal 7 is reported as missing when a table has 7 rows;
            // with 8 or more rows, row 7 is checked for both its key and its value.
            for (final T stringId : localizedStringIdClass.getEnumConstants()) {
                final int index = stringId.ordinal();
                // Only rows at a constant's ordinal are looked at, so extra trailing rows beyond
                // the last constant produce no message.
                if (index >= contents.length) {
                    errors.add(String.format("An entry for %s.%s was not found.", localizedStringIdClass.getName(), stringId.name()));
                    errorsFound = true;
                } else {
                    // On a key mismatch the message quotes what actually sits in that row, which
                    // shows how far the table has shifted from the enum order.
                    if (contents[index][keyIndex] != stringId.name()) {
                        errors.add(
                            String.format("%s.%s was not found at key index %d. Instead found %s.%s",
                                localizedStringIdClass.getName(), stringId.name(), index, localizedStringIdClass.getName(),
                                contents[stringId.ordinal()][keyIndex]));
                        errorsFound = true;
                    }
                    // This check is independent of the key check, so a single row can add two
                    // messages.
                    if (contents[index][valueIndex] == null) {
                        errors.add(String.format("A key for %s.%s was found at index %d, but a value was not found.", localizedStringIdClass.getName(), stringId.name(), index));
                        errorsFound = true;
                    }
                }
            }
            if (errorsFound) {
                errorMapBuilder.put(stringResource.getClass(), errors.build());
            }
        }

        return errorMapBuilder.build();
    }

    /**
     * Joins the error map into one line. Each class appears by its simple name, followed by its
     * errors in square brackets joined by " , ", and the class blocks are also separated by " , ".
     * For example, two classes with one error each give two bracketed blocks; an empty map yields
     * an empty string.
     */
    public static String formatValidateStringResourceErrors(final ImmutableMap<Class, ImmutableList<String>> errorMap) {
        final StringBuilder stringBuilder = new StringBuilder();
        boolean firstClass = true;
        // Classes come out in the order the resources were passed, because Guava's ImmutableMap
        // iterates in insertion order.
        for (final Class errorClass : errorMap.keySet()) {
            stringBuilder.append(String.format("%sString Resouce %s has the following errors: [", firstClass ? "" : " , ", errorClass.getSimpleName()));
            firstClass = false;
            boolean firstError = true;
            for (final String error : errorMap.get(errorClass)) {
                stringBuilder.append(String.format("%s%s", firstError ? "" : " , ", error));
                firstError = false;
            }
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }

    /**
     * closed is set once close() has finished, whether or not it threw; isClosing is true only
     * while close() holds the lock.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    /**
     * Private lock object, so no outside code can hold the monitor that close() waits on.
     */
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // Repeat calls return at once. Because the lock is held throughout, isClosing can only
            // be seen as true by the thread already inside close(); Java monitors are reentrant,
            // so this stops a closeable that calls back into close() from starting a second pass.
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                // The link is stopped before anything is closed, and closing then follows
                // registration order. If stop() or any close() throws, the exception propagates
                // and the loop does not reach the later entries.
                triosLink.stop();
                for (final AutoCloseable closeable : closeables) {
                    closeable.close();
                }
            } finally {
                // Runs after a failure too, so closed is still set and any later call to close()
                // returns without doing anything.
                System.gc();
                closed = true;
                isClosing = false;
            }
        }
    }

    @Override
    public JFrame getDcrMainFrame() {
        // Returns the frame built by init, typed as a plain JFrame; it is null if init never
        // reached the frame construction.
        return dcrFrame;
    }
}
