/*
 * Swing page where the operator enters an axial force magnitude, picks compression or tension, and
 * sends the force or a stop command through its controller. initComponents builds a fixed 800x336
 * absolute layout. aboutToOpen wires the set-value panel, keypad and stop button, then asks the
 * controller to seed values and subscribe to the instrument. The controller calls back
 * setForceValue, setForceUnits and setPageEnabled, each of which runs its widget changes through
 * UiHelper.setSafely. The radio selection decides the sign of the force sent, while the displayed
 * value is kept as a magnitude; close runs its body once and closes the controller.
 */
package JaltaRen.UserInterface.Pages.AresAxialForce;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;

import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.AresControlButton;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Dimension;
import java.util.Observable;

public class AresAxialForcePage extends AresControlBasePage<IAresAxialForcePageController> implements IAresAxialForcePage {

    private final ILogger logger;
    /**
     * Groups the compression and tension radios so that only one can be selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton compressionButton;
    private javax.swing.JPanel jPanel2;
    private MercuryNumericKeypadPanelSm keypad;
    /**
     * Shows and edits the force value; its action callback is the single path by which a force
     * reaches the controller.
     */
    private MercurySetValuePanelSm setAxialForceControl;
    private AresControlButton stopControl;
    private javax.swing.JRadioButton tensionButton;

    public AresAxialForcePage(IMercuryApp app, IAresAxialForcePageController controller, IExceptionManager exceptionManager, ILogger logger) {
        super(app, MercuryPageRoleEnum.AxialForcePage, controller, exceptionManager);
        // Components are built before the logger is assigned. This is harmless because the radio
        // listeners that log only run when the user clicks.
        initComponents();

        this.logger = logger;

        setTitle(getApp().getLocalizedStringForKey("AxialForce"));
    }

    @Override
    public void setPageEnabled(final boolean enable) {
        // The set-value panel takes an inverted flag, so enable is negated. The stop control is
        // not touched here, so it stays usable while the rest of the page is locked.
        UiHelper.setSafely(new Runnable() {
                               @Override
                               public void run() {
                                   setAxialForceControl.setDisabled(!enable);
                                   compressionButton.setEnabled(enable);
                                   tensionButton.setEnabled(enable);
                               }
                           }
        );
    }

    @Override
    public void aboutToOpen() {
        // The base class's opening work runs before this page wires its own widgets.
        super.aboutToOpen();

        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                keypad.setValueProperties(Float.MAX_VALUE, Float.MIN_VALUE, true, 3, true);
                setAxialForceControl.setFields(getApp().getLocalizedStringForKey("AxialForce"),
                        1f, "N", getApp(), new IMercuryAction<Float>()
                        {
                            @Override
                            public void action(Float force) {
                                try {
                                    // Tension is sent as a negative force
                                    if (!compressionButton.isSelected()) {
                                        // For example, entering 250 with Tension selected logs and
                                        // sends -250.0. Any failure while logging or submitting
                                        // goes to the exception manager instead of back into the
                                        // panel callback.
                                        force = force * -1;
                                    }
                                    logger.info("requested axial force: " + force.toString());
                                    // The controller disables the page and runs the command on its
                                    // own thread. The returned Future is not waited on, so the UI
                                    // callback returns at once.
                                    controller.setAxialForceActionAsync(force);
                                } catch (Exception ex) {
                                    exceptionManager.handleException(ex, "Setting axial force failed");
                                }
                            }
                        }, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, 4);
                // Connects the on-page keypad as the input source for the set-value panel.
                setAxialForceControl.setKeypadPanel(keypad);
                setAxialForceControl.setDescriptionSize(new Dimension(185, 35));

                // Initialize with compression selected
                compressionButton.setSelected(true);

                // Initialize Stop control
                stopControl.setAction(new IMercuryAction() {
                    @Override
                    public void action(Object value) {
                        try {
                            // The controller handles the page's enabled state and the background
                            // execution; only a failure to submit the work is caught here.
                            controller.stopActionAsync();
                        } catch (Exception ex) {
                            exceptionManager.handleException(ex, "Stop axial force action failed");
                        }
                    }
                });
                stopControl.setText("Stop");
                stopControl.setButtonIcons("/resources/DHR_stop_head.png",
                        "/resources/DHR_stop_head_pressed.png",
                        "/resources/DHR_stop_head_disabled.png");

                // Runs last, inside the same runnable, so the values and enabled state it pushes
                // land on fully configured widgets.
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        try {
            // Exceptions from closing are swallowed so that page removal always completes.
            close();
        } catch (Exception ex) {
            // nothing to do
        }
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                setAxialForceControl.setKeyPad(true);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
    }

