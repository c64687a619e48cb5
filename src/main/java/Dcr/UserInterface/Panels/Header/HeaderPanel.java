/*
 * Builds the fixed-size header strip that shows a logo, the instrument badge, the instrument name,
 * the axial force icon and the temperature. The constructor lays out the components, styles them
 * and loads their starting icons, and only then calls the controller's getReadyForDisplay. Later
 * updates arrive through the setters, which pass their work through UiHelper.setSafely or
 * UiHelper.setLabelTextSafely with the logger. They map enum values to icons through two immutable
 * tables and fall back to "---" placeholders when the input is NaN, null or fails. close is
 * guarded by a lock so that the controller's close runs at most once.
 */
package Dcr.UserInterface.Panels.Header;

import Dcr.Communication.Instrument.AxialForceStatus;
import Dcr.Communication.Instrument.HardwareModelType;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.UiHelper;
import Dcr.UserInterface.ViewBase;

import com.google.common.collect.ImmutableMap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * HeaderPanel - A reusable panel.
 */
public class HeaderPanel extends ViewBase<JPanel, IHeaderPanelController> implements IHeaderPanel {

    private static final String INVALID_TEMPERATURE = "--- °C";
    /**
     * Shown in the name label when setInstrumentName receives null or when setting the name
     * throws.
     */
    private static final String INVALID_INSTRUMENT_NAME = "---";

    /**
     * Hardware model to badge icon; Unknown gets the NotFound icon. A model type that is not a key
     * here makes get return null, and setInstrumentBadge passes that null on.
     */
    private static final ImmutableMap<HardwareModelType, IconId> hardwareIconMap
            = ImmutableMap.of(
                    HardwareModelType.DCR, IconId.InstrumentBadgeDcr,
                    HardwareModelType.HR10, IconId.InstrumentBadgeHR10,
                    HardwareModelType.HR20, IconId.InstrumentBadgeHR20,
                    HardwareModelType.HR30, IconId.InstrumentBadgeHR30,
                    HardwareModelType.Unknown, IconId.NotFound);

    /**
     * Covers exactly the three statuses Ok, Low and High, with no default entry; any other value
     * looks up to null.
     */
    private static final ImmutableMap<AxialForceStatus, IconId> axialForceIconIdMap
            = ImmutableMap.of(
                    AxialForceStatus.Ok, IconId.AxialForceOk,
                    AxialForceStatus.Low, IconId.AxialForceLow,
                    AxialForceStatus.High, IconId.AxialForceHigh);

    /**
     * Ctor
     *
     * @param controller
     * @param resourceManagerFactory
     * @param loadingCursor
     * @param loggerFactory
     */
    public HeaderPanel(
            IHeaderPanelController controller,
            IResourceManagerFactory resourceManagerFactory,
            Cursor loadingCursor,
            IDcrLogger loggerFactory) {

        super(new JPanel(),
                controller, resourceManagerFactory, loadingCursor, loggerFactory);

        // Must run before the styling lines below, because they dereference the labels that
        // initComponents creates; those fields are null until then.
        initComponents();

        final IStyleProvider style = getStyleProvider();
        getLocalizer();

        this.instrumentNameLB.setFont(style.getDialogMessageFont());
        this.instrumentNameLB.setForeground(style.getDialogMessageFontColor());

        this.temperatureLB.setFont(style.getDialogMessageFont());
        this.temperatureLB.setForeground(style.getDialogMessageFontColor());

        // Starting icons: the badge begins as DCR and the axial force icon as Ok until the
        // matching setters replace them. Both temperature icons are loaded here, and
        // showHighTemperatureWarning later decides which one is visible.
        DialogHelper.setLabelIcon(this.backgroundImageLabel, IconId.HeaderBackground, this.getImageProvider());

        DialogHelper.setLabelIcon(this.shadowImageLabel, IconId.HeaderShadowBackground, this.getImageProvider());

        DialogHelper.setLabelIcon(this.taLogoLB, IconId.TALogo, this.getImageProvider());

        DialogHelper.setLabelIcon(this.separatorLogoLB, IconId.HeaderVerticalSeparator, this.getImageProvider());

        DialogHelper.setLabelIcon(this.instrumentTypeLB, IconId.InstrumentBadgeDcr, this.getImageProvider());

        DialogHelper.setLabelIcon(this.tempWarningLogoLB, IconId.InstrumentHighTemperatureIcon, this.getImageProvider());

        DialogHelper.setLabelIcon(this.thermometerLogoLB, IconId.InstrumentNormalTemperatureIcon, this.getImageProvider());

        DialogHelper.setLabelIcon(this.axialForceLB, IconId.AxialForceOk, this.getImageProvider());

        // Called last, once every label exists and carries its style and icon, so any work the
        // controller does in response finds a fully built view.
        this.getController().getReadyForDisplay();
    }

