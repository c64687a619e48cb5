/*
 * Builds a Swing page for controlling a gap: a value-entry panel with a numeric keypad, plus six
 * action buttons. Each control forwards to an asynchronous method on the page's controller. The
 * constructor lays the components out, aboutToOpen wires their actions, icons and ranges and then
 * calls controller.getReadyForDisplay, and aboutToShow switches the keypad on. Two pieces of
 * shared state, the page-enabled flag and the geometry type, are set from outside under one lock,
 * and each change hands a button-state refresh to UiHelper.setSafely. aboutToRemove closes the
 * page once, which empties the action panel and closes the controller.
 */
package JaltaRen.UserInterface.Pages.AresGap;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.Services.AresLink.Enums.GeometryTypeEnum;
import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Dimension;

public class AresGapPage extends AresControlBasePage<IAresGapPageController> implements IAresGapPage
{
    private final ILogger logger;
    /**
     * Stays null until setGeometryType is first called, and updateGapControlState changes nothing
     * while the type it receives is null.
     */
    private volatile GeometryTypeEnum geometryType = null;
    /**
     * A Boolean rather than a boolean, so null can mean "never set" and the first setPageEnabled
     * call is never skipped as a duplicate.
     */
    private volatile Boolean isPageEnabled = null;
    /**
     * Guards the compare-and-store of both isPageEnabled and geometryType, so a refresh always
     * carries a matching pair of values.
     */
    private final Object lockObject = new Object();

    /**
     * Creates new form AresGapPage
     */
    public AresGapPage(IMercuryApp app, IAresGapPageController controller, IExceptionManager exceptionManager, ILogger logger)
    {
        // super must run first; initComponents then creates every control field that the later
        // lifecycle methods and setters use.
        super(app, MercuryPageRoleEnum.GapPage, controller, exceptionManager);
        initComponents();
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");

        setTitle(this.getApp().getLocalizedStringForKey("Gap"));
    }

    @Override
    public void setPageEnabled(boolean isPageEnabled)
    {
        synchronized(lockObject)
        {
            logger.info("Entering, this.isPageEnabled: %b, isPageEnabled: %b", this.isPageEnabled, isPageEnabled);
            // this.isPageEnabled is unboxed for the == comparison, so the null test must come
            // first or the first call would throw; after that a repeated value returns without a
            // refresh.
            if (this.isPageEnabled != null && isPageEnabled == this.isPageEnabled)
            {
                return;
            }

            this.isPageEnabled = isPageEnabled;
            // Refreshes with the stored geometry type; while that is still null, the queued
            // refresh returns without touching any control.
            updateGapControlState(geometryType, this.isPageEnabled);
        }
    }

