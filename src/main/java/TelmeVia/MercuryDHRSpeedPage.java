/*
 * Builds a touchscreen page whose buttons send motor commands to the instrument and whose labels
 * show live velocity and torque. The buttons cover three fixed speed targets, stop, a bearing
 * lock/unlock toggle, and either a home or an alignment move. Between aboutToOpen and
 * aboutToRemove the page observes both the instrument and the app. update routes real-time signal
 * events to the labels, motor-state events to the lock button, and geometry changes to the
 * home/alignment swap. prevMotorMode is loaded from the app in aboutToShow, saved before locking,
 * restored on unlock and written back in aboutToClose; motorLocked mirrors the instrument's
 * bearing-lock bit. Label changes are posted to the event dispatch thread when a notification
 * arrives on another thread.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;

import TelmeVia.DHRCommands.DHRInstGetValue;
import TelmeVia.DHRCommands.DHRInstSetInstStateAction;
import TelmeVia.DHRCommands.DHRInstSetSpeedAction;
import TelmeVia.DHRCommands.DHRInstSetTorqueAction;
import TelmeVia.DHRCommands.DHRInstSetValueAction;
import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRCommands.DHRTriosInstCtrlCmdAction;
import TelmeVia.DHRStatus.MotorState;

import java.awt.EventQueue;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DHR Rotation screen
 */
public class MercuryDHRSpeedPage extends MercuryDHRControlBasePage {

