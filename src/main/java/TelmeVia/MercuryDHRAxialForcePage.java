/*
 * Swing page for setting an axial force from a value panel with a keypad, with compression and
 * tension radio buttons choosing the sign, and a stop button that sends a gap-stop request. The
 * entered value is multiplied by the sign and packed with fixed constants into a 20-byte
 * little-endian payload for the set-axial-force command; setForce remembers the signed value. On
 * each RealTimeSignals event from the instrument, a new thread requests the last axial force
 * command. If the reply differs from setForce, the panel and radio buttons are updated on the
 * event thread. Observer registration is paired between aboutToOpen and aboutToRemove.
 */
package TelmeVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;

import TelmeVia.DHRCommands.DHRRequestId;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

public class MercuryDHRAxialForcePage extends MercuryDHRControlBasePage {

    /**
     * option, maxUp, maxDown and sensitivity are fixed fields written after the force in every
     * set-axial-force payload.
     */
    private final int option = 1;
    private final float maxUp = Float.MAX_VALUE;
    private final float maxDown = Float.MAX_VALUE;
    private final float sensitivity = 0.1f;

    /**
     * +1 for compression, -1 for tension; only compressionButtonStateChanged sets it.
     */
    private int sign = 1;
    /**
     * Last signed force sent or received. It is compared with each polled value to decide whether
     * the controls need refreshing.
     */
    private float setForce = 0F;

    /** Creates new form MercuryDHRAxialForcePage */
    public MercuryDHRAxialForcePage(IMercuryApp app) {

        super(app, MercuryPageRoleEnum.AxialForcePage);

        initComponents();


        keypad.setValueProperties(Float.MAX_VALUE, Float.MIN_VALUE, true, 20, false);

        setTitle(_app.getLocalizedStringForKey("AxialForce"));

        // The callback receives the entered magnitude; direction comes only from sign.
        setAxialForceControl.setFields(getApp().getLocalizedStringForKey("AxialForce"), 40.0F, "N", getApp(), new IMercuryAction<Float>() {

            @Override
            public void action(Float newForce) {
                // Example: entering 25 with tension selected sends -25.
                newForce = newForce*sign;

                System.out.println("axial force: " + newForce.toString());

                MercuryGenericAction newAction = new MercuryGenericAction(getApp().instrument(), DHRRequestId.DHRSetAxialForceCommand.getValue(),
                        new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRSetAxialForceCommand.getDescription())) {

                    @Override
                    public void receiveNak(int error) {
                        super.receiveNak(error);
                        System.out.println("NAK:" + error);
                    }

                    @Override
                    public void receiveAck() {
                        super.receiveAck();
                        System.out.println("ACK");
                    }

                };

                // 20 bytes are four 4-byte floats and one 4-byte int, written in this order:
                // force, sensitivity, maxUp, maxDown, option. Changing the order or size changes
                // what the instrument reads.
                ByteBuffer bb3 = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
                bb3.putFloat(newForce).putFloat(sensitivity).putFloat(maxUp).putFloat(maxDown).putInt(option);

                newAction.send(bb3.array());

                // Recorded as soon as the request is sent, without waiting for an ack, so the next
                // poll that returns this value leaves the controls unchanged.
                setForce = newForce;

            }
        }, 0F, 50F, 4);
        setAxialForceControl.setKeypadPanel(keypad);
        setAxialForceControl.setDescriptionSize(new Dimension(185, 35));

        //Preset the compression button to selected
        compressionButton.setSelected(true);

