/*
 * Swing page for adjusting one autosampler calibration position (furnace close, load, unload or
 * punch) by nudging motors, checking the result and saving it. The two-argument constructor binds
 * the page to a calibration value and registers it as an observer of the instrument cortex.
 * aboutToOpen and aboutToShow reset the flags, pick the picture and choose which arrow labels are
 * visible. Arrow presses move the autosampler or punch by the slider distance and mark the
 * calibration as changed. Check writes a temporary position and runs a motor sequence on a worker
 * thread, and Save commits the position. On removal the page either undoes the temporary position,
 * after a heartbeat reported normal operation, or homes the motors, and then stops observing.
 */
package AlvaBex;

import FendaDex.CustomSliderUI;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryPcu;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAutosamplerCalibrationEnum;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.MercuryValue;

import java.awt.Color;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * State here is touched both by the Swing event thread and by worker threads started from Check
 * and from removal; those workers write _setupSuccess and call back into the app.
 */
public class AlvaBexCalibrationAdjustPage extends MercuryBasePage {

    /**
     * Stays null until aboutToShow assigns it, and the punch up and down handlers call it, so they
     * depend on the page having been shown first.
     */
    IMercuryPcu _pcu;

    // constructors
    public AlvaBexCalibrationAdjustPage (IMercuryApp app, MercuryAutosamplerCalibrationEnum calibration )
    {
        // Runs the one-argument constructor first, so the Swing components already exist before
        // the calibration, devices and role are set.
        this(app);
        Calibration = calibration;
        _autosampler = getApp().instrument().autoSampler();
        // The cortex is cast to ITGACortex, and a different implementation throws
        // ClassCastException here. Registering as its observer routes its notifications into
        // update, and aboutToRemove undoes the registration.
        _tgaCortex = (ITGACortex) getApp().instrument().cortex();
        _tgaCortex.addObserver(this);
        _motor = IMercuryAutosampler.Motor.Z;

        // Maps three calibration values to page roles. PUNCHPOSITION has no case, so no role is
        // set here for it.
        switch (calibration)
        {
            case FURNACECLOSE:
                setRole(MercuryPageRoleEnum.FurnaceAdjustPage);
                break;
            case LOADPOSITION:
                setRole(MercuryPageRoleEnum.LoadPositionAdjustPage);
                break;
            case UNLOADPOSITION:
                setRole(MercuryPageRoleEnum.UnloadPositionAdjustPage);
                break;
        }
    }

