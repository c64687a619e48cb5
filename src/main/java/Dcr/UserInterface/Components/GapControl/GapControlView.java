/*
 * A Swing panel that lets the user nudge a gap up or down and shows the current gap in
 * millimetres. Pressing the left button fires the increase-started event and releasing it fires
 * increase-stopped; the right button does the same for decreasing, but only while the button is
 * enabled. The caller then decides whether to keep going, either from those events or by polling
 * getContinueIncreasingGap and getContinueDecreasingGap. The caller pushes enablement through
 * setCanIncreaseGap and setCanDecreaseGap, and the gap in micrometres through setCurrentGap. close
 * detaches the mouse listeners once.
 */
package Dcr.UserInterface.Components.GapControl;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.Event;
import Dcr.Shared.IEvent;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManager;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;

public class GapControlView extends javax.swing.JPanel implements IGapControlView {
    /**
     * Passed to the localizer as the number of decimal places, so a gap of 1500 micrometres is
     * requested as 1.5 with three places.
     */
    private static final int DISPLAY_DECIMAL_PLACES = 3;

    private final IDcrLogger logger;
    private final IResourceManager resourceManager;
    /**
     * The four events are created once in the constructor and never replaced, so subscribers can
     * attach through the getters at any time after construction.
     */
    private final IEvent<IGapControlView, Object> startIncreasingGap;
    private final IEvent<IGapControlView, Object> stopIncreasingGap;
    private final IEvent<IGapControlView, Object> startDecreasingGap;
    private final IEvent<IGapControlView, Object> stopDecreasingGap;
    private final DcrButton headDownButton;
    private final DcrButton headUpButton;
    /**
     * Last value given to setCurrentGap, in micrometres; it is 0.0 until then, which is what the
     * constructor displays.
     */
    private double currentGap;


