/*
 * Runs an 800 by 480 settings window. It has two pages, one with lighting, mode and language
 * controls plus instrument identity values and one with per-subsystem health rows, and a language
 * grid that can stand in for them. The controller pushes values in through the public setters,
 * which write labels, the slider and the toggle through UiHelper. User actions on the toggle,
 * slider and buttons go back out as controller calls. Paging keeps a 1-based currentPageId that
 * the static changePages helper turns into footer arrow states and into the panel that fills
 * contentPanel. Picking a language resets the locale, rewrites label texts, returns to the
 * settings page and relocalizes both footers, and close shuts the owned parts down once.
 */
package Dcr.UserInterface.Dialogs.Settings;

import Dcr.Communication.Instrument.HealthStatusEnum;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Panels.Footer.FooterMode;
import Dcr.UserInterface.Panels.Footer.IFooterPanel;
import Dcr.UserInterface.Panels.Header.IHeaderPanel;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

/**
 * Its state is split between the Swing fields created by initComponents and the header, footer,
 * truncator and language views the constructor stores or builds; the ISettingsDialog setters write
 * into the first group, and the event handlers read from it to build controller requests.
 */
public final class SettingsDialog extends DialogViewBase<ISettingsController> implements ISettingsDialog {

    /**
     * Page ids are 1-based and run from MINIMUM_PAGE_ID to MAXIMUM_PAGE_ID; id n shows pages.get(n
     * - 1), so MAXIMUM_PAGE_ID has to equal the size of pages (two here) or the highest id would
     * index past the end of the list.
     */
    private static final int MAXIMUM_PAGE_ID = 2;
    private static final int MINIMUM_PAGE_ID = 1;
    private final IHeaderPanel header;
    private final IFooterPanel footer;
    /**
     * Order matters: index 0 (page id 1) is settingsPanel and index 1 (page id 2) is
     * instrumentHealthPanel; languageSelectPanel is deliberately not in this list, so the footer
     * arrows can never reach it.
     */
    private final ImmutableList<JPanel> pages;
    /**
     * Converts between the slider's integer position and the float intensity sent to and received
     * from the controller: a slider value of 75 goes out as 75 * 0.01 = 0.75, and an incoming
     * float is divided by the same factor and cast to int on the way in.
     */
    private static final float SLIDER_NORMALIZATION_FACTOR = 0.01F;
    /**
     * Changed only by showNextPage and showPreviousPage, which clamp it to 1..2; the
     * language-switch path shows the settings panel directly and leaves this value as it was.
     */
    private int currentPageId;
    /**
     * The four language views are kept as fields so that close can close each one; after
     * construction nothing else reads them.
     */
    private final LanguageSelectView selectEnglishButton;
    private final LanguageSelectView selectGermanButton;
    private final LanguageSelectView selectJapaneseButton;
    private final LanguageSelectView selectSimplifiedChineseButton;
    private final ITruncator truncator;
    /**
     * Runs after this dialog's own footer has relocalized, so a footer shared with other windows
     * picks up the new language in the same step.
     */
    private final Runnable reLocalizeSharedFooterCallback;
    /**
     * The three button labels are overlaid as child components on their buttons, which keeps the
     * button icon images separate from the localized text drawn on top of them.
     */
    private final JLabel switchModeButtonLabel;
    private final JLabel switchLanguageButtonLabel;
    private final JLabel lightingToggleButtonLabel;

    /**
     * Construction order is fixed: build components, ready the controller, store dependencies,
     * dress buttons and separators, mount header and footer, build the language views, show page
     * 1, apply fonts, then fill texts; every later step relies on the Swing fields created by the
     * first.
     */
    public SettingsDialog(
            final Frame parent,
            final boolean isModal,
            final ISettingsController controller,
            final IResourceManagerFactory resourceManagerFactory,
            final IHeaderPanel header,
            final IFooterPanel footer,
            final ITruncator truncator,
            final Runnable reLocalizeSharedFooterCallback,
            final Cursor defaultCursor,
            final IDcrLogger logger) {
        super(
                parent,
                isModal,
                controller,
                resourceManagerFactory,
                defaultCursor,
                logger);
        
        // Until this call returns every Swing field of the dialog is null, so it must stay ahead
        // of any line that touches a component.
        initComponents();
        
        // Runs once the components exist, so setters the controller reaches from here find their
        // labels, but it precedes the assignments below, so header, footer, truncator and the
        // button-label fields are still null at this point.
        getController().getReadyForDisplay();
        this.header = ArgumentHelper.throwIfNull(header, "header");
        this.footer = ArgumentHelper.throwIfNull(footer, "footer");
        this.truncator = ArgumentHelper.throwIfNull(truncator, "truncator");

        // The stored callback is the one getLocalizationReady's caller path runs last when a
        // language is chosen; a null here is rejected with the name passed as the second argument.
        this.reLocalizeSharedFooterCallback = ArgumentHelper.throwIfNull(reLocalizeSharedFooterCallback, "localizeSharedFooterCallback");
        
        // Enabled and pressed images for the mode button; the pressed icon is shown by Swing while
        // the mouse button is held down.
        switchModeButton.setIcon(getImageProvider().getIcon(IconId.SwitchButton, IconStyleId.Enabled));
        switchModeButton.setPressedIcon(getImageProvider().getIcon(IconId.SwitchButton, IconStyleId.Pressed));
        // Text for this button goes into a child JLabel rather than the button's own text;
        // getLocalizationReady fills it, and the 0.5 alignments on both axes ask for it to be
        // centred over the icon.
        this.switchModeButtonLabel = new JLabel();
        this.switchModeButtonLabel.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogButtonFont());
        this.switchModeButtonLabel.setAlignmentX(0.5F);
        this.switchModeButtonLabel.setAlignmentY(0.5F);
        this.switchModeButton.add(this.switchModeButtonLabel);
        