    @Override
    public void setTemperature(final float temperature) {

        // Delegates to the private helper, which holds all the formatting and fallback logic.
        updateTemperature(temperature);
    }

    private void updateTemperature(final float temperature) {

        // The label update is wrapped in a Runnable and passed to UiHelper.setSafely together with
        // the logger.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // NaN means there is no usable reading, so the label shows the placeholder and
                    // a warning is logged instead of a formatted number.
                    if (!Float.isNaN(temperature)) {
                        // The float is widened to Double before formatting with 2 decimal digits,
                        // e.g. 0.1f widens to 0.10000000149011612, and the two-digit formatting
                        // hides the extra float precision.
                        HeaderPanel.this.temperatureLB.setText(String.format("%s °C", getLocalizer().formatDouble(Double.valueOf(temperature), 2)));
                    } else {
                        getLogger().warning("Setting temperature to ---" + " °C");
                        HeaderPanel.this.temperatureLB.setText("--- °C");
                    }
                } catch (Exception ex) {
                    getLogger().error(ex);
                    HeaderPanel.this.temperatureLB.setText("--- °C");
                }
            }

        }, getLogger());
    }

    @Override
    public JPanel getComponent() {
        // The panel is its own component, so callers receive this instance.
        return this;
    }

    @Override
    public void setInstrumentName(final String name) {
        try {
            // A null name is logged as a warning, where %s prints "null", and the placeholder is
            // shown instead of empty text.
            if (name == null) {
                getLogger().warning("Instrument name is %s", name);
                UiHelper.setLabelTextSafely(this.instrumentNameLB, INVALID_INSTRUMENT_NAME, getLogger());
            } else {
                getLogger().info("Instrument name is %s", name);
                // Non-null names are shown unchanged, including an empty string.
                UiHelper.setLabelTextSafely(this.instrumentNameLB, name, getLogger());
            }
        } catch (Exception ex) {
            getLogger().error(ex);
            UiHelper.setLabelTextSafely(this.instrumentNameLB, INVALID_INSTRUMENT_NAME, getLogger());
        }
    }

    @Override
    public void setInstrumentBadge(final HardwareModelType hardwareModelType) {

        // The icon lookup and the label update both run inside the Runnable handed to setSafely.
        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                try {
                    // Returns null for a model type that has no key in hardwareIconMap; the null
                    // is passed straight to setLabelIcon.
                    IconId iconId = hardwareIconMap.get(hardwareModelType);

                    DialogHelper.setLabelIcon(HeaderPanel.this.instrumentTypeLB, iconId, getImageProvider());

                } catch (NullPointerException nullPointerException) {

                    // The NullPointerException catch has to come before the general Exception
                    // catch, because Java rejects a catch for a subclass placed after its
                    // superclass. It gives null-related failures a specific log message.
                    getLogger().error(nullPointerException, "Instrument badge icon is invalid");
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }, getLogger());
    }

    @Override
    public void showHighTemperatureWarning(final boolean isHighTemperature) {

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    getLogger().info("Is High Temperature? : %b", isHighTemperature);

                    // Both icons occupy the same spot at (48, 0), and these two flags are always
                    // opposite, so exactly one of them shows: true reveals the warning icon and
                    // false reveals the thermometer.
                    HeaderPanel.this.tempWarningLogoLB.setVisible(isHighTemperature);

                    HeaderPanel.this.thermometerLogoLB.setVisible(!isHighTemperature);
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }, getLogger());
    }

    @Override
    public void setAxialForceStatus(final AxialForceStatus axialForceStatus) {

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {

                    // A status with no entry yields a null icon id, which is passed to
                    // setLabelIcon; any exception this raises is only logged.
                    IconId iconId = axialForceIconIdMap.get(axialForceStatus);

                    DialogHelper.setLabelIcon(HeaderPanel.this.axialForceLB, iconId, getImageProvider());

                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }, getLogger());
    }

    // <editor-fold defaultstate="collapsed" desc="Designer Generated Code">
    private void initComponents() {

        // Builds the nesting: parentPanel uses absolute positions to hold the background image,
        // the shadow strip and containerPanel. containerPanel uses BorderLayout to split into left
        // (logo, separator, badge), center (name) and right (axial force, temperature icons,
        // temperature text).
        this.parentPanel = new JPanel();
        this.containerPanel = new JPanel();
        this.leftPanel = new JPanel();
        this.taLogoPanel = new JPanel();
        this.taLogoLB = new JLabel();
        this.separatorLogoLB = new JLabel();
        this.instrumentTypeLB = new JLabel();
        this.centerPanel = new JPanel();
        this.instrumentNameLB = new JLabel();
        this.rightPanel = new JPanel();
        this.axialForceLB = new JLabel();
        this.tempWarningLogoLB = new JLabel();
        this.thermometerLogoLB = new JLabel();
        this.temperatureLB = new JLabel();
        this.backgroundImageLabel = new JLabel();
        this.shadowImageLabel = new JLabel();

        // Minimum, maximum and preferred sizes are all equal, so layouts cannot stretch or shrink
        // the header away from 800 by 57.
        setFont(new Font("Tahoma", 0, 14)); // NOI18N
        setMaximumSize(new Dimension(800, 57));
        setMinimumSize(new Dimension(800, 57));
        setPreferredSize(new Dimension(800, 57));

        // Height 56 is the 50-pixel background image plus the 6-pixel shadow placed at y = 50.
        this.parentPanel.setBackground(new Color(255, 255, 255));
        this.parentPanel.setMaximumSize(new Dimension(800, 56));
        this.parentPanel.setMinimumSize(new Dimension(800, 56));
        this.parentPanel.setPreferredSize(new Dimension(800, 56));
        this.parentPanel.setLayout(new AbsoluteLayout());

        this.containerPanel.setBackground(new Color(153, 153, 255));
        this.containerPanel.setMaximumSize(new Dimension(750, 40));
        this.containerPanel.setMinimumSize(new Dimension(750, 40));
        // Opaque is false, so the background color set above is not painted and the background
        // image shows through; the same holds for the left, center and right panels.
        this.containerPanel.setOpaque(false);
        this.containerPanel.setPreferredSize(new Dimension(750, 40));
        this.containerPanel.setLayout(new BorderLayout());

        this.leftPanel.setBackground(new Color(226, 225, 225));
        this.leftPanel.setMaximumSize(new Dimension(148, 30));
        this.leftPanel.setMinimumSize(new Dimension(148, 30));
        this.leftPanel.setOpaque(false);
        this.leftPanel.setPreferredSize(new Dimension(148, 30));
        // The horizontal gap of 9 pixels separates the logo group in WEST from the instrument
        // badge in CENTER.
        this.leftPanel.setLayout(new BorderLayout(9, 0));

        this.taLogoPanel.setBackground(new Color(226, 225, 225));
        this.taLogoPanel.setMaximumSize(new Dimension(58, 27));
        this.taLogoPanel.setMinimumSize(new Dimension(58, 27));
        this.taLogoPanel.setOpaque(false);
        this.taLogoPanel.setPreferredSize(new Dimension(58, 27));
        // The horizontal gap of 11 pixels separates the logo from the vertical separator image in
        // EAST.
        this.taLogoPanel.setLayout(new BorderLayout(11, 0));

        this.taLogoLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        this.taLogoLB.setHorizontalAlignment(SwingConstants.CENTER);
        this.taLogoPanel.add(this.taLogoLB, BorderLayout.CENTER);
        this.taLogoPanel.add(this.separatorLogoLB, BorderLayout.EAST);

        this.leftPanel.add(this.taLogoPanel, BorderLayout.WEST);

        this.instrumentTypeLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        this.instrumentTypeLB.setHorizontalAlignment(SwingConstants.LEFT);
        this.instrumentTypeLB.setHorizontalTextPosition(SwingConstants.LEFT);
        this.leftPanel.add(this.instrumentTypeLB, BorderLayout.CENTER);

        this.containerPanel.add(this.leftPanel, BorderLayout.WEST);

        this.centerPanel.setBackground(new Color(226, 225, 225));
        this.centerPanel.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        this.centerPanel.setMaximumSize(new Dimension(440, 23));
        this.centerPanel.setMinimumSize(new Dimension(124, 23));
        this.centerPanel.setOpaque(false);
        this.centerPanel.setPreferredSize(new Dimension(440, 23));
        this.centerPanel.setLayout(new AbsoluteLayout());

        this.instrumentNameLB.setFont(new Font("Segoe UI", 0, 16)); // NOI18N
        this.instrumentNameLB.setHorizontalAlignment(SwingConstants.LEFT);
        this.instrumentNameLB.setText("Instrument Name");
        this.instrumentNameLB.setFocusable(false);
        this.instrumentNameLB.setHorizontalTextPosition(SwingConstants.LEFT);
        this.instrumentNameLB.setMaximumSize(new Dimension(420, 23));
        this.instrumentNameLB.setMinimumSize(new Dimension(150, 23));
        this.instrumentNameLB.setPreferredSize(new Dimension(420, 23));
        // Placed at x 10 and y 10 with width 400; a height of -1 makes the layout use the label's
        // preferred height of 23.
        this.centerPanel.add(this.instrumentNameLB, new AbsoluteConstraints(10, 10, 400, -1));

        this.containerPanel.add(this.centerPanel, BorderLayout.CENTER);

        this.rightPanel.setBackground(new Color(226, 225, 225));
        this.rightPanel.setMaximumSize(new Dimension(152, 40));
        this.rightPanel.setMinimumSize(new Dimension(87, 40));
        this.rightPanel.setOpaque(false);
        // The preferred width of 188 is larger than the maximum of 152. BorderLayout sizes EAST by
        // its preferred width, so with a 750-wide container and a 148-wide left panel, the center
        // gets 750 - 148 - 188 = 414 pixels.
        this.rightPanel.setPreferredSize(new Dimension(188, 40));
        this.rightPanel.setLayout(new AbsoluteLayout());

        this.axialForceLB.setPreferredSize(new Dimension(40, 40));
        this.rightPanel.add(this.axialForceLB, new AbsoluteConstraints(0, 0, -1, -1));

        this.tempWarningLogoLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        this.tempWarningLogoLB.setHorizontalAlignment(SwingConstants.CENTER);
        this.tempWarningLogoLB.setPreferredSize(new Dimension(50, 40));
        // Placed at the same coordinates as thermometerLogoLB, so the two share a slot and only
        // their visibility tells them apart.
        this.rightPanel.add(this.tempWarningLogoLB, new AbsoluteConstraints(48, 0, -1, -1));

        this.thermometerLogoLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        this.thermometerLogoLB.setHorizontalAlignment(SwingConstants.CENTER);
        this.thermometerLogoLB.setPreferredSize(new Dimension(50, 40));
        this.rightPanel.add(this.thermometerLogoLB, new AbsoluteConstraints(48, 0, -1, -1));

        this.temperatureLB.setFont(new Font("Segoe UI", 0, 18)); // NOI18N
        this.temperatureLB.setHorizontalAlignment(SwingConstants.RIGHT);
        this.temperatureLB.setText("999.99 °C");
        this.temperatureLB.setMaximumSize(new Dimension(90, 23));
        this.temperatureLB.setMinimumSize(new Dimension(59, 23));
        this.temperatureLB.setPreferredSize(new Dimension(90, 23));
        // Starts at x 98 and is 80 wide, so its right-aligned text ends at 178, inside the
        // 188-pixel panel.
        this.rightPanel.add(this.temperatureLB, new AbsoluteConstraints(98, 10, 80, -1));

        this.containerPanel.add(this.rightPanel, BorderLayout.EAST);

        // Added before the background label, so it has a lower index and Swing paints it on top of
        // the image; adding the image first would cover the content. Offset (22, 8) with width 750
        // ends at x 772, inside the 800-pixel parent.
        this.parentPanel.add(this.containerPanel, new AbsoluteConstraints(22, 8, -1, -1));

        this.backgroundImageLabel.setMaximumSize(new Dimension(800, 50));
        this.backgroundImageLabel.setMinimumSize(new Dimension(800, 50));
        this.backgroundImageLabel.setPreferredSize(new Dimension(800, 50));
        this.parentPanel.add(this.backgroundImageLabel, new AbsoluteConstraints(0, 0, -1, -1));

        this.shadowImageLabel.setMaximumSize(new Dimension(800, 6));
        this.shadowImageLabel.setMinimumSize(new Dimension(800, 6));
        this.shadowImageLabel.setPreferredSize(new Dimension(800, 6));
        // Sits at y 50, directly under the 50-pixel background, which fills the 56-pixel parent
        // exactly.
        this.parentPanel.add(this.shadowImageLabel, new AbsoluteConstraints(0, 50, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // Flexible gaps from 0 up to Short.MAX_VALUE on both sides center parentPanel
        // horizontally, while it is held at its preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(this.parentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        // There is only a flexible gap above, so parentPanel is pushed to the bottom; in the
        // 57-pixel header this leaves 1 pixel of space above the 56-pixel panel.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(this.parentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>

    //<editor-fold desc="Field Declarations" defaultstate="collapsed">
    private javax.swing.JLabel axialForceLB;
    private javax.swing.JLabel backgroundImageLabel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JPanel containerPanel;
    private javax.swing.JLabel instrumentNameLB;
    private javax.swing.JLabel instrumentTypeLB;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel parentPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JLabel separatorLogoLB;
    private javax.swing.JLabel shadowImageLabel;
    private javax.swing.JLabel taLogoLB;
    private javax.swing.JPanel taLogoPanel;
    private javax.swing.JLabel tempWarningLogoLB;
    private javax.swing.JLabel temperatureLB;
    private javax.swing.JLabel thermometerLogoLB;

    /**
     * Both flags are read and written only while holding synchronizer; closed stays true for good
     * once it is set.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        // The lock serializes concurrent callers, so a second caller waits and then returns early
        // because closed is already true. Because the lock is reentrant, a call back into close
        // from within controller.close on the same thread sees isClosing and returns instead of
        // closing the controller twice.
        synchronized (synchronizer) {
            if (closed || isClosing) {
                return;
            }
            isClosing = true;
            try {
                getController().close();
            } finally {
                // Set in finally, so even when controller.close throws, the panel counts as closed
                // and no later call retries; the exception still propagates to the caller.
                closed = true;
                isClosing = false;
            }
        }
    }
}