    @Override
    public void aboutToOpen()
    {
        super.aboutToOpen();

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {

                final float MaxGapValue = Float.MAX_VALUE;
                // Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most
                // negative one.
                final float MinGapValue = Float.MIN_VALUE;

                keypad.setValueProperties(MaxGapValue, MinGapValue, true, 3, false);
                setGapControl.setFields(getApp().getLocalizedStringForKey("Gap"), 40f, "\u00b5m", getApp(), new IMercuryAction<Float>() {
                    public void action(Float gap) {
                        controller.setGapActionAsync(gap);
                    }
                }, -30000f, 60000f, 1);



                // The keypad is attached only after setFields has configured the panel.
                setGapControl.setKeypadPanel(keypad);
                setGapControl.setDescriptionSize(new Dimension(100,35));

                // The action's argument is ignored; pressing the button only starts
                // controller.zeroGapActionAsync, and the buttons below follow the same pattern.
                zeroGapControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.zeroGapActionAsync();
                    }
                });
                zeroGapControl.setText("Zero gap");
                zeroGapControl.setButtonIcons(
                    "/resources/DHR_zero_gap.png",
                    "/resources/DHR_zero_gap_pressed.png",
                    "/resources/DHR_zero_gap_disabled.png");

                trimGapControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.trimGapActionAsync();
                    }
                });
                trimGapControl.setText("Trim gap");
                trimGapControl.setButtonIcons(
                    "/resources/DHR_trim_gap.png",
                    "/resources/DHR_trim_gap_pressed.png",
                    "/resources/DHR_trim_gap_disabled.png");

                loadingGapControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.loadingGapActionAsync();
                    }
                });
                loadingGapControl.setText("Loading gap");
                loadingGapControl.setButtonIcons(
                    "/resources/DHR_loading_gap.png",
                    "/resources/DHR_loading_gap_pressed.png",
                    "/resources/DHR_loading_gap_disabled.png");

                geometryGapControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.geometryGapActionAsync();
                    }
                });
                geometryGapControl.setText("Geometry gap");
                geometryGapControl.setButtonIcons(
                    "/resources/DHR_geom_gap.png",
                    "/resources/DHR_geom_gap_pressed.png",
                    "/resources/DHR_geom_gap_disabled.png");

                sendToTopControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.sendToTopActionAsync();
                    }
                });
                sendToTopControl.setText("Send To Top");
                sendToTopControl.setButtonIcons(
                    "/resources/DHR_loading_gap.png",
                    "/resources/DHR_loading_gap_pressed.png",
                    "/resources/DHR_loading_gap_disabled.png");

                stopControl.setAction(new IMercuryAction() {

                    @Override
                    public void action(Object t) {
                        controller.stopActionAsync();
                    }
                });
                stopControl.setText("Stop");
                stopControl.setButtonIcons(
                    "/resources/DHR_stop_head.png",
                    "/resources/DHR_stop_head_pressed.png",
                    "/resources/DHR_stop_head_disabled.png");

                // Runs at the end of the same runnable, after every button has its action, text
                // and icons, so the controller is only told to get ready once the page is fully
                // wired.
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToShow()
    {
        super.aboutToShow();

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // Runs on every show, not just the first open, so the keypad is switched on each
                // time the page appears.
                setGapControl.setKeyPad(true);
            }
        });
    }

    @Override
    public void aboutToRemove()
    {
        super.aboutToRemove();
        try {
            // An exception from close is logged rather than thrown, so removal of the page still
            // completes; close itself returns early when already closed.
            this.close();
        } catch (Exception ex) {
            this.logger.error(ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        actionPanel = new javax.swing.JPanel();
        zeroGapControl = new JaltaRen.UserInterface.Components.AresControlButton();
        trimGapControl = new JaltaRen.UserInterface.Components.AresControlButton();
        sendToTopControl = new JaltaRen.UserInterface.Components.AresControlButton();
        geometryGapControl = new JaltaRen.UserInterface.Components.AresControlButton();
        loadingGapControl = new JaltaRen.UserInterface.Components.AresControlButton();
        stopControl = new JaltaRen.UserInterface.Components.AresControlButton();
        keypad = new FendaDex.MercuryNumericKeypadPanelSm();
        setGapControl = new FendaDex.MercurySetValuePanelSm();

        // Setting minimum, maximum and preferred size to the same value fixes the page at 800 by
        // 286.
        setMaximumSize(new java.awt.Dimension(800, 286));
        setMinimumSize(new java.awt.Dimension(800, 286));
        setPreferredSize(new java.awt.Dimension(800, 286));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        actionPanel.setMaximumSize(new java.awt.Dimension(310, 226));
        actionPanel.setMinimumSize(new java.awt.Dimension(310, 226));
        actionPanel.setName(""); // NOI18N
        actionPanel.setOpaque(false);
        actionPanel.setPreferredSize(new java.awt.Dimension(310, 226));
        // The 2 by 3 grid fills in add order: zero, trim and send-to-top on the first row, then
        // geometry, loading and stop on the second.
        actionPanel.setLayout(new java.awt.GridLayout(2, 3));
        actionPanel.add(zeroGapControl);
        actionPanel.add(trimGapControl);

        sendToTopControl.setName(""); // NOI18N
        actionPanel.add(sendToTopControl);
        actionPanel.add(geometryGapControl);
        actionPanel.add(loadingGapControl);
        actionPanel.add(stopControl);

        // AbsoluteConstraints take x, y, width and height; a width or height of -1 means the
        // component's preferred size is used.
        add(actionPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(225, 50, 540, 226));
        add(keypad, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, -1, -1));
        add(setGapControl, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 0, 600, -1));
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public void setGapValue(final String gapValue)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Entering, gapValue: %s", gapValue);

                // The value arrives as a ready-formatted string and is shown as given; revalidate
                // and repaint then let the layout absorb any change in text width.
                setGapControl.setValue(gapValue);
                revalidate();
                repaint();
            }
        });
    }

    @Override
    public void setGapUnits(final String gapUnit)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Entering, gapUnit: %s", gapUnit);
                // Only the unit label changes; the stored value and the range set in aboutToOpen
                // stay the same.
                setGapControl.setUnits(gapUnit);
                revalidate();
                repaint();
            }
        });
    }

    @Override
    public void setGeometryType(GeometryTypeEnum geometryType)
    {
        synchronized (lockObject)
        {
            logger.info("Entering, this.geometryType: %s, geometryType: %s", this.geometryType, geometryType);
            // Enum values are compared by identity; once a non-null type is stored, repeating it
            // does nothing, while passing null stores null and leads to a refresh that returns
            // early.
            if (this.geometryType != null && geometryType == this.geometryType)
            {
                return;
            }

            this.geometryType = geometryType;
            // Passes the current enable state, treated as enabled if setPageEnabled has not been
            // called yet.
            updateGapControlState(this.geometryType, isPageEnabled != null ? isPageEnabled : Boolean.TRUE);
        }
    }

    private void updateGapControlState(final GeometryTypeEnum geometryType, final Boolean isEnabled)
    {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("Entering, geometryType: %s, isEnabled: %b", geometryType, isEnabled);
                // With no geometry type known, neither the value panel nor the buttons are
                // touched, so they keep whatever state they had.
                if (geometryType == null)
                {
                    return;
                }

                // Both callers pass a non-null Boolean, so the unboxing in the
                // setEnabled(isEnabled) calls below never meets null; the null test here treats a
                // missing flag as enabled.
                setGapControl.setDisabled(isEnabled != null ? !isEnabled : false);

                // GeometryTypeEnum.Invalid falls into the last else, which disables all five gap
                // buttons whatever the page-enabled flag is.
                if (geometryType != null && geometryType != GeometryTypeEnum.Invalid)
                {

                    if (geometryType == GeometryTypeEnum.GM_EVF
                        || geometryType == GeometryTypeEnum.GM_SER)
                    {

                        // For these two geometry types the five gap buttons are disabled even when
                        // the page is enabled; only the value panel follows the flag.
                        zeroGapControl.setEnabled(false);
                        trimGapControl.setEnabled(false);
                        sendToTopControl.setEnabled(false);
                        geometryGapControl.setEnabled(false);
                        loadingGapControl.setEnabled(false);
                    } 
                    else if(      geometryType == GeometryTypeEnum.GM_TORRECT
                        || geometryType == GeometryTypeEnum.GM_TORCYLN
                        || geometryType == GeometryTypeEnum.GM_TORRECTENH
                        || geometryType == GeometryTypeEnum.GM_CONICYLN
                        || geometryType == GeometryTypeEnum.GM_HPCOUETTE
                        || geometryType == GeometryTypeEnum.GM_DBWALLCOU
                        || geometryType == GeometryTypeEnum.GM_DBWALLCOUOSP
                        || geometryType == GeometryTypeEnum.GM_TENCYLNOSP
                        || geometryType == GeometryTypeEnum.GM_TENRECTOSP

                        || geometryType == GeometryTypeEnum.DMA_DUAL_CANT_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_SINGLE_CANT_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_BEND_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_FILM_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_FLUID_FILM_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_FIBER_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_COMPRESSION_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_FLUID_COMPR_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_SHEAR_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_PENETRATION_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_FLUID_BEND_CLAMP
                        || geometryType == GeometryTypeEnum.DMA_NO_CLAMP

                        || geometryType == GeometryTypeEnum.GM_BICONE
                        || geometryType == GeometryTypeEnum.GM_DWR
                        || geometryType == GeometryTypeEnum.GM_DUNOUY

                        || geometryType == GeometryTypeEnum.GM_TENCYLN
                        || geometryType == GeometryTypeEnum.GM_TENRECT

                        || geometryType == GeometryTypeEnum.GM_3PTBEND
                        || geometryType == GeometryTypeEnum.GM_COMPCYLN

                        || geometryType == GeometryTypeEnum.GM_SHEARSANDCYL
                        || geometryType == GeometryTypeEnum.GM_COUETTE
                        )
                    {

                        // For this group trim is always off and the other four follow the flag.
                        // For example, GM_COUETTE with the page enabled gives trim off and zero,
                        // send-to-top, geometry and loading on; with the page disabled, all five
                        // are off and the value panel is disabled.
                        trimGapControl.setEnabled(false);

                        zeroGapControl.setEnabled(isEnabled);
                        sendToTopControl.setEnabled(isEnabled);
                        geometryGapControl.setEnabled(isEnabled);
                        loadingGapControl.setEnabled(isEnabled);
                    } 
                    else if (geometryType == GeometryTypeEnum.GM_TRIBOLOGY)
                    {
                        // Tribology disables both trim and geometry gap, and leaves zero,
                        // send-to-top and loading to follow the flag.
                        trimGapControl.setEnabled(false);
                        geometryGapControl.setEnabled(false);

                        zeroGapControl.setEnabled(isEnabled);
                        sendToTopControl.setEnabled(isEnabled);
                        loadingGapControl.setEnabled(isEnabled);
                    } 
                    else
                    {
                        // Any other valid geometry type lets all five gap buttons follow the
                        // page-enabled flag.
                        zeroGapControl.setEnabled(isEnabled);
                        trimGapControl.setEnabled(isEnabled);
                        sendToTopControl.setEnabled(isEnabled);
                        geometryGapControl.setEnabled(isEnabled);
                        loadingGapControl.setEnabled(isEnabled);
                    }
                }
                else
                {
                    zeroGapControl.setEnabled(false);
                    trimGapControl.setEnabled(false);
                    sendToTopControl.setEnabled(false);
                    geometryGapControl.setEnabled(false);
                    loadingGapControl.setEnabled(false);
                }

                // Runs after whichever branch was taken, so the new enabled states are laid out
                // and drawn in one pass.
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Together with isClosing, these fields make close run its cleanup at most once; they use
     * their own lock rather than lockObject.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {

        synchronized (this.synchronizer)
        {

            // Java monitors are reentrant, so if controller.close calls back into close on the
            // same thread, isClosing makes that inner call return instead of running cleanup
            // again.
            if (this.closed || this.isClosing)
            {
                return;
            }

            this.isClosing = true;
            try
            {
                actionPanel.removeAll();
                // The buttons are removed from the action panel before the controller is closed.
                this.controller.close();
            }
            finally
            {
                // Runs even when controller.close throws, so a failed close still counts as closed
                // and is never retried; the exception still reaches the caller, such as
                // aboutToRemove, which logs it.
                this.closed = true;
                this.isClosing = false;
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel actionPanel;
    private JaltaRen.UserInterface.Components.AresControlButton geometryGapControl;
    private FendaDex.MercuryNumericKeypadPanelSm keypad;
    private JaltaRen.UserInterface.Components.AresControlButton loadingGapControl;
    private JaltaRen.UserInterface.Components.AresControlButton sendToTopControl;
    /**
     * Shows the gap value and units, and receives the keypad and the entry callback in
     * aboutToOpen.
     */
    private FendaDex.MercurySetValuePanelSm setGapControl;
    /**
     * The only action button that updateGapControlState never enables or disables; it stays in
     * whatever state it was given.
     */
    private JaltaRen.UserInterface.Components.AresControlButton stopControl;
    private JaltaRen.UserInterface.Components.AresControlButton trimGapControl;
    private JaltaRen.UserInterface.Components.AresControlButton zeroGapControl;
    // End of variables declaration//GEN-END:variables
}