    // Generated code ...
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        keypad = new MercuryNumericKeypadPanelSm();
        compressionButton = new javax.swing.JRadioButton();
        tensionButton = new javax.swing.JRadioButton();
        setAxialForceControl = new MercurySetValuePanelSm();
        jPanel2 = new javax.swing.JPanel();
        stopControl = new AresControlButton();

        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        // Absolute coordinates place Tension at x=310, to the left of Compression at x=490.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        add(keypad, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, -1, -1));

        buttonGroup1.add(compressionButton);
        compressionButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        compressionButton.setText("Compression");
        compressionButton.setMaximumSize(new java.awt.Dimension(200, 50));
        compressionButton.setMinimumSize(new java.awt.Dimension(200, 50));
        compressionButton.setPreferredSize(new java.awt.Dimension(200, 50));
        compressionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                compressionButtonActionPerformed(evt);
            }
        });
        add(compressionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 60, 180, -1));

        buttonGroup1.add(tensionButton);
        tensionButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        tensionButton.setText("Tension");
        tensionButton.setMaximumSize(new java.awt.Dimension(200, 50));
        tensionButton.setMinimumSize(new java.awt.Dimension(200, 50));
        tensionButton.setPreferredSize(new java.awt.Dimension(200, 50));
        tensionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tensionButtonActionPerformed(evt);
            }
        });
        add(tensionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 60, 180, -1));
        add(setAxialForceControl, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 580, -1));

        jPanel2.setMaximumSize(new java.awt.Dimension(155, 300));
        jPanel2.setPreferredSize(new java.awt.Dimension(155, 113));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));
        jPanel2.add(stopControl);

        add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 163, -1, -1));
    }// </editor-fold>

    /**
     * Logs the new type and normalises the displayed value's sign. The sign of the outgoing force
     * is decided later, when a value is submitted.
     */
    private void compressionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String type = compressionButton.isSelected() ? "Compression" : "Tension";
        logger.info("Force type changed to " + type);
        updateValueSign();
    }

    private void tensionButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String type = tensionButton.isSelected() ? "Tension" : "Compression";
        logger.info("Force type changed to " + type);
        updateValueSign();
    }

    /**
     * Shows the displayed force value as a magnitude; the direction comes
     * from the selected force type.
     */
    private void updateValueSign() {
        try {
            String currentValue = setAxialForceControl.getValue();
            // A null or blank field is left alone, because there is no number to normalise.
            if (currentValue != null && !currentValue.trim().isEmpty()) {
                float value = Float.parseFloat(currentValue);

                // Both selections strip a negative sign, so the field always shows a magnitude.
                // For example, "-12.5" becomes "12.5" under either type. Large values may come
                // back in Float.toString's exponent form, e.g. "1.0E7".
                if (compressionButton.isSelected()) {
                    if (value < 0) {
                        value = Math.abs(value);
                        setAxialForceControl.setValue(Float.toString(value));
                    }
                } else if (tensionButton.isSelected() && value < 0) {
                    value = Math.abs(value);
                    setAxialForceControl.setValue(Float.toString(value));
                }
            }
        } catch (NumberFormatException ex) {
            // Non-numeric text is logged and left unchanged on screen.
            logger.error("Failed to parse force value for sign update", ex);
        }
    }

    @Override
    public void setForceValue(final String value) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                // The controller's formatted text is shown first and then made unsigned, so an
                // incoming "-250" ends up displayed as "250.0".
                setAxialForceControl.setValue(value);
                // Update the visual sign based on selected type
                updateValueSign();
            }
        });
    }

    @Override
    public void setForceUnits(final String unit) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                setAxialForceControl.setUnits(unit);
            }
        });
    }

    //Exit logic related variables
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception
    {
        synchronized (synchronizer)
        {
            // Repeated or concurrent calls return without closing the controller a second time.
            if (closed || isClosing)
            {
                return;
            }

            isClosing = true;

            try
            {
                controller.close();
            }
            finally
            {
                // Set even when controller.close throws, so a failed close is never retried.
                closed = true;
                isClosing = false;
            }
        }
    }
}// End of Page
