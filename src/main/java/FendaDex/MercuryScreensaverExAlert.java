/*
 * Shows a borderless full-screen window that acts as a screensaver. start either dismisses at once
 * when a modal dialog is up, or it shows the brand image. In that case setImage starts a
 * two-second Swing timer whose ticks read the instrument's progress flags, run state and
 * temperature (plus pressure on a Nano) through the app, format them and move the message labels
 * down the screen. A mouse press or click on the content pane calls stop, which halts the timer,
 * disposes the window and calls the callback with null.
 */
package FendaDex;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.Timer;

public class MercuryScreensaverExAlert extends javax.swing.JFrame implements IMercuryScreensaverAlert {
    /** Creates new form MercuryScreensaverExAlert */

    Timer _timer;
    /**
     * _x stays 0; _y starts at -20 so that the first timer tick, which adds 20 before placing the
     * label, puts it at 0.
     */
    int _x = 0;
    int _y = -20;
    /**
     * Called with null whenever the screensaver goes away, both from start when a modal dialog is
     * showing and from stop.
     */
    IMercuryAction _callback;
    private IMercuryApp _app = null;

    public MercuryScreensaverExAlert(IMercuryApp app, IMercuryAction callback) {
        // Undecorated must be set before initComponents packs the frame, because a frame's
        // decoration can only be changed while it is not displayable.
        this.setUndecorated(true);
        initComponents();
        this._app  = app;
        _callback = callback;
    }

    public void start() {
        // With a modal dialog open, the window is disposed without ever being shown and no timer
        // is created, and the caller is still told through the callback.
        if (FendaDexApp.isModalDialogShowing()) {
            this.dispose();
            _callback.action(null);
        }

        else {

            // The image and timer are set up before the window is made visible; the first tick
            // comes about two seconds later, and until then the labels keep the positions set in
            // initComponents.
            setImage();

            this.setCursor(_app.getBlankCursor());

            this.setVisible(true);
        }
    }

    /**
     * Checks the heartbeat's progress-mode flags in a fixed order and returns the localized text
     * of the first one set, so when several are set the earlier check wins; with both tare and
     * furnace motion set, the tare text is returned. Normal operation uses the flag's toString()
     * as the lookup key, while the others use literal key strings.
     */
    private String getStatusString()
    {
        MercuryProgressModeEx mpmx = _app.instrument().cortex().heartbeat().progressMode();

        if( mpmx.isSet( MercuryProgressMode.kHBNormalOperation ) ) {
            return _app.getLocalizedStringForKey(MercuryProgressMode.kHBNormalOperation.toString());
        }
        else if( mpmx.isSet( MercuryProgressMode.kHBTareInProgress) )       { return _app.getLocalizedStringForKey("kHBTareInProgress" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBPcuMotionActive) )      { return _app.getLocalizedStringForKey("kHBPcuMotionActive" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBWeightCalInProgress) )  { return _app.getLocalizedStringForKey("kHBWeightCalInProgress" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBPcuPositionCalibration))    { return _app.getLocalizedStringForKey("kHBPcuPositionCalibration" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBFirmwareUpdateInProgress))  { return _app.getLocalizedStringForKey("kHBFirmwareUpdateInProgress" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBPreWeighInProgress))    { return _app.getLocalizedStringForKey("kHBPreWeighInProgress" );}
        else if( mpmx.isSet( MercuryProgressMode.kHBFurnaceMotionActive) )   {  return _app.getLocalizedStringForKey("kHBFurnaceMotionActive" ); }
        else if( mpmx.isSet( MercuryProgressMode.kHBCalibrationInProgress) ) {   return _app.getLocalizedStringForKey( "kHBCalibrationInProgress" ); }

        else {

            // With no flag set, falls back to the procedure run state: any state other than IDLE
            // is localized by its enum name, and IDLE by the key "Idle".
            if( _app.instrument().procedureStatus().get().runState != ProcedureRunState.IDLE) {
                return _app.getLocalizedStringForKey(_app.instrument().procedureStatus().get().runState.name());
            }
            else {
                return _app.getLocalizedStringForKey("Idle");
            }
        }
    }

    /**
     * Picks the image path by testing instrument-type predicates in order, and the first true one
     * wins. The Nano and HPTGA750 share one image, and any type not matched gets the DSC image.
     */
    String determineBrand() {
        if (_app.isDSC()) {
            return "/resources/screensaver.dsc.png";
        }
        else if (_app.isDSCM()) {
            return "/resources/screensaver.dscm.png";
        }
        else if (_app.isSDT()) {
            return "/resources/screensaver.sdt.png";
        }
        else if (_app.isTGA()) {
            return "/resources/screensaver.tga.png";
        }
        else if (_app.isTMA()) {
            return "/resources/screensaver.tma.png";
        }
        else if (_app.isNano()) {
            return "/resources/screensaver.hptga.png";
        }
        else if (_app.isHPTGA750()) {
            return "/resources/screensaver.hptga.png";
        }
        else if (_app.isTMARH()) {
            return "/resources/screensaver.tmarh.png";
        }
        else if (_app.isSA()) {
            return "/resources/screensaver.sa.png";
        }
        else {
            return "/resources/screensaver.dsc.png";
        }
    }