        // The stop button sends the gap-stop request. Ack and nak are logged after the adapter's
        // own handling.
        stopControl.setAction(new MercuryGenericAction(getApp().instrument(), DHRRequestId.DHRSetGapStopCommand.getValue(),
                new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRSetGapStopCommand.getDescription())) {

            @Override
            public void receiveNak(int error) {
                super.receiveNak(error);
                System.out.println("DHRSetGapStop NAK:" + error);
            }

            @Override
            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetGapStop ACK");
            }
        });

        stopControl.setText("Stop");
        stopControl.setButtonIcons("/resources/DHR_stop_head.png",
                "/resources/DHR_stop_head_pressed.png",
                "/resources/DHR_stop_head_disabled.png");

    }

    @Override
    public void setPageEnabled(boolean enabled) {
        // The panel takes a disabled flag, so the value is inverted here; the other controls take
        // enabled directly.
        setAxialForceControl.setDisabled(!enabled);
        compressionButton.setEnabled(enabled);
        tensionButton.setEnabled(enabled);
        stopControl.setEnabled(enabled);
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();
        // Must be matched by the delete in aboutToRemove, or polling continues after the page is
        // removed.
        instrument().addObserver(this);
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();
        instrument().deleteObserver(this);
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();

        setAxialForceControl.setKeyPad(true);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Only instrument MercuryEventType notifications are handled, and only RealTimeSignals
        // triggers a poll: one request per event.
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType) {
            MercuryInstrument.MercuryEventType evtType = (MercuryInstrument.MercuryEventType) arg;
            switch (evtType) {
                case RealTimeSignals:
                    MercuryGenericGet mg = new MercuryGenericGet(instrument(), DHRRequestId.DHRGetLastAxialForceCommand.getValue(),
                            new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRGetLastAxialForceCommand.getDescription())) {

                        @Override
                        public void receiveAck() {
                            System.out.println("DHRGetLastAxialForceCommand ack");
                        }

                        @Override
                        public void receiveNak(final int error) {
                            super.receiveNak(error);
                            System.out.println(String.format("DHRGetLastAxialForceCommand error encountered:%d", error));
                        }

                        @Override
                        public void receiveResponse(int subcommand, int statusCode, byte[] data, int offset, int length) {
                            super.receiveResponse(subcommand, statusCode, data, offset, length);
                            // The first 4 bytes of the response are read as a little-endian float,
                            // the signed last force.
                            ByteBuffer bb = ByteBuffer.wrap(data, offset, length).order(ByteOrder.LITTLE_ENDIAN);
                            final float force = bb.getFloat();

                            // The UI fields and setForce are changed on the event dispatch thread.
                            EventQueue.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    // Exact float comparison. Example: setForce 10 and a reply of
                                    // -12.5 store -12.5, show "12.5" and select tension; a reply
                                    // of 10 changes nothing.
                                    if (setForce != force) {
                                        setForce = force;

                                        setAxialForceControl.setValue(Float.toString(Math.abs(force)));
                                        if (force < 0) {
                                            tensionButton.setSelected(true);
                                        } else {
                                            compressionButton.setSelected(true);
                                        }
                                    }
                                }
                            });
                        }
                    };

                    // Each event starts a new thread for the request, so update returns without
                    // waiting for the reply.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            mg.get();
                        }
                    }).start();
            }
        }
    }


    /**
     * Fixed 800x336 absolute layout: keypad at the left, the tension and compression radio buttons
     * side by side, the value panel above them, and the stop button panel at (620,163).
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        keypad = new MercuryNumericKeypadPanelSm();
        compressionButton = new javax.swing.JRadioButton();
        tensionButton = new javax.swing.JRadioButton();
        setAxialForceControl = new MercurySetValuePanelSm();
        jPanel2 = new javax.swing.JPanel();
        stopControl = new DHRControlButton();

        setMaximumSize(new java.awt.Dimension(800, 336));
        setMinimumSize(new java.awt.Dimension(800, 336));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        add(keypad, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, -1, -1));

        // Grouping the buttons makes selection exclusive, so selecting tension deselects
        // compression and fires compression's change listener.
        buttonGroup1.add(compressionButton);
        compressionButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        compressionButton.setText("Compression");
        compressionButton.setMaximumSize(new java.awt.Dimension(200, 50));
        compressionButton.setMinimumSize(new java.awt.Dimension(200, 50));
        compressionButton.setOpaque(false);
        compressionButton.setPreferredSize(new java.awt.Dimension(200, 50));
        compressionButton.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                compressionButtonStateChanged(evt);
            }
        });
        add(compressionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 60, 180, -1));

        buttonGroup1.add(tensionButton);
        tensionButton.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        tensionButton.setText("Tension");
        tensionButton.setMaximumSize(new java.awt.Dimension(200, 50));
        tensionButton.setMinimumSize(new java.awt.Dimension(200, 50));
        tensionButton.setPreferredSize(new java.awt.Dimension(200, 50));
        add(tensionButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 60, 180, -1));

        add(setAxialForceControl, new org.netbeans.lib.awtextra.AbsoluteConstraints(280, 0, 580, -1));

        jPanel2.setMaximumSize(new java.awt.Dimension(155, 300));
        jPanel2.setPreferredSize(new java.awt.Dimension(155, 113));
        jPanel2.setLayout(new java.awt.GridLayout(1, 0));
        jPanel2.add(stopControl);

        add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(620, 163, -1, -1));
    }

    /**
     * Recomputes the sign from the selection state on every change event, so repeated or
     * non-selection events (arming, rollover) leave it consistent. Example: clicking tension
     * deselects compression, giving sign -1.
     */
    private void compressionButtonStateChanged(javax.swing.event.ChangeEvent evt) {

        sign = compressionButton.isSelected() ? 1 : -1;

    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton compressionButton;
    private javax.swing.JPanel jPanel2;
    private MercuryNumericKeypadPanelSm keypad;
    private MercurySetValuePanelSm setAxialForceControl;
    private DHRControlButton stopControl;
    private javax.swing.JRadioButton tensionButton;


}
