/*
 * Drives a gripper encoder calibration screen. While the page is open it switches an autosampler
 * service status stream on, takes an encoder reading from each status message, and colours an
 * on-screen indicator by how close that reading is to 500. aboutToOpen creates the status
 * listener, observes it and sends the on command; aboutToRemove stops observing, closes the
 * listener and sends the off command. aboutToRemove relies on _status set by aboutToOpen, so the
 * two must be called in that order. Each status message triggers update, which redraws the
 * indicator and arrows on the Swing event thread.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryFunc;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryValue;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

public class SelleViaGripperEncoderCalibrationPage extends MercuryBasePage {

    public SelleViaGripperEncoderCalibrationPage(IMercuryApp app) {
        super(app);
        initComponents();
        setTitle(getApp().getLocalizedStringForKey("Gripper"));
    }

    /**
     * Sends onoff as a four-byte little-endian int, 1 from aboutToOpen and 0 from aboutToRemove;
     * the completion action does nothing with the Boolean result.
     */
    private void toggleStatus(final int onoff) {
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericAction action = new MercuryGenericAction(instrument(),
                        SelleViaRequestId.AutosamplerServiceStatusToggle,
                        _lastStatusCodeValue);
                ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(onoff);
                return action.send(bb.array());
            }
        }, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean b) {
            }
        });
    }
    /**
     * Created in aboutToOpen; it stays null until then.
     */
    MercuryAutosamplerServiceStatus _status = null;

    /**
     * Listens for a single status message id and keeps the last encoder reading taken from it.
     */
    private class MercuryAutosamplerServiceStatus extends MercuryStatusMessage {

        int _encoderValue;

        public int encoderValue() {
            return _encoderValue;
        }

        public MercuryAutosamplerServiceStatus(IMercuryInstrument instrument) {
            super(instrument, 16916482);
        }

        @Override
        public void receiveStatus(int substatus, byte[] buffer, int startingOffset, int dataLength) {
            synchronized (this) {
                java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(buffer, startingOffset, dataLength).slice().order(ByteOrder.LITTLE_ENDIAN);
                // Absolute read of bytes 208 to 211, counted from startingOffset. It throws unless
                // dataLength is at least 212.
                _encoderValue = bb.getInt(208);
            }
            // The reading is stored before the base handler runs, so an observer notified from
            // that handler reads the new value.
            super.receiveStatus(substatus, buffer, startingOffset, dataLength);
        }
    };
    /**
     * Handed to each MercuryGenericAction that toggleStatus builds; it starts at 0.
     */
    MercuryValue<Integer> _lastStatusCodeValue = new MercuryValue<Integer>(0);

    @Override
    public void aboutToOpen() {
        _status = new MercuryAutosamplerServiceStatus(getApp().instrument());
        _status.addObserver(this);
        // The listener exists and is observed before the stream is switched on, so no status
        // message can arrive unobserved.
        toggleStatus(1);
    }

    @Override
    public void aboutToRemove() {
        _status.deleteObserver(this);
        // Observation ends before the off command is sent, so messages that arrive in between do
        // not redraw the page.
        _status.close();
        toggleStatus(0);
    }

    @Override
    public void update(Observable o, Object arg) {
        run(new IMercuryFunc<Boolean>() {

            @Override
            public Boolean func() {
                // The labels are changed inside invokeLater because Swing components are meant to
                // be touched only on the event dispatch thread.
                java.awt.EventQueue.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // The window is exclusive, from 490 to 510: a reading of 495 turns the
                        // indicator green and shows 495 with both arrows black, while 510 falls
                        // outside.
                        if (_status.encoderValue() > (500 - 10) && _status.encoderValue() < (500  +10)) {
                            _indicator.setBackground(Color.green);
                            _indicator.setText(Integer.toString(_status.encoderValue()));
                            _clockwise.setForeground(Color.black);
                            _counterClockwise.setForeground(Color.black);
                            _clockwise.setText(">>>>>");
                            _counterClockwise.setText("<<<<<");
                        } else {
                            // Outside the window the indicator is blank and yellow, and only one
                            // arrow stays black while the other turns light grey (238, 238, 238).
                            // For example, 480 leaves the clockwise arrow black, and 510 leaves
                            // the counter-clockwise arrow black.
                            _indicator.setText("");
                            _indicator.setBackground(Color.yellow);
                            if (_status.encoderValue() < 500) {
                                _clockwise.setForeground(Color.black);
                                _clockwise.setText(">>>>>");
                                _counterClockwise.setForeground(new Color(238, 238, 238));
                            } else {
                                _counterClockwise.setForeground(Color.black);
                                _clockwise.setForeground(new Color(238, 238, 238));
                                _counterClockwise.setText("<<<<<");
                            }
                        }
                    }
                });
                // Returns true in every case; the redraw itself happens later on the event thread.
                return true;
            }
        }, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean b) {
            }
        });
    }

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        _indicator = new javax.swing.JLabel();
        _counterClockwise = new javax.swing.JLabel();
        _clockwise = new javax.swing.JLabel();

        jTextPane1.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        // The guide text is looked up by key in the MercuryStringResourceEx bundle; a missing
        // bundle or key throws MissingResourceException while the page is built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        jTextPane1.setText(bundle.getString("GripperDiagnosticsGuid")); // NOI18N
        jScrollPane1.setViewportView(jTextPane1);

        // A JLabel is not opaque by default, and without this call its green or yellow background
        // would not be painted.
        _indicator.setOpaque(true);

        _counterClockwise.setFont(new java.awt.Font("Dialog", 1, 48)); // NOI18N
        _counterClockwise.setText("<<<<<");

        _clockwise.setFont(new java.awt.Font("Dialog", 1, 48)); // NOI18N
        _clockwise.setText(">>>>>");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The arrows and the 43-pixel-wide indicator share one row starting 431 pixels in, with
        // the clockwise arrow left of the indicator, the counter-clockwise arrow right of it, and
        // 18-pixel gaps; the text pane spans the full width above.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(431, 431, 431)
                .addComponent(_clockwise)
                .addGap(18, 18, 18)
                .addComponent(_indicator, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_counterClockwise)
                .addContainerGap(490, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(_indicator, javax.swing.GroupLayout.PREFERRED_SIZE, 262, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(115, 115, 115)
                        .addComponent(_clockwise))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(116, 116, 116)
                        .addComponent(_counterClockwise)))
                .addContainerGap(52, Short.MAX_VALUE))
        );
    }
    private javax.swing.JLabel _clockwise;
    private javax.swing.JLabel _counterClockwise;
    private javax.swing.JLabel _indicator;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane jTextPane1;
}