    /**
     * Alternates the background once per full sweep of the message: while false, the next wrap
     * shows the alternate image; while true, the next wrap restores the brand image.
     */
    boolean _flag = false;

    public void setImage() {

        String screensaver_brand = determineBrand();

        // The path is computed once here and captured by the timer listener, so every later wrap
        // reuses this same brand path until setImage runs again.
        _iconLabel.setIcon(new ImageIcon(getClass().getResource(screensaver_brand)));

        try {
            // Every 2000 ms the listener rebuilds the text and moves the labels; a Swing timer
            // runs it on the event dispatch thread, which is where Swing components are meant to
            // be updated.
            _timer = new Timer(2000, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    String secondMessage = "";

                    // Pressure is only read and formatted on Nano instruments; otherwise
                    // secondMessage stays empty and the second label is never touched.
                    if (_app.isNano()) {

                        float currentPres = _app.instrument().currentPressure();

                        String floatPressureString = "";

                        // Infinities and the MercuryConstants sentinel values are shown as "---";
                        // any other reading is shown with two decimals, so 1.234 becomes "1.23".
                        if (Float.POSITIVE_INFINITY == currentPres)
                            floatPressureString = "---";
                        else if (Float.NEGATIVE_INFINITY == currentPres)
                            floatPressureString = "---";
                        else if (MercuryConstants.SM_FLT_DNE == currentPres)
                            floatPressureString = "---";
                        else if (MercuryConstants.SM_FLT_INF == currentPres)
                            floatPressureString = "---";
                        else if (MercuryConstants.SM_FLT_MAX == currentPres)
                            floatPressureString = "---";
                        else if (MercuryConstants.SM_FLT_NAN == currentPres)
                            floatPressureString = "---";

                        else floatPressureString = String.format("%.2f", currentPres);

                        // Produces text such as "<status>@1.23 bar", where the status comes from a
                        // separate getStatusString call.
                        secondMessage = String.format("%s@%s bar", getStatusString(), floatPressureString);

                    }

                    float currentTemp = _app.instrument().currentTemperature();

                    String floatString = "";

                    // Same sentinel handling as for pressure: a reading of 25.456 becomes "25.46",
                    // while any of the listed sentinel values becomes "---".
                    if (Float.POSITIVE_INFINITY == currentTemp)
                        floatString = "---";
                    else if (Float.NEGATIVE_INFINITY == currentTemp)
                        floatString = "---";
                    else if (MercuryConstants.SM_FLT_DNE == currentTemp)
                        floatString = "---";
                    else if (MercuryConstants.SM_FLT_INF == currentTemp)
                        floatString = "---";
                    else if (MercuryConstants.SM_FLT_MAX == currentTemp)
                        floatString = "---";
                    else if (MercuryConstants.SM_FLT_NAN == currentTemp)
                        floatString = "---";
                    else floatString = String.format("%.2f", currentTemp);

                    // Builds text such as "<status>@25.46 °C"; getStatusString is called again
                    // here, so on a Nano the two lines can differ if the state changes between the
                    // calls.
                    String message = String.format("%s@%s \u00B0C", getStatusString(), floatString);

                    // Trace of _y over ticks: 0, 20, 40, 60, then 80 jumps to 430, then 450 up to
                    // 580; the next step gives 600, which resets to 0. One sweep is therefore 12
                    // positions, about 24 seconds.
                    _y += 20;

                    // skip over the middle band of the screen
                    if (_y == 80)
                        _y += 350;

                    // The reset only triggers once a step lands above 580, which the 20-pixel
                    // steps from 430 reach at 600; because the image swap sits inside this branch,
                    // the image changes exactly once per sweep.
                    if (_y > 580) {
                        _y = 0;

                        if (_flag)
                            _iconLabel.setIcon(new ImageIcon(getClass().getResource(screensaver_brand)));
                        else
                            _iconLabel.setIcon(new ImageIcon(getClass().getResource("/resources/TA screenX.png")));

                        _flag = !_flag;
                    }

                    if (_app.isNano()) {
                        _messageLabel1.setText(secondMessage);
                        // The pressure line rides 100 pixels below the temperature line; at _y 580
                        // it sits at 680.
                        _messageLabel1.setLocation(new Point(_x, _y + 100));
                    }

                    _messageLabel.setText(message);
                    _messageLabel.setLocation(new Point(_x, _y));
                }
            });
            // The timer repeats until stop halts it. Coalescing merges queued ticks, so a slow
            // event thread yields one 20-pixel step rather than a burst of steps.
            _timer.setRepeats(true);
            _timer.setCoalesce(true);
            _timer.start();
        }
        catch (Exception e) {
            // A failure while creating or starting the timer is logged, and start still shows the
            // window, with the labels left where initComponents put them.
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, "exception in alert", e );
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        _layeredContentPanel = new javax.swing.JLayeredPane();
        _iconLabel = new javax.swing.JLabel();
        _messageLabel = new javax.swing.JLabel();
        _messageLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1280, 800));
        setResizable(false);
        // A null layout means each component is placed by its own setBounds call; the layered pane
        // is sized to fill the whole 1280 by 800 frame.
        getContentPane().setLayout(null);

        _layeredContentPanel.setMaximumSize(new java.awt.Dimension(1280, 800));
        _layeredContentPanel.setMinimumSize(new java.awt.Dimension(1280, 800));
        // Both press and click route to the same handler, so a press alone is enough to dismiss
        // the screensaver.
        _layeredContentPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _layeredContentPanelMouseClicked(evt);
            }
        });

        // The DSC image is only the initial icon; setImage replaces it with the brand image before
        // start shows the window.
        _iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/screensaver.dsc.png"))); // NOI18N
        _layeredContentPanel.add(_iconLabel);
        _iconLabel.setBounds(0, 0, 1280, 800);

        _messageLabel.setBackground(new java.awt.Color(0, 0, 0));
        _messageLabel.setFont(new java.awt.Font("Tahoma", 0, 100));
        _messageLabel.setForeground(new java.awt.Color(255, 255, 255));
        _messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _messageLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        _messageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _messageLabel.setMaximumSize(new java.awt.Dimension(500, 100));
        _messageLabel.setMinimumSize(new java.awt.Dimension(500, 100));
        _messageLabel.setPreferredSize(new java.awt.Dimension(500, 100));
        _messageLabel.setVerifyInputWhenFocusTarget(false);
        _messageLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        _layeredContentPanel.add(_messageLabel);
        // This bottom position is only the starting place, since the timer sets the location again
        // on every tick.
        _messageLabel.setBounds(10, 660, 1260, 120);
        // POPUP_LAYER lies above the default layer that holds the icon label, so the text is drawn
        // over the image.
        _layeredContentPanel.setLayer(_messageLabel, javax.swing.JLayeredPane.POPUP_LAYER);

        _messageLabel.getAccessibleContext().setAccessibleDescription("");

        _messageLabel1.setBackground(new java.awt.Color(0, 0, 0));
        _messageLabel1.setFont(new java.awt.Font("Tahoma", 0, 100));
        _messageLabel1.setForeground(new java.awt.Color(255, 255, 255));
        _messageLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _messageLabel1.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        _messageLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _messageLabel1.setMaximumSize(new java.awt.Dimension(500, 100));
        _messageLabel1.setMinimumSize(new java.awt.Dimension(500, 100));
        _messageLabel1.setPreferredSize(new java.awt.Dimension(500, 100));
        _messageLabel1.setVerifyInputWhenFocusTarget(false);
        _messageLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        _layeredContentPanel.add(_messageLabel1);
        // Starts at the top of the screen; only the Nano branch of the timer fills and moves it.
        _messageLabel1.setBounds(10, 10, 1260, 120);
        _layeredContentPanel.setLayer(_messageLabel1, javax.swing.JLayeredPane.POPUP_LAYER);

        getContentPane().add(_layeredContentPanel);
        _layeredContentPanel.setBounds(0, 0, 1280, 800);

        pack();
    }

    private void _layeredContentPanelMouseClicked(java.awt.event.MouseEvent evt) {
        this.stop();
    }

    /*
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Scans the installed look-and-feels and applies the first one named Nimbus; each of the
        // four failure types is logged at SEVERE and otherwise ignored.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger("DefaultLogger").log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    private javax.swing.JLabel _iconLabel;
    private javax.swing.JLayeredPane _layeredContentPanel;
    private javax.swing.JLabel _messageLabel;
    private javax.swing.JLabel _messageLabel1;

    public void stop() {
                // Hides the window before stopping the timer and disposing it. The timer field is
                // nulled, so a second call skips the timer step but still disposes the window and
                // calls the callback again.
                Logger.getLogger("DefaultLogger").log(Level.SEVERE, "_layeredContentPanelMouseClicked:  attempting screensaver dismiss");
        this.setVisible(false);
        if (_timer != null) {
            _timer.stop();
            _timer = null;
        }

        this.dispose();

        // The callback runs last, after the window has been hidden and disposed.
        _callback.action(null);
    }
}