        // Same icon set and overlay label arrangement as the mode button, filled with the same
        // localized word.
        switchLanguageButton.setIcon(getImageProvider().getIcon(IconId.SwitchButton, IconStyleId.Enabled));
        switchLanguageButton.setPressedIcon(getImageProvider().getIcon(IconId.SwitchButton, IconStyleId.Pressed));
        this.switchLanguageButtonLabel = new JLabel();
        this.switchLanguageButtonLabel.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogButtonFont());
        this.switchLanguageButtonLabel.setAlignmentX(0.5F);
        this.switchLanguageButtonLabel.setAlignmentY(0.5F);
        this.switchLanguageButton.add(this.switchLanguageButtonLabel);
        
        // The off image is the normal icon and the on image the selected icon, so Swing swaps the
        // picture by itself whenever the selection changes; only the overlay text and its
        // alignment need code.
        lightingToggleButton.setIcon(getImageProvider().getIcon(IconId.ToggleButtonOff, IconStyleId.None));
        lightingToggleButton.setSelectedIcon(getImageProvider().getIcon(IconId.ToggleButtonOn, IconStyleId.None));
        // Sized to the whole button so the horizontal alignment set by realignLightingToggle can
        // push the On/Off text towards either end of the button.
        this.lightingToggleButtonLabel = new JLabel();
        this.lightingToggleButtonLabel.setSize(this.lightingToggleButton.getSize());
        this.lightingToggleButton.add(this.lightingToggleButtonLabel);
        this.lightingToggleButtonLabel.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogButtonFont());
       
        // Each separator is a plain label whose only content is the horizontal separator image
        // from the image provider.
        DialogHelper.setLabelIcon(separator1, IconId.HorizontalSeparator, getImageProvider());
        DialogHelper.setLabelIcon(separator3, IconId.HorizontalSeparator, getImageProvider());
        DialogHelper.setLabelIcon(separator4, IconId.HorizontalSeparator, getImageProvider());
        DialogHelper.setLabelIcon(separator5, IconId.HorizontalSeparator, getImageProvider());
        DialogHelper.setLabelIcon(separator6, IconId.HorizontalSeparator, getImageProvider());
        // The header and footer implementations must also be JPanel instances or these casts throw
        // ClassCastException; the -1 width and height in the constraints let them take their
        // preferred size.
        this.topPanel.add((JPanel) this.header,  new AbsoluteConstraints(0, 0, -1, -1));
        // Mode4 is the footer mode used while one of the two pages is shown; switchLanguageButton
        // switches it to Mode6 and the language callback switches it back.
        this.footer.setMode(FooterMode.Mode4);
        this.bottomPanel.add((JPanel) this.footer,  new AbsoluteConstraints(0, 0, -1, -1));
        
        // ImmutableList keeps the page order fixed for the whole life of the dialog, which the
        // id-to-index mapping depends on.
        this.pages = ImmutableList.of(
                this.settingsPanel,
                this.instrumentHealthPanel);

        // Seeds the footer before changePages below, which sets the same numbers again together
        // with the arrow states.
        this.footer.setMaximumPageNumber(MAXIMUM_PAGE_ID);
        this.footer.setCurrentPageNumber(MINIMUM_PAGE_ID);
        this.currentPageId = MINIMUM_PAGE_ID;
        // One instance is shared by all four language views; whichever view runs it passes its own
        // Locale, and the whole update is handed to UiHelper.setSafely as a single Runnable.
        final IRunnableWithParameter<Locale> switchPageRunnable =
                new IRunnableWithParameter<Locale>(){
                    @Override
                    public void run(final Locale locale) {
                        UiHelper.setSafely(new Runnable() {

                            @Override
                            public void run() {
                                 // The locale is changed before the label rewrite so that
                                 // getLocalizationReady reads its strings after the change.
                                 getResourceManagerFactory().setLocale(locale);
                                 getLocalizationReady();
                                // Returns straight to the settings panel without going through
                                // changePages, so the footer's page number and arrows keep
                                // whatever they showed before the grid was opened.
                                showPage(contentPanel, settingsPanel, getLogger());
                                // Mode4 must be restored before reLocalize so the footer
                                // relocalizes the controls of the mode it will actually show.
                                footer.setMode(FooterMode.Mode4);
                                footer.reLocalize();

                                // Last step, after this dialog and its own footer are fully
                                // relocalized.
                                reLocalizeSharedFooterCallback.run();
                            }
                        });
                    }
         };

        // Each view gets a display name with its Locale, the shared image provider, truncator and
        // logger, and the same switch callback; the order of the add calls is the order the views
        // fill the grid, row by row.
        this.selectEnglishButton = new LanguageSelectView(
                new LanguageModel("English", Locale.US),
                getImageProvider(),
                resourceManagerFactory,
                truncator,
                switchPageRunnable,
                logger);
        this.languageSelectPanel.add(selectEnglishButton);

        this.selectGermanButton = new LanguageSelectView(
                new LanguageModel("Deutsch", Locale.GERMAN),
                getImageProvider(),
                resourceManagerFactory,
                truncator,
                switchPageRunnable,
                logger);
        this.languageSelectPanel.add(selectGermanButton);

        this.selectSimplifiedChineseButton = new LanguageSelectView(
                new LanguageModel("简中", Locale.SIMPLIFIED_CHINESE),
                getImageProvider(),
                resourceManagerFactory,
                truncator,
                switchPageRunnable,
                logger);
        this.languageSelectPanel.add(selectSimplifiedChineseButton);

        this.selectJapaneseButton = new LanguageSelectView(
                new LanguageModel("日本の, 日本人の", Locale.JAPANESE),
                getImageProvider(),
                resourceManagerFactory,
                truncator,
                switchPageRunnable,
                logger);
        this.languageSelectPanel.add(selectJapaneseButton);
        
        // Removes everything initComponents placed in contentPanel, including both pages and the
        // language grid, and leaves only page 1; with id 1 of 2 the footer gets previous disabled
        // and next enabled.
        changePages(
                contentPanel,
                this.footer,
                this.currentPageId,
                MINIMUM_PAGE_ID,
                MAXIMUM_PAGE_ID,
                this.pages,
                getLogger());

        // Set the dialog setting font on all setting labels.
        JLabel[] bold16Labels = {
            this.lightingLB, this.intensityLB, this.classicModeLB, this.switchLanguageLB,
            this.serialNumberNameLB, this.ipAddressNameLB, this.touchscreenVersionNameLB,
            this.firmwareVersionNameLB, this.mainSystemLB, this.powerSupplyLB, this.motorLB,
            this.relayLB, this.bearingSensorrLB, this.headInterfaceLB, this.systemControllerLB,
            this.heaterLB, this.columnLB, this.gapLB, this.headOptionsLB, this.keypadLB
        };
        // Replaces the fonts set in initComponents with the style provider's setting font;
        // keypadLB gets no font in initComponents, so this loop is where it receives one.
        for (JLabel label : bold16Labels) {
            label.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogSettingFont());
        }
        
        // Both page titles use the header font, overriding the fixed 20-point font from
        // initComponents.
        titleLB.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogHeaderFont());
        
        titleLB1.setFont(resourceManagerFactory.getResourceManager().getStyleProvider().getDialogHeaderFont());
        
        // Fills every localized text once for the starting locale; the language callback calls it
        // again after each switch.
        getLocalizationReady();
        
        setContentLayer(mainPanel);
    }
    
    /**
     * Keeps the On/Off text on the side of the toggle that the switch image leaves free: selected
     * puts the label near the left edge (0.05), unselected near the right edge (0.995).
     */
    private void realignLightingToggle() {
        UiHelper.setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        // Reads the button's current selection at the moment the Runnable runs,
                        // not when it was queued, so it always matches the latest state.
                        float alignment = lightingToggleButton.isSelected()
                                ? 0.05F
                                : 0.995F; 
                        lightingToggleButtonLabel.setAlignmentX(alignment);
                    }
                }
        );
    }

    /**
     * Looks up each text from getLocalizer for the current locale and writes it through UiHelper;
     * value labels such as serial number, IP address, versions and health icons are not touched
     * and keep what the setters put there.
     */
    private void getLocalizationReady() {
        UiHelper.setLabelTextSafely(this.lightingLB, getLocalizer().getString(LocalizedStringId.LightingWord), getLogger());
        UiHelper.setLabelTextSafely(this.intensityLB, getLocalizer().getString(LocalizedStringId.IntensityWord), getLogger());
        UiHelper.setLabelTextSafely(this.classicModeLB, getLocalizer().getString(LocalizedStringId.ClassicModeWord), getLogger());
        UiHelper.setLabelTextSafely(this.switchLanguageLB, getLocalizer().getString(LocalizedStringId.LanguageWord), getLogger());
        UiHelper.setLabelTextSafely(this.titleLB, getLocalizer().getString(LocalizedStringId.SettingsWord), getLogger());
        UiHelper.setLabelTextSafely(this.ipAddressNameLB, getLocalizer().getString(LocalizedStringId.IpAddressWord), getLogger());
        UiHelper.setLabelTextSafely(this.touchscreenVersionNameLB, getLocalizer().getString(LocalizedStringId.TouchscreenVersionWord), getLogger());
        UiHelper.setLabelTextSafely(this.firmwareVersionNameLB, getLocalizer().getString(LocalizedStringId.FirmwareVersionWord), getLogger());
        UiHelper.setLabelTextSafely(this.titleLB1, getLocalizer().getString(LocalizedStringId.SystemHealthWord), getLogger());
        UiHelper.setLabelTextSafely(this.serialNumberNameLB, getLocalizer().getString(LocalizedStringId.SerialNumberWord), getLogger());
        UiHelper.setLabelTextSafely(this.mainSystemLB, getLocalizer().getString(LocalizedStringId.MainSystemWord), getLogger());
        UiHelper.setLabelTextSafely(this.powerSupplyLB, getLocalizer().getString(LocalizedStringId.PowerSupplyWord), getLogger());
        UiHelper.setLabelTextSafely(this.motorLB, getLocalizer().getString(LocalizedStringId.MotorWord), getLogger());
        UiHelper.setLabelTextSafely(this.relayLB, getLocalizer().getString(LocalizedStringId.RelayWord), getLogger());
        UiHelper.setLabelTextSafely(this.bearingSensorrLB, getLocalizer().getString(LocalizedStringId.BearingSensorWord), getLogger());
        UiHelper.setLabelTextSafely(this.headInterfaceLB, getLocalizer().getString(LocalizedStringId.HeadInterfaceWord), getLogger());
        UiHelper.setLabelTextSafely(this.systemControllerLB, getLocalizer().getString(LocalizedStringId.SystemControllerWord), getLogger());
        UiHelper.setLabelTextSafely(this.heaterLB, getLocalizer().getString(LocalizedStringId.HeaterWord), getLogger());
        UiHelper.setLabelTextSafely(this.columnLB, getLocalizer().getString(LocalizedStringId.ColumnWord), getLogger());
        UiHelper.setLabelTextSafely(this.gapLB, getLocalizer().getString(LocalizedStringId.GapWord), getLogger());
        UiHelper.setLabelTextSafely(this.headOptionsLB, getLocalizer().getString(LocalizedStringId.HeadOptionsWord), getLogger());
        UiHelper.setLabelTextSafely(this.keypadLB, getLocalizer().getString(LocalizedStringId.KeypadWord), getLogger());
        
        // Both switch buttons show the same localized word.
        UiHelper.setLabelTextSafely(this.switchModeButtonLabel, getLocalizer().getString(LocalizedStringId.SwitchWord), getLogger());
        UiHelper.setLabelTextSafely(this.switchLanguageButtonLabel, getLocalizer().getString(LocalizedStringId.SwitchWord), getLogger());
        // The toggle text follows the current selection, so a relocalization while the light is on
        // still shows the on word in the new language.
        UiHelper.setLabelTextSafely(
                this.lightingToggleButtonLabel,
                this.lightingToggleButton.isSelected()
                        ? getLocalizer().getString(LocalizedStringId.OnWord)
                        : getLocalizer().getString(LocalizedStringId.OffWord),
                getLogger());
        
        // Realigns after the text change so the new text sits on the correct side of the toggle.
        realignLightingToggle();
    }

    /**
     * Advances one page and redraws through changePages; pressing next on the last page redraws
     * the same page.
     */
    @Override
    public void showNextPage() {
        getLogger().info("Entering");
        // Clamped step: from 1 it becomes 2, and from 2 it stays 2, so currentPageId can never
        // pass MAXIMUM_PAGE_ID.
        currentPageId = (currentPageId >= MAXIMUM_PAGE_ID) ? MAXIMUM_PAGE_ID : (currentPageId + 1);
        changePages(
                contentPanel,
                footer,
                currentPageId,
                MINIMUM_PAGE_ID,
                MAXIMUM_PAGE_ID,
                pages,
                getLogger());
        getLogger().info("Exiting");
    }

    /**
     * Mirror of showNextPage; pressing previous on page 1 redraws page 1.
     */
    @Override
    public void showPreviousPage() {
        getLogger().info("Entering");
        // From 2 it becomes 1, and from 1 it stays 1, so pages.get(currentPageId - 1) never sees
        // an index below zero.
        currentPageId = (currentPageId <= MINIMUM_PAGE_ID) ? MINIMUM_PAGE_ID : (currentPageId - 1);
        changePages(contentPanel, footer,
                currentPageId,
                MINIMUM_PAGE_ID,
                MAXIMUM_PAGE_ID,
                pages,
                getLogger());
        getLogger().info("Exiting");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        topPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        settingsPanel = new javax.swing.JPanel();
        secondSectionPanel = new javax.swing.JPanel();
        lightingLB = new javax.swing.JLabel();
        lightingToggleButton = new javax.swing.JToggleButton();
        separator3 = new javax.swing.JLabel();
        intensityLB = new javax.swing.JLabel();
        intensitySlider = new javax.swing.JSlider();
        thirdSectionPanel = new javax.swing.JPanel();
        classicModeLB = new javax.swing.JLabel();
        switchModeButton = new javax.swing.JButton();
        switchLanguageLB = new javax.swing.JLabel();
        switchLanguageButton = new javax.swing.JButton();
        headingPanel = new javax.swing.JPanel();
        titleLB = new javax.swing.JLabel();
        separator1 = new javax.swing.JLabel();
        firstSectionPanel = new javax.swing.JPanel();
        serialNumberNameLB = new javax.swing.JLabel();
        serialNumberValueLB = new javax.swing.JLabel();
        ipAddressNameLB = new javax.swing.JLabel();
        ipAddressValueLB = new javax.swing.JLabel();
        touchscreenVersionNameLB = new javax.swing.JLabel();
        touchscreenVersionValueLB = new javax.swing.JLabel();
        firmwareVersionNameLB = new javax.swing.JLabel();
        firmwareVersionValueLB = new javax.swing.JLabel();
        separator5 = new javax.swing.JLabel();
        instrumentHealthPanel = new javax.swing.JPanel();
        headingPanel1 = new javax.swing.JPanel();
        titleLB1 = new javax.swing.JLabel();
        separator4 = new javax.swing.JLabel();
        leftSectionPanel = new javax.swing.JPanel();
        mainSystemPanel = new javax.swing.JPanel();
        mainSystemLB = new javax.swing.JLabel();
        mainSystemValueLB = new javax.swing.JLabel();
        powerSupplyPanel = new javax.swing.JPanel();
        powerSupplyLB = new javax.swing.JLabel();
        powerSupplyValueLB = new javax.swing.JLabel();
        motorPanel = new javax.swing.JPanel();
        motorLB = new javax.swing.JLabel();
        motorValueLB = new javax.swing.JLabel();
        relayPanel = new javax.swing.JPanel();
        relayLB = new javax.swing.JLabel();
        relayValueLB = new javax.swing.JLabel();
        bearingSensorPanel = new javax.swing.JPanel();
        bearingSensorrLB = new javax.swing.JLabel();
        bearingSensorValueLB = new javax.swing.JLabel();
        headInterfaceOptionPanel = new javax.swing.JPanel();
        headInterfaceLB = new javax.swing.JLabel();
        headInterfaceValueLB = new javax.swing.JLabel();
        rightSectionPanel = new javax.swing.JPanel();
        systemControllerPanel = new javax.swing.JPanel();
        systemControllerLB = new javax.swing.JLabel();
        systemControllerValueLB = new javax.swing.JLabel();
        heaterPanel = new javax.swing.JPanel();
        heaterLB = new javax.swing.JLabel();
        heaterValueLB = new javax.swing.JLabel();
        columnPanel = new javax.swing.JPanel();
        columnLB = new javax.swing.JLabel();
        columnValueLB = new javax.swing.JLabel();
        gapPanel = new javax.swing.JPanel();
        gapLB = new javax.swing.JLabel();
        gapValueLB = new javax.swing.JLabel();
        headOptionsPanel = new javax.swing.JPanel();
        headOptionsLB = new javax.swing.JLabel();
        headOptionsValueLB = new javax.swing.JLabel();
        keypadPanel = new javax.swing.JPanel();
        keypadLB = new javax.swing.JLabel();
        keypadValueLB = new javax.swing.JLabel();
        separator6 = new javax.swing.JLabel();
        languageSelectPanel = new javax.swing.JPanel();
        bottomPanel = new javax.swing.JPanel();

        // A borderless, always-on-top, fixed-size window that is disposed rather than hidden when
        // closed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(153, 153, 255));
        setUndecorated(true);
        setResizable(false);

        // Minimum, maximum and preferred size are all 800 by 480, so pack at the end of this
        // method sizes the window to exactly that.
        mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
        mainPanel.setLayout(new java.awt.BorderLayout());

        // AbsoluteLayout on the top and bottom strips lets the constructor pin the header and
        // footer panels at 0, 0.
        topPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        mainPanel.add(topPanel, java.awt.BorderLayout.PAGE_START);

        contentPanel.setBackground(new java.awt.Color(204, 255, 204));
        // With BorderLayout, showPage's add without constraints places the page in the CENTER
        // region, the same region both pages are added to below.
        contentPanel.setLayout(new java.awt.BorderLayout());

        settingsPanel.setBackground(new java.awt.Color(237, 236, 236));
        settingsPanel.setMaximumSize(new java.awt.Dimension(800, 345));
        settingsPanel.setMinimumSize(new java.awt.Dimension(800, 345));
        settingsPanel.setPreferredSize(new java.awt.Dimension(800, 345));
        // Both pages are 800 by 345, the space left for content between the header and footer
        // strips.
        settingsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        secondSectionPanel.setBackground(new java.awt.Color(237, 236, 236));
        secondSectionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lightingLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        lightingLB.setText("Lighting");
        lightingLB.setMaximumSize(new java.awt.Dimension(120, 22));
        lightingLB.setMinimumSize(new java.awt.Dimension(120, 22));
        lightingLB.setPreferredSize(new java.awt.Dimension(120, 22));
        secondSectionPanel.add(lightingLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 29, -1, -1));

        // Focus is not requested on click, so pressing the toggle does not move keyboard focus
        // onto it.
        lightingToggleButton.setPreferredSize(new java.awt.Dimension(100, 40));
        lightingToggleButton.setRequestFocusEnabled(false);
        lightingToggleButton.setRolloverEnabled(false);
        // For a toggle button the action event follows the selection change, so the handler sees
        // isSelected already holding the new state.
        lightingToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lightingToggleButtonActionPerformed(evt);
            }
        });
        secondSectionPanel.add(lightingToggleButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(165, 20, -1, -1));
        secondSectionPanel.add(separator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 80, -1, -1));

        intensityLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        intensityLB.setText("Intensity");
        secondSectionPanel.add(intensityLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 29, -1, -1));

        intensitySlider.setBackground(new java.awt.Color(237, 236, 236));
        intensitySlider.setPreferredSize(new java.awt.Dimension(326, 40));
        // Only mouse clicks and drags send slider values; a change made any other way, including
        // keyboard input or setLightIntensity, reaches no handler.
        intensitySlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                intensitySliderMouseClicked(evt);
            }
        });
        intensitySlider.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                intensitySliderMouseDragged(evt);
            }
        });
        // No range is set here, so the slider keeps JSlider's default range of 0 to 100, which the
        // 0.01 factor maps onto 0.0 to 1.0.
        secondSectionPanel.add(intensitySlider, new org.netbeans.lib.awtextra.AbsoluteConstraints(407, 22, -1, -1));

        settingsPanel.add(secondSectionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 169, -1, -1));

        thirdSectionPanel.setBackground(new java.awt.Color(237, 236, 236));
        thirdSectionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        classicModeLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        classicModeLB.setText("Classic Mode");
        classicModeLB.setMaximumSize(new java.awt.Dimension(160, 22));
        classicModeLB.setMinimumSize(new java.awt.Dimension(160, 22));
        classicModeLB.setPreferredSize(new java.awt.Dimension(160, 22));
        // The fourth constraint value fixes the label width at 160 in its section.
        thirdSectionPanel.add(classicModeLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 29, 160, -1));

        switchModeButton.setBorder(null);
        switchModeButton.setMaximumSize(new java.awt.Dimension(101, 40));
        switchModeButton.setMinimumSize(new java.awt.Dimension(101, 40));
        switchModeButton.setPreferredSize(new java.awt.Dimension(101, 40));
        // Routes to switchModeButtonActionPerformed, which asks the controller to change mode.
        switchModeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                switchModeButtonActionPerformed(evt);
            }
        });
        thirdSectionPanel.add(switchModeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(165, 20, -1, -1));

        switchLanguageLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        switchLanguageLB.setText("Language");
        switchLanguageLB.setMaximumSize(new java.awt.Dimension(120, 22));
        switchLanguageLB.setMinimumSize(new java.awt.Dimension(120, 22));
        switchLanguageLB.setPreferredSize(new java.awt.Dimension(120, 22));
        thirdSectionPanel.add(switchLanguageLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 29, 120, -1));

        switchLanguageButton.setBorder(null);
        switchLanguageButton.setMaximumSize(new java.awt.Dimension(101, 40));
        switchLanguageButton.setMinimumSize(new java.awt.Dimension(101, 40));
        switchLanguageButton.setPreferredSize(new java.awt.Dimension(101, 40));
        // Routes to switchLanguageButtonActionPerformed, which swaps the visible page for the
        // language grid.
        switchLanguageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                switchLanguageButtonActionPerformed(evt);
            }
        });
        thirdSectionPanel.add(switchLanguageButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(407, 20, -1, -1));

        settingsPanel.add(thirdSectionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 249, -1, -1));

        headingPanel.setBackground(new java.awt.Color(255, 255, 153));
        // Non-opaque, so the yellow background set just above is never painted and the page colour
        // shows through.
        headingPanel.setOpaque(false);
        headingPanel.setPreferredSize(new java.awt.Dimension(752, 40));
        headingPanel.setLayout(new java.awt.BorderLayout());

        titleLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        titleLB.setText("Settings");
        headingPanel.add(titleLB, java.awt.BorderLayout.CENTER);
        headingPanel.add(separator1, java.awt.BorderLayout.PAGE_END);

        settingsPanel.add(headingPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 24, -1, -1));

        firstSectionPanel.setBackground(new java.awt.Color(237, 236, 236));
        firstSectionPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        serialNumberNameLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        serialNumberNameLB.setText("Serial Number");
        serialNumberNameLB.setMaximumSize(new java.awt.Dimension(180, 22));
        serialNumberNameLB.setMinimumSize(new java.awt.Dimension(180, 22));
        serialNumberNameLB.setPreferredSize(new java.awt.Dimension(180, 22));
        firstSectionPanel.add(serialNumberNameLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 19, -1, -1));

        serialNumberValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        serialNumberValueLB.setText("321654987");
        serialNumberValueLB.setMaximumSize(new java.awt.Dimension(150, 22));
        serialNumberValueLB.setMinimumSize(new java.awt.Dimension(150, 22));
        serialNumberValueLB.setPreferredSize(new java.awt.Dimension(150, 22));
        firstSectionPanel.add(serialNumberValueLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(165, 19, -1, -1));

        ipAddressNameLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        ipAddressNameLB.setText("IP Address");
        ipAddressNameLB.setMaximumSize(new java.awt.Dimension(150, 22));
        ipAddressNameLB.setMinimumSize(new java.awt.Dimension(150, 22));
        ipAddressNameLB.setPreferredSize(new java.awt.Dimension(150, 22));
        firstSectionPanel.add(ipAddressNameLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 58, -1, -1));

        ipAddressValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        ipAddressValueLB.setText("203.0.113.24");
        ipAddressValueLB.setMaximumSize(new java.awt.Dimension(150, 22));
        ipAddressValueLB.setMinimumSize(new java.awt.Dimension(150, 22));
        ipAddressValueLB.setPreferredSize(new java.awt.Dimension(150, 22));
        firstSectionPanel.add(ipAddressValueLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(165, 58, -1, -1));

        touchscreenVersionNameLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        touchscreenVersionNameLB.setText("Touchscreen Version");
        touchscreenVersionNameLB.setMaximumSize(new java.awt.Dimension(250, 22));
        touchscreenVersionNameLB.setMinimumSize(new java.awt.Dimension(250, 22));
        touchscreenVersionNameLB.setPreferredSize(new java.awt.Dimension(250, 22));
        firstSectionPanel.add(touchscreenVersionNameLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 19, -1, -1));

        touchscreenVersionValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        touchscreenVersionValueLB.setText("1.0.0.0");
        touchscreenVersionValueLB.setMaximumSize(new java.awt.Dimension(180, 22));
        touchscreenVersionValueLB.setMinimumSize(new java.awt.Dimension(180, 22));
        touchscreenVersionValueLB.setPreferredSize(new java.awt.Dimension(180, 22));
        firstSectionPanel.add(touchscreenVersionValueLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 19, -1, -1));

        firmwareVersionNameLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        firmwareVersionNameLB.setText("Firmware Version");
        firmwareVersionNameLB.setMaximumSize(new java.awt.Dimension(250, 22));
        firmwareVersionNameLB.setMinimumSize(new java.awt.Dimension(250, 22));
        firmwareVersionNameLB.setPreferredSize(new java.awt.Dimension(250, 22));
        firstSectionPanel.add(firmwareVersionNameLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 58, -1, -1));

        firmwareVersionValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        firmwareVersionValueLB.setText("11.23");
        firmwareVersionValueLB.setMaximumSize(new java.awt.Dimension(150, 22));
        firmwareVersionValueLB.setMinimumSize(new java.awt.Dimension(150, 22));
        firmwareVersionValueLB.setPreferredSize(new java.awt.Dimension(150, 22));
        firstSectionPanel.add(firmwareVersionValueLB, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 58, -1, -1));
        firstSectionPanel.add(separator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 102, -1, -1));

        settingsPanel.add(firstSectionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 65, -1, -1));

        // Both pages are added to CENTER; BorderLayout lays out only the most recent one there,
        // and both stay children of contentPanel until the constructor's changePages removes them.
        contentPanel.add(settingsPanel, java.awt.BorderLayout.CENTER);

        instrumentHealthPanel.setBackground(new java.awt.Color(237, 236, 236));
        instrumentHealthPanel.setMaximumSize(new java.awt.Dimension(800, 345));
        instrumentHealthPanel.setMinimumSize(new java.awt.Dimension(800, 345));
        instrumentHealthPanel.setPreferredSize(new java.awt.Dimension(800, 345));
        instrumentHealthPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        headingPanel1.setBackground(new java.awt.Color(255, 255, 153));
        headingPanel1.setOpaque(false);
        headingPanel1.setPreferredSize(new java.awt.Dimension(752, 40));
        headingPanel1.setLayout(new java.awt.BorderLayout());

        titleLB1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 20)); // NOI18N
        titleLB1.setText("System Health");
        headingPanel1.add(titleLB1, java.awt.BorderLayout.CENTER);
        headingPanel1.add(separator4, java.awt.BorderLayout.PAGE_END);

        instrumentHealthPanel.add(headingPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 24, -1, -1));

        leftSectionPanel.setBackground(new java.awt.Color(237, 236, 236));
        // Rows stack top to bottom; each row panel puts the status icon label on the WEST side and
        // the name label in the CENTER, so icons line up in a column left of the names.
        leftSectionPanel.setLayout(new javax.swing.BoxLayout(leftSectionPanel, javax.swing.BoxLayout.Y_AXIS));

        mainSystemPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        // A zero minimum size lets the box layout shrink a row rather than enforce the 39-pixel
        // height.
        mainSystemPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        mainSystemPanel.setOpaque(false);
        mainSystemPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        mainSystemPanel.setLayout(new java.awt.BorderLayout());

        mainSystemLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        mainSystemLB.setText("Main system");
        mainSystemLB.setMaximumSize(new java.awt.Dimension(150, 22));
        mainSystemLB.setMinimumSize(new java.awt.Dimension(150, 22));
        mainSystemLB.setPreferredSize(new java.awt.Dimension(150, 22));
        mainSystemPanel.add(mainSystemLB, java.awt.BorderLayout.CENTER);

        mainSystemValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        mainSystemValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        mainSystemValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        mainSystemValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        mainSystemPanel.add(mainSystemValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(mainSystemPanel);

        powerSupplyPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        powerSupplyPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        powerSupplyPanel.setOpaque(false);
        powerSupplyPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        powerSupplyPanel.setLayout(new java.awt.BorderLayout());

        powerSupplyLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        powerSupplyLB.setText("Power supply");
        powerSupplyLB.setMaximumSize(new java.awt.Dimension(150, 22));
        powerSupplyLB.setMinimumSize(new java.awt.Dimension(150, 22));
        powerSupplyLB.setPreferredSize(new java.awt.Dimension(150, 22));
        powerSupplyPanel.add(powerSupplyLB, java.awt.BorderLayout.CENTER);

        powerSupplyValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        powerSupplyValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        powerSupplyValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        powerSupplyValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        powerSupplyPanel.add(powerSupplyValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(powerSupplyPanel);

        motorPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        motorPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        motorPanel.setOpaque(false);
        motorPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        motorPanel.setLayout(new java.awt.BorderLayout());

        motorLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        motorLB.setText("Motor");
        motorLB.setMaximumSize(new java.awt.Dimension(150, 22));
        motorLB.setMinimumSize(new java.awt.Dimension(150, 22));
        motorLB.setPreferredSize(new java.awt.Dimension(150, 22));
        motorPanel.add(motorLB, java.awt.BorderLayout.CENTER);

        motorValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        motorValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        motorValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        motorValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        motorPanel.add(motorValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(motorPanel);

        relayPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        relayPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        relayPanel.setOpaque(false);
        relayPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        relayPanel.setLayout(new java.awt.BorderLayout());

        relayLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        relayLB.setText("Relay");
        relayLB.setMaximumSize(new java.awt.Dimension(150, 22));
        relayLB.setMinimumSize(new java.awt.Dimension(150, 22));
        relayLB.setPreferredSize(new java.awt.Dimension(150, 22));
        relayPanel.add(relayLB, java.awt.BorderLayout.CENTER);

        relayValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        relayValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        relayValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        relayValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        relayPanel.add(relayValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(relayPanel);

        bearingSensorPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        bearingSensorPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        bearingSensorPanel.setOpaque(false);
        bearingSensorPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        bearingSensorPanel.setLayout(new java.awt.BorderLayout());

        bearingSensorrLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        bearingSensorrLB.setText("Bearing sensor");
        bearingSensorrLB.setMaximumSize(new java.awt.Dimension(150, 22));
        bearingSensorrLB.setMinimumSize(new java.awt.Dimension(150, 22));
        bearingSensorrLB.setPreferredSize(new java.awt.Dimension(150, 22));
        bearingSensorPanel.add(bearingSensorrLB, java.awt.BorderLayout.CENTER);

        bearingSensorValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        bearingSensorValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        bearingSensorValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        bearingSensorValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        bearingSensorPanel.add(bearingSensorValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(bearingSensorPanel);

        headInterfaceOptionPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        headInterfaceOptionPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        headInterfaceOptionPanel.setOpaque(false);
        headInterfaceOptionPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        headInterfaceOptionPanel.setLayout(new java.awt.BorderLayout());

        headInterfaceLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        headInterfaceLB.setText("Head interface");
        headInterfaceLB.setMaximumSize(new java.awt.Dimension(150, 22));
        headInterfaceLB.setMinimumSize(new java.awt.Dimension(150, 22));
        headInterfaceLB.setPreferredSize(new java.awt.Dimension(150, 22));
        headInterfaceLB.setRequestFocusEnabled(false);
        headInterfaceOptionPanel.add(headInterfaceLB, java.awt.BorderLayout.CENTER);

        headInterfaceValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        headInterfaceValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        headInterfaceValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        headInterfaceValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        headInterfaceOptionPanel.add(headInterfaceValueLB, java.awt.BorderLayout.WEST);

        leftSectionPanel.add(headInterfaceOptionPanel);

        instrumentHealthPanel.add(leftSectionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(44, 84, -1, -1));

        rightSectionPanel.setBackground(new java.awt.Color(237, 236, 236));
        rightSectionPanel.setLayout(new javax.swing.BoxLayout(rightSectionPanel, javax.swing.BoxLayout.Y_AXIS));

        systemControllerPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        systemControllerPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        systemControllerPanel.setOpaque(false);
        systemControllerPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        systemControllerPanel.setLayout(new java.awt.BorderLayout());

        systemControllerLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        systemControllerLB.setText("System controller");
        systemControllerLB.setMaximumSize(new java.awt.Dimension(150, 22));
        systemControllerLB.setMinimumSize(new java.awt.Dimension(150, 22));
        systemControllerLB.setPreferredSize(new java.awt.Dimension(150, 22));
        systemControllerPanel.add(systemControllerLB, java.awt.BorderLayout.CENTER);

        systemControllerValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        systemControllerValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        systemControllerValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        systemControllerValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        systemControllerPanel.add(systemControllerValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(systemControllerPanel);

        heaterPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        heaterPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        heaterPanel.setOpaque(false);
        heaterPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        heaterPanel.setLayout(new java.awt.BorderLayout());

        heaterLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        heaterLB.setText("Heater");
        heaterLB.setMaximumSize(new java.awt.Dimension(150, 22));
        heaterLB.setMinimumSize(new java.awt.Dimension(150, 22));
        heaterLB.setPreferredSize(new java.awt.Dimension(150, 22));
        heaterPanel.add(heaterLB, java.awt.BorderLayout.CENTER);

        heaterValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        heaterValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        heaterValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        heaterValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        heaterPanel.add(heaterValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(heaterPanel);

        columnPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        columnPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        columnPanel.setOpaque(false);
        columnPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        columnPanel.setLayout(new java.awt.BorderLayout());

        columnLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        columnLB.setText("Column");
        columnLB.setMaximumSize(new java.awt.Dimension(150, 22));
        columnLB.setMinimumSize(new java.awt.Dimension(150, 22));
        columnLB.setPreferredSize(new java.awt.Dimension(150, 22));
        columnPanel.add(columnLB, java.awt.BorderLayout.CENTER);

        columnValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        columnValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        columnValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        columnValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        columnPanel.add(columnValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(columnPanel);

        gapPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        gapPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        gapPanel.setOpaque(false);
        gapPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        gapPanel.setLayout(new java.awt.BorderLayout());

        gapLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        gapLB.setText("Gap");
        gapLB.setMaximumSize(new java.awt.Dimension(150, 22));
        gapLB.setMinimumSize(new java.awt.Dimension(150, 22));
        gapLB.setPreferredSize(new java.awt.Dimension(150, 22));
        gapPanel.add(gapLB, java.awt.BorderLayout.CENTER);

        gapValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        gapValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        gapValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        gapValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        gapPanel.add(gapValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(gapPanel);

        headOptionsPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        headOptionsPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        headOptionsPanel.setOpaque(false);
        headOptionsPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        headOptionsPanel.setLayout(new java.awt.BorderLayout());

        headOptionsLB.setFont(new java.awt.Font("Segoe UI Semibold", 0, 16)); // NOI18N
        headOptionsLB.setText("Head options");
        headOptionsLB.setMaximumSize(new java.awt.Dimension(150, 22));
        headOptionsLB.setMinimumSize(new java.awt.Dimension(150, 22));
        headOptionsLB.setPreferredSize(new java.awt.Dimension(150, 22));
        headOptionsPanel.add(headOptionsLB, java.awt.BorderLayout.CENTER);

        headOptionsValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        headOptionsValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        headOptionsValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        headOptionsValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        headOptionsPanel.add(headOptionsValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(headOptionsPanel);

        keypadPanel.setMaximumSize(new java.awt.Dimension(336, 39));
        keypadPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        keypadPanel.setOpaque(false);
        keypadPanel.setPreferredSize(new java.awt.Dimension(336, 39));
        keypadPanel.setLayout(new java.awt.BorderLayout());

        // No font is set here, unlike the other name labels; the constructor's font loop supplies
        // it.
        keypadLB.setText("Keypad");
        keypadLB.setMaximumSize(new java.awt.Dimension(150, 22));
        keypadLB.setMinimumSize(new java.awt.Dimension(150, 22));
        keypadLB.setPreferredSize(new java.awt.Dimension(150, 22));
        keypadPanel.add(keypadLB, java.awt.BorderLayout.CENTER);

        keypadValueLB.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        keypadValueLB.setMaximumSize(new java.awt.Dimension(30, 22));
        keypadValueLB.setMinimumSize(new java.awt.Dimension(30, 22));
        keypadValueLB.setPreferredSize(new java.awt.Dimension(30, 22));
        keypadPanel.add(keypadValueLB, java.awt.BorderLayout.WEST);

        rightSectionPanel.add(keypadPanel);

        // The right-hand column sits at x 420, beside the left column at x 44.
        instrumentHealthPanel.add(rightSectionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 84, -1, -1));
        instrumentHealthPanel.add(separator6, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 330, -1, -1));

        contentPanel.add(instrumentHealthPanel, java.awt.BorderLayout.CENTER);

        languageSelectPanel.setBackground(new java.awt.Color(237, 236, 236));
        // A 24-pixel empty border with 24-pixel gaps; 3 rows by 2 columns gives six cells, and the
        // four language views fill the first two rows.
        languageSelectPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(24, 24, 24, 24));
        languageSelectPanel.setAlignmentX(0.0F);
        languageSelectPanel.setAlignmentY(0.0F);
        languageSelectPanel.setEnabled(false);
        languageSelectPanel.setFocusable(false);
        languageSelectPanel.setMaximumSize(new java.awt.Dimension(764, 320));
        languageSelectPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        languageSelectPanel.setPreferredSize(new java.awt.Dimension(764, 320));
        languageSelectPanel.setLayout(new java.awt.GridLayout(3, 2, 24, 24));
        // Placed at PAGE_START here, but the constructor's changePages removes it; it returns only
        // when showPage adds it, without constraints, in place of the current page.
        contentPanel.add(languageSelectPanel, java.awt.BorderLayout.PAGE_START);

        mainPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        bottomPanel.setBackground(new java.awt.Color(255, 153, 255));
        bottomPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        mainPanel.add(bottomPanel, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(mainPanel, "After");

        // Sizes the window from the preferred sizes above, which resolves to the 800 by 480 of
        // mainPanel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On a user click, updates the overlay text and alignment first, then sends the new on/off
     * state together with the current slider intensity; any exception is logged and not rethrown,
     * so a failed request leaves the toggle showing the new state.
     */
    private void lightingToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lightingToggleButtonActionPerformed
        try {
            getLogger().info("Entering, lightingToggleButton.isEnabled(): %b", lightingToggleButton.isEnabled());
            // A disabled toggle sends nothing and leaves its label alone, though the entering and
            // exiting lines are still logged.
            if (lightingToggleButton.isEnabled()) {         
                String labelText = lightingToggleButton.isSelected()
                        ? getLocalizer().getString(LocalizedStringId.OnWord)
                        : getLocalizer().getString(LocalizedStringId.OffWord);
                UiHelper.setLabelTextSafely(this.lightingToggleButtonLabel, labelText, getLogger());
                realignLightingToggle();             
               getLogger().info("Light Toggle Button clicked, state changed to "+ lightingToggleButton.isSelected());
               // Intensity goes out as a fraction: a slider at 40 sends 40 * 0.01 = 0.4 along with
               // the selection.
               getController().setLightStateAsync(lightingToggleButton.isSelected(), intensitySlider.getValue() * SLIDER_NORMALIZATION_FACTOR);
            }
            getLogger().info("Exiting");
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_lightingToggleButtonActionPerformed

    /**
     * mouseClicked fires only when press and release happen without the pointer moving between
     * them, so a click on the track or thumb sends the position the slider settled on.
     */
    private void intensitySliderMouseClicked(MouseEvent evt) {//GEN-FIRST:event_intensitySliderMouseClicked
        try {
            getLogger().info("Entering, intensitySlider.isEnabled(): %b", intensitySlider.isEnabled());
            if (intensitySlider.isEnabled()) {
               getLogger().info("Intensity slider was clicked, current value is "+  intensitySlider.getValue()* SLIDER_NORMALIZATION_FACTOR);
               // Sends the toggle's current selection with the intensity, so a slider change while
               // the light is off still carries off as its state.
               getController().setLightStateAsync(lightingToggleButton.isSelected(), intensitySlider.getValue() * SLIDER_NORMALIZATION_FACTOR);
            }
            getLogger().info("Exiting");
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_intensitySliderMouseClicked

    /**
     * Runs for every mouseDragged event, so one drag sends a stream of asynchronous requests, each
     * with the slider value at that moment.
     */
    private void intensitySliderMouseDragged(MouseEvent evt) {//GEN-FIRST:event_intensitySliderMouseDragged
        try {
            getLogger().info("Entering, intensitySlider.isEnabled(): %b", intensitySlider.isEnabled());
            if (intensitySlider.isEnabled()) {
               getLogger().info("Intensity slider was dragged, current value is "+  intensitySlider.getValue() * SLIDER_NORMALIZATION_FACTOR);
               getController().setLightStateAsync(lightingToggleButton.isSelected(), intensitySlider.getValue() * SLIDER_NORMALIZATION_FACTOR);
            }
            getLogger().info("Exiting");
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_intensitySliderMouseDragged
    
    /**
     * Sends the mode change only when the button is enabled; exceptions from the controller are
     * logged and swallowed.
     */
    private void switchModeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_switchModeButtonActionPerformed
        try {
            if (switchModeButton.isEnabled()) {
                getLogger().info("Mode Switch button pressed");
                this.getController().goToClassicModeAsync();
                getLogger().info("Exiting");
            }
        } catch (Exception ex) {
            getLogger().error(ex);
        }
    }//GEN-LAST:event_switchModeButtonActionPerformed

    /**
     * Has no enabled check and no exception handling; it swaps the visible page for the language
     * grid and moves the footer to Mode6 until a language is picked.
     */
    private void switchLanguageButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_switchLanguageButtonActionPerformed
        showPage(contentPanel, languageSelectPanel, getLogger());
        footer.setMode(FooterMode.Mode6);
    }//GEN-LAST:event_switchLanguageButtonActionPerformed

    /**
     * Static and stateless: every value it needs arrives as an argument, and it updates the footer
     * controls before swapping the visible page.
     */
    public static void changePages(
            final JPanel contentPanel,
            final IFooterPanel footer,
            final int currentPage,
            final int minimumPageCount,
            final int maximuPageCount,
            final ImmutableList<JPanel> pages,
            final IDcrLogger logger) {
        setPaginationControls(footer, currentPage, minimumPageCount, maximuPageCount, logger);
        logger.info("Entering");
        showPage(contentPanel, pages, currentPage, logger);
        logger.info("Exiting");
    }

    /**
     * Example: page 1 of 2 gives previous false and next true; page 2 of 2 gives previous true and
     * next false; with minimum and maximum equal, both arrows are off.
     */
    public static void setPaginationControls(
            final IFooterPanel footer,
            final int currentPageId,
            final int minimumPageId,
            final int maximuPageId,
            final IDcrLogger logger) {
        logger.info("Entering");
        footer.setCanMoveToPreviousPage(currentPageId > minimumPageId);
        footer.setCanMoveToNextPage(currentPageId < maximuPageId);
        footer.setCurrentPageNumber(currentPageId);
        footer.setMaximumPageNumber(maximuPageId);
        logger.info("Exiting");
    }

    /**
     * Replaces whatever contentPanel holds with pageToShow; removeAll comes first so only one
     * panel competes for the CENTER region, and revalidate then repaint are needed so the layout
     * is recomputed and the old page's pixels are cleared.
     */
    public static void showPage(final JPanel contentPanel, final JPanel pageToShow, final IDcrLogger logger) {
        UiHelper.setSafely(
                new Runnable() {

                    @Override
                    public void run() {
                        logger.info("Entering");
                        contentPanel.removeAll();
                        contentPanel.add(pageToShow);
                        contentPanel.revalidate();
                        contentPanel.repaint();
                        logger.info("Exiting");
                    }
                },
                        logger);
    }

    /**
     * Maps a 1-based id onto the list: id 1 shows pages.get(0); an id of 0 or above pages.size()
     * makes ImmutableList.get throw IndexOutOfBoundsException.
     */
    public static void showPage(
            final JPanel contentPanel,
            final ImmutableList<JPanel> pages,
            final int currentPageId,
            final IDcrLogger logger) {
        showPage(contentPanel, pages.get(currentPageId - 1), logger);
    }

    /**
     * Replaces the value label text and logs the value; the name label beside it is handled by
     * getLocalizationReady.
     */
    @Override
    public void setSerialNumber(final String serialNumber) {
        getLogger().info("Serial number set to " + serialNumber);
        UiHelper.setLabelTextSafely(this.serialNumberValueLB, serialNumber, getLogger());
        getLogger().info("Exiting");
    }

    /**
     * The argument must not be null: the toString call on it throws NullPointerException before
     * the label is written.
     */
    @Override
    public void setTouchscreenVersion(final String version) {
        getLogger().info("Touchscreen Version number set to " + version.toString());
        UiHelper.setLabelTextSafely(this.touchscreenVersionValueLB, version.toString(), getLogger());
        getLogger().info("Exiting");
    }

    /**
     * The argument must not be null, since toString is called on it for the log message before the
     * label is touched.
     */
    @Override
    public void setInstrumentIP(final String ipAddress) {
        getLogger().info("IP Address set to " + ipAddress.toString());
        UiHelper.setLabelTextSafely(this.ipAddressValueLB, ipAddress.toString(), getLogger());
        getLogger().info("Exiting");
    }

    /**
     * version is dereferenced by the first log call, so null throws there; the label receives the
     * string itself.
     */
    @Override
    public void setFirmwareVersion(final String version) {
        getLogger().info( "Firmware Version number set to %s", version.toString());
        getLogger().info("Updated firmware version to show is %s",  version);
        UiHelper.setLabelTextSafely(this.firmwareVersionValueLB, version, getLogger());
        getLogger().info("Exiting");
    }

    /**
     * Changes only the toggle and its overlay text; the slider is set separately through
     * setLightIntensity.
     */
    @Override
   public void setIsLightOn(final boolean isLightOn) {
        UiHelper.setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getLogger().info("Light Toggle clicked, is it on ? : %b", isLightOn);
                            // setSelected does not fire action listeners, so this never reaches
                            // lightingToggleButtonActionPerformed and sends no request back to the
                            // controller. The On/Off text and its alignment follow the new state.
                            lightingToggleButton.setSelected(isLightOn);
                            // The first call comes from the constructor before the label exists;
                            // the label then takes its text from the selection when it is built.
                            if (lightingToggleButtonLabel != null) {
                                UiHelper.setLabelTextSafely(
                                        lightingToggleButtonLabel,
                                        isLightOn
                                                ? getLocalizer().getString(LocalizedStringId.OnWord)
                                                : getLocalizer().getString(LocalizedStringId.OffWord),
                                        getLogger());
                                realignLightingToggle();
                            }
                            getLogger().info("Exiting");
                        } catch (Exception ex) {
                            getLogger().error(ex);
                        }
                    }
                },
                getLogger()
        );
    }

    /**
     * Moves the slider to match an intensity from the controller: 0.4 / 0.01 is cast to int, which
     * truncates any fractional part, and JSlider clamps the result to 0..100, so 2.0 shows as 100;
     * no mouse event fires, so nothing is sent back.
     */
    @Override
    public void setLightIntensity(final float intensity) {
        UiHelper.setSafely(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getLogger().info("Light instensity set to %.3f", intensity);
                            intensitySlider.setValue((int) (intensity / SLIDER_NORMALIZATION_FACTOR));
                            getLogger().info("Exiting");
                        } catch (Exception ex) {
                            getLogger().error("Exception caught while setting light intensity : " + ex.getMessage());
                        }
                    }
                },
                getLogger()
        );
    }
    
    /**
     * Picks the status image for a subsystem's value label; healthStatus must not be null, because
     * switching on a null enum reference throws NullPointerException.
     */
    private void setHealthStatusIcon(final JLabel subSystemLabel, final HealthStatusEnum healthStatus) {      
        getLogger().info("Entering");
        
        switch(healthStatus) {

            // Each known status maps to its own icon; the icons come from the image provider with
            // no style.
            case Healthy: {

                UiHelper.setLabelIconSafely(
                        subSystemLabel,
                        getImageProvider().getIcon(IconId.HealthyStatusIcon, IconStyleId.None),
                        getLogger());
                
                break;
            }

            case Warning: {

                UiHelper.setLabelIconSafely(
                        subSystemLabel,
                        getImageProvider().getIcon(IconId.WarningStatusIcon, IconStyleId.None),
                        getLogger());
                
                break;
            }

            case Critical: {

                UiHelper.setLabelIconSafely(
                        subSystemLabel,
                        getImageProvider().getIcon(IconId.CriticalStatusIcon, IconStyleId.None),
                        getLogger());
                
                break;  
            }

            // NotApplicable clears the icon so no stale status image remains if the row is shown
            // again later.
            case NotApplicable: {

                UiHelper.setLabelIconSafely(
                        subSystemLabel,
                        null,
                        getLogger());
                
                break;
            }

            // Any constant not listed above is drawn with the critical icon.
            default: {
                UiHelper.setLabelIconSafely(
                        subSystemLabel,
                        getImageProvider().getIcon(IconId.CriticalStatusIcon, IconStyleId.None),
                        getLogger());
                
                break;
            }
        }
        
        getLogger().info("Exiting");
    }
    
        /**
         * Shows or hides a subsystem row; paired with setHealthStatusIcon so that a NotApplicable
         * status both hides the row and clears its icon.
         */
        private void setModuleVisibility(final JPanel modulePanel, final HealthStatusEnum healthStatus) {      
        getLogger().info("Entering");
        
        switch(healthStatus) {

            // Healthy, Warning and Critical all keep the row visible; only the icon tells them
            // apart.
            case Healthy:
            case Warning:
            case Critical: {

                UiHelper.setPanelVisibleSafely(
                        modulePanel,
                        true,
                        getLogger());
                
                break;
            }

            case NotApplicable: {

                UiHelper.setPanelVisibleSafely(
                        modulePanel,
                        false,
                        getLogger());
                
                break;
            }

            // Any constant not listed above keeps the row visible, where setHealthStatusIcon gives
            // it the critical icon.
            default: {
                UiHelper.setPanelVisibleSafely(
                        modulePanel,
                        true,
                        getLogger());
                
                break;
            }
        }
        
        getLogger().info("Exiting");
    }

    /**
     * Each health setter pairs one value label with its row panel: the icon is set first, then the
     * row's visibility from the same status.
     */
    @Override
    public void setMainSystemHealth(final HealthStatusEnum currentMainSystemHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(mainSystemValueLB, currentMainSystemHealth);
        setModuleVisibility(mainSystemPanel, currentMainSystemHealth);
        getLogger().info("Exiting");
    }

    @Override
    public void setPowerSupplyHealth(final HealthStatusEnum currentPowerSupplyHealth) {
        // Same pairing for the power supply row: icon on powerSupplyValueLB, visibility on
        // powerSupplyPanel.
        setHealthStatusIcon(powerSupplyValueLB, currentPowerSupplyHealth);
        setModuleVisibility(powerSupplyPanel, currentPowerSupplyHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setMotorHealth(final HealthStatusEnum currentMotorHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(motorValueLB, currentMotorHealth);
        setModuleVisibility(motorPanel, currentMotorHealth);
        getLogger().info("Exiting");
    }
    
    @Override
     public void setRelayHealth(final HealthStatusEnum currentRelayHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(relayValueLB, currentRelayHealth);
        setModuleVisibility(relayPanel, currentRelayHealth);
        getLogger().info("Exiting");
    }
     
    @Override
    public void setBearingSensorHealth(final HealthStatusEnum currentBearingSensorHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(bearingSensorValueLB, currentBearingSensorHealth);
        setModuleVisibility(bearingSensorPanel, currentBearingSensorHealth);
        getLogger().info("Exiting");
    }
     
    @Override
     public void setSystemControllerHealth(final HealthStatusEnum currentSystemControllerHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(systemControllerValueLB, currentSystemControllerHealth);
        setModuleVisibility(systemControllerPanel, currentSystemControllerHealth);
        getLogger().info("Exiting");
    }
     
    @Override
    public void setHeaterHealth(final HealthStatusEnum currentHeaterHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(heaterValueLB, currentHeaterHealth);
        setModuleVisibility(heaterPanel, currentHeaterHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setColumnHealth(final HealthStatusEnum currentColumnHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(columnValueLB, currentColumnHealth);
        setModuleVisibility(columnPanel, currentColumnHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setGapHealth(final HealthStatusEnum currentGapHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(gapValueLB, currentGapHealth);
        setModuleVisibility(gapPanel, currentGapHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setHeadOptionsHealth(final HealthStatusEnum currentHeadOptionsHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(headOptionsValueLB, currentHeadOptionsHealth);
        setModuleVisibility(headOptionsPanel, currentHeadOptionsHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setHeadInterfaceHealth(final HealthStatusEnum currentHeadInterfaceHealth) {       
        getLogger().info("Entering");
        // The head interface row panel is headInterfaceOptionPanel, not headOptionsPanel, which
        // belongs to setHeadOptionsHealth.
        setHealthStatusIcon(headInterfaceValueLB, currentHeadInterfaceHealth);
        setModuleVisibility(headInterfaceOptionPanel, currentHeadInterfaceHealth);
        getLogger().info("Exiting");
    }
    
    @Override
    public void setKeypadHealth(final HealthStatusEnum currentKeypadHealth) {       
        getLogger().info("Entering");
        setHealthStatusIcon(keypadValueLB, currentKeypadHealth);
        setModuleVisibility(keypadPanel, currentKeypadHealth);
        getLogger().info("Exiting");
    }

    /**
     * Set once the first close attempt finishes, successful or not; every later call returns
     * without doing anything.
     */
    private volatile boolean closed = false;
    /**
     * True only while a close is in progress inside the lock.
     */
    private volatile boolean isClosing = false;
    /**
     * Serializes close calls so the owned parts are shut down by at most one thread.
     */
    private final Object synchronizer = new Object();

    /**
     * Closes owned parts in a fixed order: controller, header, footer, the four language views,
     * then the window itself.
     */
    @Override
    public void close() throws Exception {
        synchronized(synchronizer) {
            if(closed || isClosing) {
                return;
            }

            isClosing = true;
            try {
                // A throw from any step skips the rest of the list, including dispose, and
                // propagates to the caller after the finally block runs.
                getController().close();
                header.close();
                footer.close();
                selectEnglishButton.close();
                selectGermanButton.close();
                selectSimplifiedChineseButton.close();
                selectJapaneseButton.close();
                // dispose comes last so the window is released only after everything that could
                // still update it is closed.
                dispose();
            } finally {
                // Because this runs in finally, a close that threw part way still counts as done,
                // and a second call will not retry the skipped steps.
                closed = true;
                isClosing = false;
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel bearingSensorPanel;
    private javax.swing.JLabel bearingSensorValueLB;
    private javax.swing.JLabel bearingSensorrLB;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JLabel classicModeLB;
    private javax.swing.JLabel columnLB;
    private javax.swing.JPanel columnPanel;
    private javax.swing.JLabel columnValueLB;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel firmwareVersionNameLB;
    private javax.swing.JLabel firmwareVersionValueLB;
    private javax.swing.JPanel firstSectionPanel;
    private javax.swing.JLabel gapLB;
    private javax.swing.JPanel gapPanel;
    private javax.swing.JLabel gapValueLB;
    private javax.swing.JLabel headInterfaceLB;
    private javax.swing.JPanel headInterfaceOptionPanel;
    private javax.swing.JLabel headInterfaceValueLB;
    private javax.swing.JLabel headOptionsLB;
    private javax.swing.JPanel headOptionsPanel;
    private javax.swing.JLabel headOptionsValueLB;
    private javax.swing.JPanel headingPanel;
    private javax.swing.JPanel headingPanel1;
    private javax.swing.JLabel heaterLB;
    private javax.swing.JPanel heaterPanel;
    private javax.swing.JLabel heaterValueLB;
    private javax.swing.JPanel instrumentHealthPanel;
    private javax.swing.JLabel intensityLB;
    private javax.swing.JSlider intensitySlider;
    private javax.swing.JLabel ipAddressNameLB;
    private javax.swing.JLabel ipAddressValueLB;
    private javax.swing.JLabel keypadLB;
    private javax.swing.JPanel keypadPanel;
    private javax.swing.JLabel keypadValueLB;
    private javax.swing.JPanel languageSelectPanel;
    private javax.swing.JPanel leftSectionPanel;
    private javax.swing.JLabel lightingLB;
    private javax.swing.JToggleButton lightingToggleButton;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel mainSystemLB;
    private javax.swing.JPanel mainSystemPanel;
    private javax.swing.JLabel mainSystemValueLB;
    private javax.swing.JLabel motorLB;
    private javax.swing.JPanel motorPanel;
    private javax.swing.JLabel motorValueLB;
    private javax.swing.JLabel powerSupplyLB;
    private javax.swing.JPanel powerSupplyPanel;
    private javax.swing.JLabel powerSupplyValueLB;
    private javax.swing.JLabel relayLB;
    private javax.swing.JPanel relayPanel;
    private javax.swing.JLabel relayValueLB;
    private javax.swing.JPanel rightSectionPanel;
    private javax.swing.JPanel secondSectionPanel;
    private javax.swing.JLabel separator1;
    private javax.swing.JLabel separator3;
    private javax.swing.JLabel separator4;
    private javax.swing.JLabel separator5;
    private javax.swing.JLabel separator6;
    private javax.swing.JLabel serialNumberNameLB;
    private javax.swing.JLabel serialNumberValueLB;
    private javax.swing.JPanel settingsPanel;
    private javax.swing.JButton switchLanguageButton;
    private javax.swing.JLabel switchLanguageLB;
    private javax.swing.JButton switchModeButton;
    private javax.swing.JLabel systemControllerLB;
    private javax.swing.JPanel systemControllerPanel;
    private javax.swing.JLabel systemControllerValueLB;
    private javax.swing.JPanel thirdSectionPanel;
    private javax.swing.JLabel titleLB;
    private javax.swing.JLabel titleLB1;
    private javax.swing.JPanel topPanel;
    private javax.swing.JLabel touchscreenVersionNameLB;
    private javax.swing.JLabel touchscreenVersionValueLB;
    // End of variables declaration//GEN-END:variables
}