    /**
     * initComponents must run first because it installs the AbsoluteLayout the buttons are added
     * with and creates the labels used below; the resource manager is fetched once and rejected if
     * null.
     */
    public GapControlView(final IResourceManagerFactory resourceManagerFactory, final IDcrLogger logger) {
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.resourceManager = ArgumentHelper.throwIfNull(ArgumentHelper.throwIfNull(resourceManagerFactory, "resourceManagerFactory").getResourceManager(), "resourceManager");

        initComponents();

        headUpButton = new DcrButton();
        // Width and height of -1 make AbsoluteLayout use the button's preferred 78x78 size,
        // placing it at the left edge.
        add(headUpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
        headUpButton.setBorder(null);
        headUpButton.setBorderPainted(false);
        headUpButton.setContentAreaFilled(false);
        headUpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        headUpButton.setMaximumSize(new java.awt.Dimension(78, 78));
        headUpButton.setMinimumSize(new java.awt.Dimension(78, 78));
        headUpButton.setPreferredSize(new java.awt.Dimension(78, 78));
        // A mouse listener is used instead of an action listener because press and release must be
        // reported separately, to start and stop a continuous change.
        headUpButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                headUpButtonMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                headUpButtonMouseReleased(evt);
            }
        });

        headDownButton = new DcrButton();
        // x = 178 is the panel width 256 minus the button width 78, so this button sits flush
        // against the right edge.
        add(headDownButton, new AbsoluteConstraints(178, 0, -1, -1));
        headDownButton.setBorder(null);
        headDownButton.setBorderPainted(false);
        headDownButton.setContentAreaFilled(false);
        headDownButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        headDownButton.setMaximumSize(new java.awt.Dimension(78, 78));
        headDownButton.setMinimumSize(new java.awt.Dimension(78, 78));
        headDownButton.setPreferredSize(new java.awt.Dimension(78, 78));
        headDownButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                headDownButtonMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                headDownButtonMouseReleased(evt);
            }
        });

        // init button icons and background
        SetIconImages(headUpButton, IconId.HeadUpButton, resourceManager.getImageProvider(), logger);
        SetIconImages(headDownButton, IconId.HeadDownButton, resourceManager.getImageProvider(), logger);

        // The background label fills the whole 256x78 panel at the origin.
        backgroundImageLabel.setIcon(resourceManager.getImageProvider().getIcon(IconId.GapControlBackground, IconStyleId.None));

        // init events
        startIncreasingGap = new Event<>();
        stopIncreasingGap = new Event<>();
        startDecreasingGap = new Event<>();
        stopDecreasingGap = new Event<>();

        // set buttons z-order at displayed above everything else so they get click events when appropriate
        setComponentZOrder(headUpButton, 0);
        setComponentZOrder(headDownButton, 0);

        // show default gap
        DisplayGapValue(this.currentGap);
    }


    private static void SetIconImages(final JButton button, final IconId iconId, final IImageProvider imageProvider, final IDcrLogger logger) {
        UiHelper.setButtonImagesSafely(button, iconId, imageProvider, logger);
    }


    /**
     * The localizer is fetched from the resource manager on every call rather than cached.
     */
    private void DisplayGapValue(final double gapValue) {
        UpdateCurrentGapLabel(gapValueLabel, gapValue, resourceManager.getLocalizer(), logger);
    }


    /**
     * Any failure while formatting is logged and swallowed, leaving the label's previous text in
     * place.
     */
    private static void UpdateCurrentGapLabel(final JLabel label, final double currentGap, final ILocalizer localizer, final IDcrLogger logger) {
        try {
            final String text = localizer.formatDouble(convertUnits(currentGap), DISPLAY_DECIMAL_PLACES, false);
            UiHelper.setLabelTextSafely(label, text, logger);
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }


    /**
     * Divides by 1000, so for example 2540 micrometres becomes 2.54 millimetres; the primitive
     * argument is autoboxed into the Double parameter.
     */
    private static double convertUnits(final Double gapInMicroMeters) {
        return gapInMicroMeters / 1000d; // micro-meters to the millimeters shown in the ui
    }


    /**
     * True while the user is holding the left button down, read from the button model's pressed
     * state.
     */
    @Override
    public boolean getContinueIncreasingGap() {
        return GetButtonIsPressed(headUpButton, logger);
    }


    @Override
    public boolean getContinueDecreasingGap() {
        return GetButtonIsPressed(headDownButton, logger);
    }


    /**
     * The check is wrapped in UiHelper.getSafely with false as the fallback, and the inner try
     * also yields false if reading the model throws, so an error reads as "not pressed".
     */
    private static boolean GetButtonIsPressed(final JButton button, final IDcrLogger logger) {
        final boolean defaultValue = false;

        return UiHelper.getSafely(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isPressed = false;
                try {
                    isPressed = button.getModel().isPressed();
                } catch (Exception ex) {
                    logger.error(ex);
                }
                return isPressed;
            }
        }, defaultValue, logger);
    }


    /**
     * Besides greying the button, this controls whether the mouse handlers fire events, because
     * each handler checks isEnabled first.
     */
    @Override
    public void setCanIncreaseGap(boolean canIncreaseGap) {
        SetButtonEnabled(headUpButton, canIncreaseGap, logger);
    }


    @Override
    public void setCanDecreaseGap(boolean canDecreaseGap) {
        SetButtonEnabled(headDownButton, canDecreaseGap, logger);
    }


    private static void SetButtonEnabled(final JButton button, final boolean enabled, final IDcrLogger logger) {
        UiHelper.setButtonEnabledSafely(button, enabled, logger);
    }


    /**
     * The value is stored without any range check and redisplayed immediately; an exception is
     * logged rather than propagated.
     */
    @Override
    public void setCurrentGap(double currentGap) {
        try {
            this.currentGap = currentGap;
            DisplayGapValue(this.currentGap);
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }


    @Override
    public IEvent<IGapControlView, Object> getIncreasingGapStarted() {
        return startIncreasingGap;
    }


    @Override
    public IEvent<IGapControlView, Object> getIncreasingGapStopped() {
        return stopIncreasingGap;
    }


    @Override
    public IEvent<IGapControlView, Object> getDecreasingGapStarted() {
        return startDecreasingGap;
    }


    @Override
    public IEvent<IGapControlView, Object> getDecreasingGapStopped() {
        return stopDecreasingGap;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        gapValuePanel = new javax.swing.JPanel();
        gapValueLabel = new javax.swing.JLabel();
        gapUnitLabel = new javax.swing.JLabel();
        backgroundImageLabel = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(256, 78));
        setMinimumSize(new java.awt.Dimension(256, 78));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(256, 78));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        gapValuePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 4));
        gapValuePanel.setMaximumSize(new java.awt.Dimension(100, 25));
        gapValuePanel.setMinimumSize(new java.awt.Dimension(100, 25));
        gapValuePanel.setOpaque(false);
        gapValuePanel.setPreferredSize(new java.awt.Dimension(100, 25));
        // Alignment 2 is FlowLayout.RIGHT, so the value and unit are right-aligned in the
        // 100-pixel panel, with no horizontal gap and a 5-pixel vertical gap.
        gapValuePanel.setLayout(new java.awt.FlowLayout(2, 0, 5));

        gapValueLabel.setFont(new java.awt.Font("Segoe UI", 1, 16)); // NOI18N
        gapValueLabel.setForeground(new java.awt.Color(0, 119, 225));
        gapValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        // Design-time placeholder; the constructor overwrites it with the converted initial gap.
        gapValueLabel.setText("1000.000");
        gapValuePanel.add(gapValueLabel);

        gapUnitLabel.setFont(new java.awt.Font("Segoe UI", 0, 10)); // NOI18N
        gapUnitLabel.setForeground(new java.awt.Color(0, 119, 225));
        gapUnitLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        gapUnitLabel.setText("mm");
        gapUnitLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        gapUnitLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 1, 1, 1));
        gapValuePanel.add(gapUnitLabel);

        // Placed at x = 80, just to the right of the left button, which ends at 78.
        add(gapValuePanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, -1, -1));

        backgroundImageLabel.setBackground(new java.awt.Color(153, 153, 255));
        backgroundImageLabel.setFont(new java.awt.Font("Segoe UI", 1, 18)); // NOI18N
        backgroundImageLabel.setForeground(new java.awt.Color(255, 255, 255));
        backgroundImageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        backgroundImageLabel.setMaximumSize(new java.awt.Dimension(256, 78));
        backgroundImageLabel.setMinimumSize(new java.awt.Dimension(256, 78));
        backgroundImageLabel.setName(""); // NOI18N
        backgroundImageLabel.setPreferredSize(new java.awt.Dimension(256, 78));
        backgroundImageLabel.setVerifyInputWhenFocusTarget(false);
        // Added last among the generated children, so it is lowest in the z-order and is painted
        // behind the value panel.
        add(backgroundImageLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 256, 78));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The enabled check keeps a disabled button from starting an increase; a listener exception is
     * logged so it does not escape into the Swing event dispatch.
     */
    private void headUpButtonMousePressed(MouseEvent evt) {//GEN-FIRST:event_headUpButtonMousePressed
        try {
            if (headUpButton.isEnabled()) {
                startIncreasingGap.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_headUpButtonMousePressed

    /**
     * Fires the increase-stopped event paired with the press above, again only while the button is
     * enabled.
     */
    private void headUpButtonMouseReleased(MouseEvent evt) {//GEN-FIRST:event_headUpButtonMouseReleased
        try {
            if (headUpButton.isEnabled()) {
                stopIncreasingGap.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_headUpButtonMouseReleased

    /**
     * Mirrors the left-button press handler for the right button, starting a decrease.
     */
    private void headDownButtonMousePressed(MouseEvent evt) {//GEN-FIRST:event_headDownButtonMousePressed
        try {
            if (headDownButton.isEnabled()) {
                startDecreasingGap.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_headDownButtonMousePressed

    /**
     * Fires the decrease-stopped event paired with the press above, only while the button is
     * enabled.
     */
    private void headDownButtonMouseReleased(MouseEvent evt) {//GEN-FIRST:event_headDownButtonMouseReleased
        try {
            if (headDownButton.isEnabled()) {
                stopDecreasingGap.invoke(this, null);
            }
        } catch (final Exception ex) {
            logger.error(ex);
        }
    }//GEN-LAST:event_headDownButtonMouseReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel backgroundImageLabel;
    private javax.swing.JLabel gapUnitLabel;
    private javax.swing.JLabel gapValueLabel;
    private javax.swing.JPanel gapValuePanel;
    // End of variables declaration//GEN-END:variables

    /**
     * Consumer code should never set this to true
     */
    private volatile boolean closed = false;

    /**
     * Consumer code should never set this to true
     */
    private volatile boolean isClosing = false;
    /**
     * Lock object that serialises calls to close; the volatile flags above let other threads see
     * the closed state without taking it.
     */
    private final Object synchronizer = new Object();


    /**
     * Idempotent: a second or concurrent call returns at once. The flags are reset in finally, so
     * the view counts as closed even if removing a listener throws, and that exception still
     * propagates. The events and subscribers are left as they are.
     */
    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            if ((closed) || (isClosing)) {
                return;
            }
            isClosing = true;
            try {
                UiHelper.buttonRemoveAllMouseListeners(headUpButton, logger);
                UiHelper.buttonRemoveAllMouseListeners(headDownButton, logger);
            } finally {
                closed = true;
                isClosing = false;
            }
        }
    }

}