    public AlvaBexCalibrationAdjustPage (IMercuryApp app)
    {
        // initComponents must run before the slider setup below, because it creates
        // _distanceSlider.
        super(app);
        initComponents();
        _distanceSlider.setUI(new CustomSliderUI(_distanceSlider, new Color(71, 73, 75)));
        // Copies every slider change into _distance, the step count passed to each nudge. With the
        // 1 to 5 range set in initComponents, the value always stays between 1 and 5.
        _distanceSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                System.out.println("Slider distance is now " + _distanceSlider.getValue());
                _distance = _distanceSlider.getValue();
            }
        });
    }

    @Override
    public Boolean hasHelp()
    {
        return true;
    }

    @Override
    public int workflowIdentifier()
    {
        return 1;
    }

    @Override
    public void aboutToOpen()
    {
       // Each opening starts with no unsaved change, so canClose won't prompt until a nudge
       // happens. It also arms the temporary-position write for the next Check.
       _calibrationChanged = false;
       _saveTempCalData = true;
       _calibrationSaved = false;
    }
    @Override
    public void aboutToShow() {
       // _distance is assigned directly as well as through the slider, because setValue fires the
       // change listener only when the slider value actually changes.
       _distance = 1;
       _distanceSlider.setValue(_distance);
       // The rotate-on-load labels start disabled. They are enabled below only for load or unload
       // when the loader is an AutoSampler.
       _rotateTray_cw_load.setEnabled(false);
       _rotateTray_ccw_load.setEnabled(false);
       // The loader type must be read before any call to setButtonsForPunchMode, which reads it to
       // hide the rotate labels for an AutoLoader.
       _mercuryloadertype = _tgaCortex.getPCULoaderType();
       // Cast to AlvaBexPcu here, so a different PCU implementation fails with ClassCastException
       // when the page is shown.
       _pcu = (AlvaBexPcu) getApp().instrument().pcu();
       _mercuryFurnaceType = _pcu.getMercuryFurnaceType();

       switch (Calibration)
       {
          case FURNACECLOSE:
             _calTypeLabel.setText(getApp().getLocalizedStringForKey("FurnaceClose"));
             // Picks the background picture from the furnace type. A furnace type with no case
             // keeps whatever icon jLabel2 already had.
             switch (_mercuryFurnaceType)
             {
                  case Unknown:
                      jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/SDT-furnace-calibration.png")));
                      break;
                  case STD:
                      jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_furnace_SDT.png")));
                      break;
                  case EGA:
                      jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_furnace_EGA.png")));
                      break;
                  case IR:
                      jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_furnace_IR.png")));
              }
             // Furnace close starts from the load arrow set and then hides left and right, which
             // leaves only the vertical and rotate controls that setButtonsForPunchMode allowed.
             setButtonsForPunchMode(false);
             enableHorizontalMovement(false);
             break;
          case LOADPOSITION:
          case UNLOADPOSITION:
              // Load and unload share this branch and differ only in the title and in the
              // sequences that Check and homing run.
              String calTitle = (Calibration == MercuryAutosamplerCalibrationEnum.LOADPOSITION) ?
                        getApp().getLocalizedStringForKey("LoadPosition"):
                        getApp().getLocalizedStringForKey("UnloadPosition");
             _calTypeLabel.setText(calTitle);
             setButtonsForPunchMode(false);
             // Only an AutoSampler loader enables rotation. With an AutoLoader,
             // setButtonsForPunchMode has already hidden the rotate labels.
             switch (_mercuryloadertype)
             {
                 case AutoSampler:
                     jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_load_unload_AS.png")));
                      _rotateTray_cw_load.setEnabled(true);
                      _rotateTray_ccw_load.setEnabled(true);
                      break;
                  case AutoLoader:
                      jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_load_unload_AL.png")));
              }
             enableHorizontalMovement(true);
             break;
         // Punch mode shows the punch and tray-punch arrows and hides the load set. The horizontal
         // load arrows stay hidden because setButtonsForPunchMode(true) already hid them.
         case PUNCHPOSITION:
             _calTypeLabel.setText(getApp().getLocalizedStringForKey("PunchPosition"));
             switch (_mercuryloadertype)
             {
                 case AutoSampler:
                     jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_punch_AS.png")));
                     break;
                 case AutoLoader:
                     jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_punch_AL.png")));
             }
             setButtonsForPunchMode(true);
             break;
      }
      // The base class runs only after the labels, icons and visibility are configured.
      super.aboutToShow();
    }

    public boolean canClose()
    {
        // Closing is allowed without a prompt once a normal-operation heartbeat has set aborted.
        // Otherwise checkForUnsavedCalibration decides and may ask the user.
        return aborted || checkForUnsavedCalibration();
    }

    public void aboutToRemove()
    {
        // After an aborted session, the temporary position is rolled back instead of moving any
        // motors.
        if (aborted)
        {
            _tgaCortex.undoTempCalibrationPosition();
        }
        else
        {
            // Otherwise the motors for this calibration are homed on a worker thread, and the
            // outcome is reported with the localized motor-position message.
            homeCalibrationMotors(Calibration);
            checkForErrors(getApp().getLocalizedStringForKey("MotorPositionErrorMsg"));
        }
        // Runs in both branches, so the page stops receiving cortex notifications once it is
        // removed.
        _tgaCortex.deleteObserver(this);
    }

    /**
     * Returns true whenever the last homing did not succeed, even when no alert is shown. The
     * message comes from the error dictionary when the status code maps to a syslog key. Otherwise
     * it is msg plus the code: for example, code 512 without a key alerts with msg followed by a
     * new line and "(512)". Codes 0 and 306 without a key raise nothing.
     */
    private boolean checkForErrors(String msg)
    {
        if (!_setupSuccess.value())
        {
            String autosamplerErrorMessage = null;
            String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
            if (key != null)
                autosamplerErrorMessage = getApp().errorDictionary().get(key).formattedMessage();
            else
            {
                int errCode = _autosampler.lastStatusCodeValue().value();
                if (errCode != 0 && errCode != 306) // 306 is just a warning, don't complain
                    autosamplerErrorMessage = msg + ( "\n("+errCode+")" );
            }

            if (autosamplerErrorMessage != null)
                getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error",
                               autosamplerErrorMessage);
            return true;
        }
        return false;
    }

    /**
     * Runs the reset sequence for the current calibration on a new thread, records the outcome in
     * _setupSuccess, and shows a busy indicator wired to a stop-motion delegate while the motors
     * move.
     */
    public void homeCalibrationMotors(final MercuryAutosamplerCalibrationEnum calibration)
    {
        Thread t = new Thread(new Runnable() {
           public void run()
           {
               boolean success = true;
               AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();

               // The sequence is chosen by the page's Calibration field.
               switch(Calibration) {
            	   case FURNACECLOSE:
            		   // Each command runs only if the previous one succeeded, so the first
            		   // failing command ends the chain, and its false is the value stored in
            		   // _setupSuccess.
            		   if (success == true){
            			   success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		   }
            		    break;
            	   case LOADPOSITION:
            		   if (success == true){
            			   success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		   }
                       break;
            	   case UNLOADPOSITION:
            	       // For unload, the first command runs unguarded and is followed by a fixed
            	       // 7000 ms pause. Any exception from the sleep, including an interrupt, is
            	       // swallowed and the chain continues.
            	       success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
                       try { Thread.sleep(7000); } catch(Exception e) {}
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       break;
            	   case PUNCHPOSITION:
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       if (success == true){
                    	   success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
                       }
                       break;
               }
               // Records the result for checkForErrors, which treats false as a failed setup and
               // inspects the autosampler status code.
               _setupSuccess.setValue(success);

               // The worker hides the busy indicator itself once the sequence ends, whatever the
               // outcome.
               getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
        	}
        });

        // The worker is started first, and then the busy indicator is shown on the calling thread.
        t.start();
        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }


    /**
     * Only cortex notifications are handled, and their argument is cast to String. A HEARTBEAT
     * whose progress mode has the normal-operation flag set marks the page aborted. That makes
     * canClose return true without a prompt and makes aboutToRemove undo the temporary position
     * instead of homing.
     */
    public void update(Observable o, Object arg) {
        if(o instanceof ITGACortex) {
            String notification = (String)arg;
            if (notification.equals("TempCalPositionReset"))
            {
            }
            if (notification.equals("HEARTBEAT") &&
                    _tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
                {
                    aborted = true;
                }
        }
    }

    public enum NudgeSize
    {
        COARSE,
        MEDIUM,
        FINE
    }

    /**
     * Only the two-argument constructor sets _tgaCortex, _autosampler and Calibration.
     * aboutToShow, update, removal and every nudge handler dereference them.
     */
    ITGACortex _tgaCortex = null;
    protected IMercuryAutosampler   _autosampler;
    AlvaBexLoaderType _mercuryloadertype;
    AlvaBexFurnaceType _mercuryFurnaceType;
    AlvaBexPcuStatus _pcuStatus = null;
    AlvaBexPanMoveStatus _pms = null;
    /**
     * Set only by update. It switches canClose and aboutToRemove to the undo path.
     */
    private boolean aborted = false;
    IMercuryAutosampler.Motor _motor;
    /**
     * Selects the role, the title, the picture, which arrows show, the Save target and both motor
     * sequences.
     */
    public MercuryAutosamplerCalibrationEnum Calibration;
    // Distance slider control
    ImageIcon _distanceIcon = new ImageIcon(getClass().getResource("/resources/selected_move_vert.png"));

    /**
     * Step count passed to every move call, 1 to 5 as kept by the slider.
     */
    protected int _distance;

    /**
     * Any nudge sets _calibrationChanged, and a Save that returns status 0 sets _calibrationSaved.
     * Together they decide whether leaving the page asks about discarding the position.
     */
    protected boolean _calibrationChanged = false;
    protected boolean _calibrationSaved = false;

    /**
     * Affects only the load-set left and right labels. The tray-punch left and right labels are
     * untouched.
     */
    void enableHorizontalMovement(boolean b)
    {
       _left_load.setVisible(b);
       _right_load.setVisible(b);
    }

    /**
     * true shows the punch-mode controls and hides the load set, and false does the reverse. Each
     * label is visible in exactly one mode, except the rotate labels, which also need a
     * non-AutoLoader loader.
     */
    void setButtonsForPunchMode(boolean b)
    {
        _up_punch.setVisible(b);
        _down_punch.setVisible(b);

        _up_tray_punch.setVisible(b);
        _down_tray_punch.setVisible(b);
        _left_tray_punch.setVisible(b);
        _right_tray_punch.setVisible(b);

        // A null loader type compares unequal to AutoLoader, so the rotate labels still show if
        // the type was never read.
        _rotateTray_cw_punch.setVisible(b && (_mercuryloadertype != AlvaBexLoaderType.AutoLoader));
        _rotateTray_ccw_punch.setVisible(b && (_mercuryloadertype != AlvaBexLoaderType.AutoLoader));

        _up_load.setVisible(!b);
        _down_load.setVisible(!b);
        _left_load.setVisible(!b);
        _right_load.setVisible(!b);

        _rotateTray_ccw_load.setVisible(!b && (_mercuryloadertype != AlvaBexLoaderType.AutoLoader));
        _rotateTray_cw_load.setVisible(!b && (_mercuryloadertype != AlvaBexLoaderType.AutoLoader));
    }

    void enableVerticalMovement(boolean b)
    {
        _up_load.setVisible(b);
        _down_load.setVisible(b);
    }

    void enableRotationalMovement(boolean b)
    {
        _rotateTray_cw_load.setVisible(b);
        _rotateTray_ccw_load.setVisible(b);
    }

    /**
     * Returns true when nothing would be lost. If the position was changed and not saved, asks yes
     * or no. Yes rolls back the temporary position and returns whether that worked, with an error
     * alert if it failed. No returns false so the page stays open.
     */
    boolean checkForUnsavedCalibration()
    {
        if(_calibrationChanged && !_calibrationSaved) {
            MercuryAlert.MercuryAlertAnswer maa = getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.QUESTION,
                getApp().getLocalizedStringForKey("AlertCaption"),
                getApp().getLocalizedStringForKey("CalibrationNotSavedAlert"));
            if (maa == MercuryAlert.MercuryAlertAnswer.YES) {
                boolean success =  _tgaCortex.undoTempCalibrationPosition();
                if (!success)
                    maa = getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR,
                                   getApp().getLocalizedStringForKey("ErrorCaption"),
                                   getApp().getLocalizedStringForKey("CalibrationNotSavedError"));
                // A failed rollback still returns false, so the page cannot close while the
                // temporary position remains.
                return success;
            }
            return false;
        }

        // Nothing changed, or the change was already saved, so closing needs no prompt.
        return true;
    }

    /**
     * Builds a fixed 1280 by 539 panel that is one layered pane. Every child is placed by absolute
     * x, y, width and height, and layers stack the background picture, controls, title and slider.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLayeredPane1 = new javax.swing.JLayeredPane();
        jLabel2 = new javax.swing.JLabel();
        _selectDistanceLabel = new javax.swing.JLabel();
        _saveButton = new javax.swing.JButton();
        _checkButton = new javax.swing.JButton();
        _rotateTray_cw_load = new javax.swing.JLabel();
        _rotateTray_ccw_load = new javax.swing.JLabel();
        _up_load = new javax.swing.JLabel();
        _down_load = new javax.swing.JLabel();
        _right_load = new javax.swing.JLabel();
        _left_load = new javax.swing.JLabel();
        _up_punch = new javax.swing.JLabel();
        _down_punch = new javax.swing.JLabel();
        _up_tray_punch = new javax.swing.JLabel();
        _down_tray_punch = new javax.swing.JLabel();
        _right_tray_punch = new javax.swing.JLabel();
        _left_tray_punch = new javax.swing.JLabel();
        _rotateTray_ccw_punch = new javax.swing.JLabel();
        _rotateTray_cw_punch = new javax.swing.JLabel();
        _calTypeLabel = new javax.swing.JLabel();
        _distanceSlider = new javax.swing.JSlider();

        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(1280, 539));
        // AbsoluteLayout takes pixel bounds from each AbsoluteConstraints, so moving a control
        // means editing its four numbers.
        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel2.setBackground(new java.awt.Color(255, 255, 255));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_cal_punch_AS.png"))); // NOI18N
        jLabel2.setDoubleBuffered(true);
        // The background picture sits on the default, lowest layer. aboutToShow replaces its icon
        // according to calibration, furnace and loader type.
        jLayeredPane1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 1280, 540));

        _selectDistanceLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_slider-Ver.png"))); // NOI18N
        _selectDistanceLabel.setDoubleBuffered(true);
        // The slider picture is a separate label. The real JSlider is drawn over it on a higher
        // layer further down.
        jLayeredPane1.setLayer(_selectDistanceLabel, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_selectDistanceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 110, 100, 370));

        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24));
        _saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        // Button captions come from this bundle. A missing SAVE or CHECK key throws
        // MissingResourceException while the page is built.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
        _saveButton.setText(bundle.getString("SAVE")); // NOI18N
        _saveButton.setBorder(null);
        _saveButton.setBorderPainted(false);
        _saveButton.setContentAreaFilled(false);
        _saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _saveButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _saveButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _saveButton.setPreferredSize(new java.awt.Dimension(215, 100));
        _saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        _saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_saveButton, javax.swing.JLayeredPane.POPUP_LAYER);
        // A height of -1 makes AbsoluteLayout use the preferred height, which is 100 here.
        jLayeredPane1.add(_saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1070, 410, 200, -1));

        _checkButton.setBackground(new java.awt.Color(102, 102, 102));
        _checkButton.setFont(new java.awt.Font("Tahoma", 0, 24));
        _checkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
        _checkButton.setText(bundle.getString("CHECK")); // NOI18N
        _checkButton.setBorder(null);
        _checkButton.setBorderPainted(false);
        _checkButton.setContentAreaFilled(false);
        _checkButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _checkButton.setMaximumSize(new java.awt.Dimension(215, 100));
        _checkButton.setMinimumSize(new java.awt.Dimension(215, 100));
        _checkButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button_pressed.png"))); // NOI18N
        _checkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _checkButtonActionPerformed(evt);
            }
        });
        jLayeredPane1.setLayer(_checkButton, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_checkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1070, 290, 200, 100));

        // The arrow and rotate labels get no text or icon, so each acts as an invisible clickable
        // area over the background picture. Only mouse presses are handled.
        _rotateTray_cw_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _rotateTray_cw_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_rotateTray_cw_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_rotateTray_cw_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 290, 170, 70));

        _rotateTray_ccw_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _rotateTray_ccw_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_rotateTray_ccw_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_rotateTray_ccw_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 294, 160, 70));

        _up_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _up_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_up_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_up_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 30, 140, 140));

        _down_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _down_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_down_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_down_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 380, 140, 130));

        _right_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _right_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_right_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_right_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(860, 220, 130, 130));

        _left_load.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _left_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_left_load, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_left_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(294, 214, 140, 140));

        // The two punch arrows are the only ones that drive the punch through _pcu. The other
        // arrows move the autosampler.
        _up_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _up_punch_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_up_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_up_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(980, 20, 90, 130));

        _down_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _down_punch_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_down_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_down_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(980, 160, 90, 120));

        // The tray-punch arrows reuse the load-arrow handlers, so in punch mode they move the
        // autosampler exactly as the load arrows do.
        _up_tray_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _up_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_up_tray_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_up_tray_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(434, 34, 140, 130));

        _down_tray_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _down_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_down_tray_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_down_tray_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 380, 130, 130));

        _right_tray_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _right_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_right_tray_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_right_tray_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(730, 220, 120, 140));

        _left_tray_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _left_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_left_tray_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_left_tray_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(164, 214, 130, 140));

        _rotateTray_ccw_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _rotateTray_ccw_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_rotateTray_ccw_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_rotateTray_ccw_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 294, 160, 70));

        _rotateTray_cw_punch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _rotateTray_cw_mousePressed(evt);
            }
        });
        jLayeredPane1.setLayer(_rotateTray_cw_punch, javax.swing.JLayeredPane.POPUP_LAYER);
        jLayeredPane1.add(_rotateTray_cw_punch, new org.netbeans.lib.awtextra.AbsoluteConstraints(324, 294, 180, 70));

        _calTypeLabel.setFont(new java.awt.Font("Tahoma", 1, 36));
        _calTypeLabel.setText("<Calibration Name>");
        // The title sits on the palette layer, below the popup-layer controls.
        jLayeredPane1.setLayer(_calTypeLabel, javax.swing.JLayeredPane.PALETTE_LAYER);
        jLayeredPane1.add(_calTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 470, 60));

        // Five whole-number positions from 1 to 5. Snap-to-ticks keeps the thumb on them.
        _distanceSlider.setMajorTickSpacing(1);
        _distanceSlider.setMaximum(5);
        _distanceSlider.setMinimum(1);
        _distanceSlider.setOrientation(javax.swing.JSlider.VERTICAL);
        _distanceSlider.setPaintTrack(false);
        _distanceSlider.setSnapToTicks(true);
        _distanceSlider.setCursor(new java.awt.Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
        _distanceSlider.setFocusable(false);
        _distanceSlider.setOpaque(false);
        // The drag layer is the highest used here, so the slider stays above the slider picture
        // label placed at the popup layer.
        jLayeredPane1.setLayer(_distanceSlider, javax.swing.JLayeredPane.DRAG_LAYER);
        jLayeredPane1.add(_distanceSlider, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 160, 70, 290));

        // The layered pane is the only child, and it fills the page both ways.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1)
        );
    }//GEN-END:initComponents

    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__saveButtonActionPerformed
        // Forwards to a protected method so subclasses can change Save behaviour.
        saveButtonActionPerformedImpl(evt);
    }//GEN-LAST:event__saveButtonActionPerformed

    /**
     * Once it flips to false after the first load-position Save, nothing shown sets it back.
     */
    protected Boolean _firstSave = true;
    protected void saveButtonActionPerformedImpl(java.awt.event.ActionEvent evt)
    {
        // The status is cleared first so the value read after setCalibration reflects only this
        // save.
        getApp().instrument().autoSampler().lastStatusCodeValue().setValue(0);
        // On a load page the first Save sends LOADPOSITION and every later Save on the same page
        // object sends UNLOADPOSITION. Other calibrations always send their own value.
        if (Calibration == MercuryAutosamplerCalibrationEnum.LOADPOSITION)
        {
        	if (_firstSave)
        	{
            	getApp().instrument().autoSampler().setCalibration(MercuryAutosamplerCalibrationEnum.LOADPOSITION);
            	_firstSave = false;
        	}
        	else
        	{
        		getApp().instrument().autoSampler().setCalibration(MercuryAutosamplerCalibrationEnum.UNLOADPOSITION);
        	}
        }
        else
        {
     	   	getApp().instrument().autoSampler().setCalibration(Calibration);
        }
    	int errorStatus = getApp().instrument().autoSampler().lastStatusCodeValue().value();
    	String errorMsg = null;
    	switch (errorStatus)
    	{
            // -267 reports positions out of range, and -264 and -262 report a position that was
            // not saved.
            case -267:
            	errorMsg = getApp().getLocalizedStringForKey("CalPositionsOutOfRangeError");
            	break;
            case -264:
            case -262:
            	errorMsg = getApp().getLocalizedStringForKey("CalNotSavedError");
            	break;
            // Status 0 marks the calibration saved, which stops canClose from prompting, and
            // leaves for the calibrations page. The return skips the alert.
            case 0:
                _calibrationSaved = true;
                getApp().goTo(MercuryPageRoleEnum.AutosamplerCalibrationsPage);
            	return;
    	}

    	// Any code not listed, for example 5, leaves errorMsg null, so no alert is shown and the
    	// page stays open and unsaved.
    	if (errorMsg != null)
    	{
	    	getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error", errorMsg);
    	}
    }

    private void _checkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__checkButtonActionPerformed
        checkButtonActionPerformed(evt);
    }//GEN-LAST:event__checkButtonActionPerformed

    /**
     * When true, the next Check first writes the current position as temporary calibration data.
     * Every nudge sets it back to true.
     */
    protected boolean _saveTempCalData = true;
    protected void checkButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
 	   // Cleared so the status read after the temporary write belongs to that write.
 	   getApp().instrument().autoSampler().lastStatusCodeValue().setValue(0);
    	final AlvaBexPcu pcu = (AlvaBexPcu) getApp().instrument().pcu();
    	 
    	if (_saveTempCalData){
    		pcu.setTgaTempCalPosition(Calibration);
 		   
    		// -267 and -262 abort the Check with an alert before any motor moves. Other codes are
    		// treated as success.
    		int errorStatus = getApp().instrument().autoSampler().lastStatusCodeValue().value();
    		String errorMsg = null;
    		switch (errorStatus)
    		{
             case -267:
             	errorMsg = getApp().getLocalizedStringForKey("CalPositionsOutOfRangeError");
             	break;
             case -262:
             	errorMsg = getApp().getLocalizedStringForKey("TempCalNotSavedError");
             	break;
    		}

    		if (errorMsg != null)
    		{
 	    		getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error", errorMsg);
 	    		return;
 	    	}
    		System.out.println("no error in pcu.setTgaTempCalPosition("+Calibration.name()+")");
    	}
    	else
    	{
    		// A 306 from the previous Check cleared the flag, so this Check skips the write once
    		// and re-arms it for the next one.
    		_saveTempCalData = true;
    	}
    	

        // Runs the motion for this calibration as a chain in which each command needs the previous
        // one to succeed. It uses the pcu captured above.
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                boolean success = true;
                switch(Calibration) {
            	// Furnace close resets extend and furnace, then closes the furnace.
            	case FURNACECLOSE:
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.CLOSEFURNACE, 0);
            		}
            		 break;
            	// Load resets extend and furnace, rotates one position, then drives furnace and
            	// extend to their load positions.
            	case LOADPOSITION:
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.LOAD, 1);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.LOAD, 0);
            		}
            		 break;
            	case UNLOADPOSITION:
            		// Unload first drives the furnace to load and pauses 7000 ms, but only when
            		// that command succeeded. It then repeats the load sequence and ends with the
            		// furnace unload move.
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
            		    try { Thread.sleep(7000); } catch(Exception e) {}
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.LOAD, 1);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.LOAD, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.LOAD, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.UNLOAD, 0);
            		}
            		 break;
            	case PUNCHPOSITION:
            		// Punch resets punch, extend, rotate and furnace, then drives rotate, furnace,
            		// extend and punch to their punch positions.
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.RESET, 0);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.ROTATE, AlvaBexPcu.MotorCommand.PUNCH, 1);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.FURNACEUP, AlvaBexPcu.MotorCommand.PUNCH, 1);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.EXTEND, AlvaBexPcu.MotorCommand.PUNCH, 1);
            		}
            		if (success == true){
            			success = pcu.motorCommand(IMercuryAutosampler.Motor.PUNCH, AlvaBexPcu.MotorCommand.PUNCH, 1);
            		}
            		 break;
            	}

                // The busy indicator is hidden before any error handling, so the alert isn't shown
                // behind it.
                getApp().showBusy(false, new MercuryStopMotionCallbackDelegate(getApp()));
            	
            	if (success == false)
            	{
                    String autosamplerErrorMessage = null;
                    // A status with a syslog key uses the dictionary message. Status 306 without a
                    // key raises no alert but clears _saveTempCalData. Any other code gets a
                    // generic message.
                    String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
                    if (key != null)
                        autosamplerErrorMessage = getApp().errorDictionary().get(key).formattedMessage();
                    else if (_autosampler.lastStatusCodeValue().value() == 306)
                    {
                    	_saveTempCalData = false;
                    }
                    else
                    {
                        autosamplerErrorMessage = "An error occurred while checking the current calibration position.";
                    }
                    
                    if (autosamplerErrorMessage != null)
                    {
                        getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error During Check",
                                       autosamplerErrorMessage);
                        // After an alert the app navigates back, leaving this page.
                        getApp().back();
                    }
            	}
             }
         });

         // The worker starts before the busy indicator is shown, and it hides the indicator itself
         // when done.
         t.start();
         getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
    }

    /**
     * Counter-clockwise maps to moveLeft. Like every nudge, it marks the calibration changed and
     * re-arms the temporary write for the next Check.
     */
    private void _rotateTray_ccw_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__rotateTray_ccw_mousePressed
    	_autosampler.moveLeft(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }//GEN-LAST:event__rotateTray_ccw_mousePressed

    /**
     * Clockwise maps to moveRight.
     */
    private void _rotateTray_cw_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__rotateTray_cw_mousePressed
    	_autosampler.moveRight(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }//GEN-LAST:event__rotateTray_cw_mousePressed

    private void _down_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__down_mousePressed
        _down_mousePressedImpl(evt);
    }//GEN-LAST:event__down_mousePressed

    /**
     * For furnace close, down maps to moveDown. For every other calibration the direction is
     * swapped, so the down arrow calls moveUp.
     */
    protected void _down_mousePressedImpl(java.awt.event.MouseEvent evt)
    {
    	if (Calibration == MercuryAutosamplerCalibrationEnum.FURNACECLOSE)
    		_autosampler.moveDown(_distance);
    	else
    		_autosampler.moveUp(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }

    private void _right_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__right_mousePressed
        rightArrow(evt);
    }//GEN-LAST:event__right_mousePressed

    /**
     * Right maps to moveBack.
     */
    protected void rightArrow(java.awt.event.MouseEvent evt)
    {
    	_autosampler.moveBack(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }

    private void _up_punch_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__up_punch_mousePressed
    	// Uses _pcu, which aboutToShow sets.
    	_pcu.movePunchUp(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }//GEN-LAST:event__up_punch_mousePressed

    /**
     * Left maps to moveFront.
     */
    protected void leftArrow(java.awt.event.MouseEvent evt)
    {
    	_autosampler.moveFront(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }


    private void _left_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__left_mousePressed
    	leftArrow(evt);
    }//GEN-LAST:event__left_mousePressed

    private void _up_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__up_mousePressed
        _up_mousePressedImpl(evt);
    }//GEN-LAST:event__up_mousePressed

    /**
     * Mirror of the down handler: moveUp for furnace close, and moveDown for every other
     * calibration.
     */
    protected void _up_mousePressedImpl(java.awt.event.MouseEvent evt)
    {
    	if (Calibration == MercuryAutosamplerCalibrationEnum.FURNACECLOSE)
    		_autosampler.moveUp(_distance);
    	else
    		_autosampler.moveDown(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }

    private void _down_punch_mousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__down_punch_mousePressed
    	// Uses _pcu like the punch-up handler, so it also needs aboutToShow to have run.
    	_pcu.movePunchDown(_distance);
    	_calibrationChanged = true;
    	_saveTempCalData = true;
    }//GEN-LAST:event__down_punch_mousePressed


     /**
      * Starts false. The homing worker writes it and checkForErrors reads it.
      */
     protected final MercuryValue<Boolean>  _setupSuccess = new MercuryValue<Boolean>(false);

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel _calTypeLabel;
    private javax.swing.JButton _checkButton;
    private javax.swing.JSlider _distanceSlider;
    private javax.swing.JLabel _down_load;
    private javax.swing.JLabel _down_punch;
    private javax.swing.JLabel _down_tray_punch;
    private javax.swing.JLabel _left_load;
    /**
     * The tray-punch left and right labels and the layered pane are protected, so subclasses can
     * reach them.
     */
    protected javax.swing.JLabel _left_tray_punch;
    private javax.swing.JLabel _right_load;
    protected javax.swing.JLabel _right_tray_punch;
    private javax.swing.JLabel _rotateTray_ccw_load;
    private javax.swing.JLabel _rotateTray_ccw_punch;
    private javax.swing.JLabel _rotateTray_cw_load;
    private javax.swing.JLabel _rotateTray_cw_punch;
    private javax.swing.JButton _saveButton;
    private javax.swing.JLabel _selectDistanceLabel;
    private javax.swing.JLabel _up_load;
    private javax.swing.JLabel _up_punch;
    private javax.swing.JLabel _up_tray_punch;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel2;
    protected javax.swing.JLayeredPane jLayeredPane1;
    // End of variables declaration//GEN-END:variables

}