    /** Creates new form MercuryDHRSpeedPage */
    public MercuryDHRSpeedPage(IMercuryApp app)
    {
        super(app,MercuryPageRoleEnum.SpeedPage);
        // Must run before any control below is configured, because it creates every button and
        // label field.
        initComponents();
        this.setTitle(_app.getLocalizedStringForKey("Rotation"));
        
        // The toggle chooses its branch from the cached motorLocked flag rather than querying the
        // instrument, so it relies on setMotorLocked having refreshed the flag on show and on each
        // MotorStateChanged event.
        lockControl.setAction(new Runnable() {
            @Override
            public void run() {
                if (motorLocked)
                {
                    // Unlock path: restores the motor mode saved at lock time, then zeroes torque.
                    // Each step runs only if the previous send succeeded, so a failed mode restore
                    // leaves torque untouched.
                    DHRInstSetValueAction setMotorMode = new DHRInstSetValueAction(instrument(),DHRInstSetValueAction.ValueGroup.CNF,
                            DHRInstSetValueAction.MotorMode,prevMotorMode);
                    boolean success =setMotorMode.send();
                    if (success)
                    {
                        DHRInstSetTorqueAction setTorque = new DHRInstSetTorqueAction(instrument(),0);
                        success = setTorque.send();
                    }
                    if (success)
                    {
                        // The saved mode resets to Auto only when both unlock commands succeeded;
                        // if either failed, the old saved mode is kept and aboutToClose later
                        // writes it back to the app.
                        prevMotorMode = MotorMode.Auto.value();
                    }
                }
                else
                {
                    // Lock path: first reads the current CNF motor mode so unlock can restore it.
                    // The anonymous subclass lets the base class parse the reply, then copies the
                    // parsed value into prevMotorMode.
                    DHRInstGetValue get = new DHRInstGetValue(instrument(),DHRInstSetValueAction.ValueGroup.CNF,
                            DHRInstSetValueAction.MotorMode)
                    {
                        @Override
                        public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {
                            super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                            prevMotorMode = this.value();
                        }
                        
                    };
                    // If get() fails, neither the Auto mode nor the bearing lock is sent;
                    // prevMotorMode changes only if receiveResponse actually ran.
                    boolean success = get.get();
                    if (success)
                    {
                        // The motor is switched to Auto before the bearing lock is requested, and
                        // the lock is sent only if both earlier steps succeeded.
                        DHRInstSetValueAction setMotorMode = new DHRInstSetValueAction(instrument(),DHRInstSetValueAction.ValueGroup.CNF,
                                DHRInstSetValueAction.MotorMode,MotorMode.Auto.value());
                        success = setMotorMode.send();
                    }
                    if (success)
                    {
                        // The button caption is not changed here; it flips to "Unlock" only when
                        // the instrument reports MotorStateChanged and setMotorLocked reads the
                        // new state bits.
                        DHRInstSetInstStateAction setInstState = new DHRInstSetInstStateAction(_instrument,DHRInstSetInstStateAction.InstState.BearingLock);
                        success = setInstState.send();
                    }
                }
            }
        });
        
        lockControl.setText("Lock");
        lockControl.setButtonIcons("/resources/DHR_lock_motor.png",
                "/resources/DHR_lock_motor_pressed.png",
                "/resources/DHR_lock_motor_disabled.png");
        
        // Stop sets the speed to 0, polls until the speed signal (index 2) drops to 0.01 or below,
        // then sends a zero torque target. The torque command is sent whether or not the speed
        // command succeeded.
        stopControl.setAction(new Runnable() {
            
            @Override
            public void run() {
                // Starting at true makes the speed command unconditional; the polling step still
                // depends on its result.
                boolean success = true;
                if (success)
                {
                    DHRInstSetSpeedAction action = new DHRInstSetSpeedAction(getApp().instrument(),0.0f);
                    success = action.sendAction();
                }
                if (success)
                {
                    // The polling budget is 3000 ms in 100 ms steps, so the loop sleeps at most 30
                    // times (about 3 s). For example, if velocity stays at 0.5, the loop ends when
                    // timewait reaches 3000 and torque is zeroed anyway.
                    int timeout = 3000;
                    int t = 100;
                    int timewait = 0;
                    // Index 2 is the same real-time velocity signal that update shows in
                    // velocityValue.
                    while(inst.realTimeSignals()[2]>0.01 && timewait < timeout)
                    {
                        try {
                            Thread.sleep(t);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MercuryDHRSpeedPage.class.getName()).log(Level.SEVERE, null, ex);
                            // An interrupt forces timewait to the timeout; the following += t
                            // makes it 3100, so the loop exits at its next check.
                            timewait = timeout;
                        }
                        timewait += t;
                    }
                }

                // set the torque target to zero without waiting for the reply
                MercuryGenericAction action = new MercuryGenericAction(getApp().instrument(),DHRRequestId.DHRSetTorqueCommand.getValue(),
                        new MercuryCommandCompletionAdapter(_app,DHRRequestId.DHRSetTorqueCommand.getDescription())) {
                    
                    @Override
                    public void receiveNak(int errorCode)
                    {
                        // The base NAK handling runs first through the completion adapter built
                        // with the command's description; the print only adds a console trace.
                        super.receiveNak(errorCode);
                        System.out.println("NAK set torque:" + errorCode);
                    }
                    
                    @Override
                    public void receiveAck()
                    {
                        super.receiveAck();
                        System.out.println("set torque ACK");
                    }
                };

                // The payload is a 4-byte little-endian float holding 0.0, the same zero torque
                // target the unlock path passes to DHRInstSetTorqueAction.
                action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(0.0f).array());
            }
        });
        stopControl.setText("Stop");
        stopControl.setButtonIcons("/resources/DHR_stop_motor.png",
                "/resources/DHR_stop_motor_pressed.png",
                "/resources/DHR_stop_motor_disabled.png");
        
        // Each fixed-speed button holds a DHRInstSetSpeedAction bound to the instrument when the
        // page is built. The targets are 0.1, 1 and 10 rad/s, matching the captions.
        slowControl.setAction(new DHRInstSetSpeedAction(getApp().instrument(),0.1f));
        slowControl.setText("0.1 rad/s");
       
        slowControl.setButtonIcons("/resources/low_spin_rate_sm.png",
                "/resources/low_spin_rate_pressed_sm.png",
                "/resources/low_spin_rate_disabled_sm.png");
        
  
        midControl.setAction(new DHRInstSetSpeedAction(getApp().instrument(),1f));
        midControl.setText("1 rad/s");
         midControl.setButtonIcons("/resources/med_spin_rate_sm.png",
                "/resources/med_spin_rate_pressed_sm.png",
                "/resources/med_spin_rate_disabled_sm.png");
    
        fastControl.setAction(new DHRInstSetSpeedAction(getApp().instrument(),10));
        fastControl.setText("10 rad/s");
         fastControl.setButtonIcons("/resources/high_spin_rate_sm.png",
                "/resources/high_spin_rate_pressed_sm.png",
                "/resources/high_spin_rate_disabled_sm.png");
    
        // Home and alignment share one grid cell and identical bounds in jPanel3. setPageEnabled
        // and the GeometryChanged handler show one and hide the other, depending on
        // isDMAGeometryInstalled.
        homeControl.setAction(new DHRInstSetInstStateAction(_instrument,DHRInstSetInstStateAction.InstState.BearingHome));
        homeControl.setText("Home");
        // Home and alignment both reuse the high spin rate icon set.
        homeControl.setButtonIcons("/resources/high_spin_rate_sm.png",
                "/resources/high_spin_rate_pressed_sm.png",
                "/resources/high_spin_rate_disabled_sm.png");  
        
        alignmentControl.setText("Alignment");
        // Alignment sends a control command, MotorToAlignmentPosition, where home sends an
        // instrument-state change.
        alignmentControl.setAction(new DHRTriosInstCtrlCmdAction(_instrument, DHRTriosInstCtrlCmdAction.CtrolCommand.MotorToAlignmentPosition));
        alignmentControl.setButtonIcons("/resources/high_spin_rate_sm.png",
                "/resources/high_spin_rate_pressed_sm.png",
                "/resources/high_spin_rate_disabled_sm.png");

}

    @Override
    public void aboutToOpen()
    {
        super.aboutToOpen();
        // Asks the instrument to keep reporting motor state while this page exists; aboutToRemove
        // clears the flag.
        inst.updateMotorStateRequired = true;
        // These registrations pair with the deleteObserver calls in aboutToRemove, so update
        // receives instrument and app events only between the two calls.
        inst.addObserver(this);
        dhrApp.addObserver(this);
  
    }
    
    /**
     * called when the app is about to show this page.
     */
    @Override
    public void aboutToShow() 
    {
        super.aboutToShow();
        MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)getApp();
        // Reseeds the saved mode from the app on every show, so a mode stored by aboutToClose
        // survives navigation. setMotorLocked then syncs the flag and caption with the instrument.
        prevMotorMode = app.motorMode.value();
        setMotorLocked();
    }
    
    /**
     * called when the page is about to close; stores the motor state in the app
     */
    @Override
    public void aboutToClose()
    {
        MercuryDHRTouchscreenApp app = (MercuryDHRTouchscreenApp)getApp();
        // The float is truncated to int before mapping back to the MotorMode enum; for example, a
        // stored 2.0f becomes 2.
        app.motorMode = MotorMode.toEnum((int)prevMotorMode);
        // Stores the flag as last computed by setMotorLocked, not a fresh read from the
        // instrument.
        app.motorLocked = motorLocked;
    }
    
    @Override 
    public void aboutToRemove()
    {
        super.aboutToRemove();
        // Undoes aboutToOpen, so the instrument stops the extra motor-state updates and this page
        // stops receiving notifications.
        inst.updateMotorStateRequired = false;
         inst.deleteObserver(this);
        dhrApp.deleteObserver(this);
    }
    
    /**
     * Keeps the last setPageEnabled argument so the GeometryChanged handler, which runs later on
     * the event thread, can recompute home/alignment enabling.
     */
    private boolean pageEnabled;
    
    @Override
    public void setPageEnabled(boolean enable)
    {
        pageEnabled = enable;
        lockControl.setEnabled(enable);
        stopControl.setEnabled(enable);
        slowControl.setEnabled(enable);
        midControl.setEnabled(enable);
        fastControl.setEnabled(enable);
        // Visibility follows the geometry state regardless of enable, and the hidden button of the
        // pair is also forced disabled.
        homeControl.setVisible(!dhrApp.isDMAGeometryInstalled());
        homeControl.setEnabled(enable && !dhrApp.isDMAGeometryInstalled());
        alignmentControl.setVisible(dhrApp.isDMAGeometryInstalled());
        // This path enables alignment without the alignment-position check that the
        // GeometryChanged handler applies.
        alignmentControl.setEnabled(enable && dhrApp.isDMAGeometryInstalled());
    }
    
    @Override
    public void update(java.util.Observable o, Object arg)
    {
        // The base page handles the notification before this page's own branches.
        super.update(o, arg);
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType)
        {
            final MercuryInstrument.MercuryEventType eventType = (MercuryInstrument.MercuryEventType)arg;
            // eventType is final so the runnable can capture it; label text is changed only on the
            // event thread.
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    switch (eventType) {
                        case RealTimeSignals:
                    
                            // Velocity is signal index 2 with two decimals. Torque is index 1
                            // scaled by 1e6 to match the µN.m unit label, so 3.2e-5 shows as
                            // "32.00". Other event types are ignored.
                            velocityValue.setText(String.format("%.2f",inst.realTimeSignals()[2]));
                            torqueValue.setText(String.format("%.2f",inst.realTimeSignals()[1]*1e6f));
                            break;
                    }
                }
            });
        }
        else if (o instanceof MercuryDHRInstrument && arg instanceof MercuryDHRInstrument.DHRInstEventType)
        {
            MercuryDHRInstrument.DHRInstEventType eventType = (MercuryDHRInstrument.DHRInstEventType)arg;
            if (eventType == MercuryDHRInstrument.DHRInstEventType.MotorStateChanged)
            {
                // Called directly from the notifying thread, because setMotorLocked does its own
                // hop to the event thread.
                setMotorLocked();
            }
        }
        else if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String && "GeometryChanged".equals((String)arg))
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    homeControl.setVisible(!dhrApp.isDMAGeometryInstalled());
                    homeControl.setEnabled(pageEnabled && !dhrApp.isDMAGeometryInstalled());
                    alignmentControl.setVisible(dhrApp.isDMAGeometryInstalled());
                    // Element 4 of geometryInfo is parsed as the alignment position. Alignment is
                    // enabled only when the page is enabled, the geometry is installed and that
                    // value is not Integer.MIN_VALUE.
                    int aligmentPosition = Integer.parseInt(dhrApp.geometryInfo().get(4));
                    alignmentControl.setEnabled(pageEnabled && dhrApp.isDMAGeometryInstalled() && aligmentPosition != Integer.MIN_VALUE);
                }
            });
    }
    
    private void setMotorLocked()
    {
        // Only the BEARING_LOCKED bit decides the flag. Any state with that bit set counts as
        // locked, whatever the other bits hold.
        this.motorLocked = (inst.getMotorState()& MotorState.BEARING_LOCKED) != 0;
        final String lockControlText = this.motorLocked ? "Unlock" : "Lock";
        // The flag is set at once on the calling thread. The caption is set directly on the event
        // thread, or posted there from any other thread.
        if (EventQueue.isDispatchThread())
        {
            lockControl.setText(lockControlText);
        }
        else
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    lockControl.setText(lockControlText);
                }
                
            });
    }
    
    

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        velocityLabel = new javax.swing.JLabel();
        velocityValue = new javax.swing.JLabel();
        velocityUnit = new javax.swing.JLabel();
        torqueLabel = new javax.swing.JLabel();
        torqueValue = new javax.swing.JLabel();
        torqueUnit = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        slowControl = new TelmeVia.DHRControlButton();
        midControl = new TelmeVia.DHRControlButton();
        fastControl = new TelmeVia.DHRControlButton();
        lockControl = new TelmeVia.DHRControlButton();
        jPanel3 = new javax.swing.JPanel();
        homeControl = new TelmeVia.DHRControlButton();
        alignmentControl = new TelmeVia.DHRControlButton();
        stopControl = new TelmeVia.DHRControlButton();

        // Fixes the page at 825x336, with absolute positions for the readout panel, the heading
        // and the button grid.
        setMaximumSize(new java.awt.Dimension(825, 336));
        setMinimumSize(new java.awt.Dimension(825, 336));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        velocityLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        velocityLabel.setText("Velocity");
        velocityLabel.setMaximumSize(new java.awt.Dimension(150, 40));
        velocityLabel.setMinimumSize(new java.awt.Dimension(150, 40));
        velocityLabel.setPreferredSize(new java.awt.Dimension(150, 40));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 11);
        jPanel1.add(velocityLabel, gridBagConstraints);

        velocityValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        velocityValue.setText("0.000000");
        velocityValue.setMaximumSize(new java.awt.Dimension(80, 40));
        velocityValue.setMinimumSize(new java.awt.Dimension(80, 40));
        velocityValue.setPreferredSize(new java.awt.Dimension(80, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel1.add(velocityValue, gridBagConstraints);

        velocityUnit.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        velocityUnit.setText("rad/s");
        velocityUnit.setMaximumSize(new java.awt.Dimension(70, 40));
        velocityUnit.setMinimumSize(new java.awt.Dimension(70, 40));
        velocityUnit.setPreferredSize(new java.awt.Dimension(70, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(velocityUnit, gridBagConstraints);

        torqueLabel.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        torqueLabel.setText("Torque");
        torqueLabel.setMaximumSize(new java.awt.Dimension(150, 40));
        torqueLabel.setMinimumSize(new java.awt.Dimension(150, 40));
        torqueLabel.setPreferredSize(new java.awt.Dimension(150, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 10);
        jPanel1.add(torqueLabel, gridBagConstraints);

        torqueValue.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        torqueValue.setText("1.00");
        torqueValue.setMaximumSize(new java.awt.Dimension(80, 40));
        torqueValue.setMinimumSize(new java.awt.Dimension(80, 40));
        torqueValue.setPreferredSize(new java.awt.Dimension(80, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 10);
        jPanel1.add(torqueValue, gridBagConstraints);

        torqueUnit.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        torqueUnit.setText("µN.m");
        torqueUnit.setMaximumSize(new java.awt.Dimension(70, 40));
        torqueUnit.setMinimumSize(new java.awt.Dimension(70, 40));
        torqueUnit.setPreferredSize(new java.awt.Dimension(70, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(22, 0, 2, 0);
        jPanel1.add(torqueUnit, gridBagConstraints);

        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, 290, 100));
        add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 40, 380, 10));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Set Velocity");
        add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 10, 440, 30));

        jPanel2.setMaximumSize(new java.awt.Dimension(465, 226));
        jPanel2.setMinimumSize(new java.awt.Dimension(465, 226));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(465, 226));
        // Buttons fill the 2x3 grid in add order: the first row is slow, mid and fast; the second
        // row is lock, jPanel3 (home or alignment) and stop.
        jPanel2.setLayout(new java.awt.GridLayout(2, 3));
        jPanel2.add(slowControl);
        jPanel2.add(midControl);
        jPanel2.add(fastControl);
        jPanel2.add(lockControl);

        jPanel3.setOpaque(false);
        // With a null layout, the setBounds calls below place both buttons at the same spot, so
        // they overlap and only visibility decides which one shows.
        jPanel3.setLayout(null);

        jPanel3.add(homeControl);
        homeControl.setBounds(37, 5, 80, 106);

        jPanel3.add(alignmentControl);
        alignmentControl.setBounds(37, 5, 80, 106);

        jPanel2.add(jPanel3);
        jPanel2.add(stopControl);

        add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 50, -1, -1));
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private TelmeVia.DHRControlButton alignmentControl;
    private TelmeVia.DHRControlButton fastControl;
    private TelmeVia.DHRControlButton homeControl;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JSeparator jSeparator1;
    private TelmeVia.DHRControlButton lockControl;
    private TelmeVia.DHRControlButton midControl;
    private TelmeVia.DHRControlButton slowControl;
    private TelmeVia.DHRControlButton stopControl;
    private javax.swing.JLabel torqueLabel;
    private javax.swing.JLabel torqueUnit;
    private javax.swing.JLabel torqueValue;
    private javax.swing.JLabel velocityLabel;
    private javax.swing.JLabel velocityUnit;
    private javax.swing.JLabel velocityValue;
    // End of variables declaration//GEN-END:variables
   
    private float prevMotorMode;
    /**
     * Mirrors the instrument's bearing-lock bit via setMotorLocked. The lock button reads it to
     * choose lock or unlock, and aboutToClose copies it to the app.
     */
    private boolean motorLocked;
}
