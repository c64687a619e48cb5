/*
 * Drives a touchscreen page for adjusting and saving one autosampler calibration position: the
 * heated chamber close position, the tray load or unload position, or a punch position. The
 * two-argument constructor picks the calibration and casts the app's autosampler and cortex to
 * their SA types, aboutToShow shows only the jog arrows that fit that calibration, and each arrow
 * press moves a motor by the slider distance and marks the calibration as changed. The save button
 * stores the position, and the check button replays a motor sequence on a worker thread behind a
 * busy dialog whose stop button interrupts that thread. On close, an unsaved change is restored,
 * and removal homes the motors.
 */
package BrineRo;

import BrineRo.BrineRoMotorTypes.SAMotor;
import BrineRo.BrineRoMotorTypes.SaMotorCommand;

import AlvaBex.ITGACortex;
import AlvaBex.AlvaBexPanMoveStatus;
import AlvaBex.AlvaBexPcuStatus;

import FendaDex.CustomSliderUI;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAutosampler;
import FendaDex.MercuryAlert;
import FendaDex.MercuryAlert.MercuryAlertAnswer;
import FendaDex.MercuryAlert.MercuryAlertProperty;
import FendaDex.MercuryAlert.MercuryAlertType;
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
 * Page lifecycle: aboutToOpen, then aboutToShow, then user moves, saves and checks, then canClose
 * and aboutToRemove; the flags below carry state between these steps.
 */
public class BrineRoCalibrationAdjustPage extends MercuryBasePage {
    /**
     * SA-specific view of the instrument cortex, filled by the calibration constructor; the page
     * registers as its observer while open and reads its heartbeat progress mode when deciding how
     * to restore an unsaved calibration.
     */
    ISACortex 	  _saCortex     = null;

    // SA Cal
    protected IMercuryAutosampler _autosampler;
    /**
     * Same object as _autosampler, cast to ISAAutosampler to reach SA motor, furnace and
     * calibration-save calls; it stays null when only the one-argument constructor runs.
     */
    ISAAutosampler _saAutosampler;
    
	/**
	 * Calls the UI constructor first so every Swing component exists before the SA references and
	 * page role are set; only the chamber, load and unload calibrations get a dedicated role here,
	 * and the two punch calibrations keep whatever role the base page has.
	 */
	public BrineRoCalibrationAdjustPage(IMercuryApp app, MercuryAutosamplerCalibrationEnum calibration) {
		
		this(app);
		_calibration = calibration;
		
		this._autosampler = this.getApp().instrument().autoSampler();
		this._saAutosampler = (ISAAutosampler) this._autosampler;
		this._saCortex = (ISACortex) this.getApp().instrument().cortex();
		
		this._motor = IMercuryAutosampler.Motor.Z;
		
		switch (calibration) {
		case HUMIDITYCHAMBERCLOSE:
			this.setRole(MercuryPageRoleEnum.HumidityChamberAdjustPage);
			break;
			
		case LOADPOSITION:
			this.setRole(MercuryPageRoleEnum.LoadPositionAdjustPage);
			break;
			
		case UNLOADPOSITION:
			this.setRole(MercuryPageRoleEnum.UnloadPositionAdjustPage);
			break;
			
		default:
			break;
		}
	}

    /**
     * Builds the Swing layout and wires the distance slider; it does not set _calibration or the
     * SA references, so on its own the page cannot run the motor or save methods.
     */
    public BrineRoCalibrationAdjustPage(IMercuryApp app) {
        super(app);
        initComponents();
        _distanceSlider.setUI(new CustomSliderUI(_distanceSlider, new Color(71, 73, 75)));
        _distanceSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {   
				// The slider snaps to whole steps from 1 to 5, so _distance is always one of those
				// values and is passed unchanged as the step size to every move call.
				_distance = _distanceSlider.getValue(); 
				System.out.println("Slider distance is now " + _distance);
			}
        	
        });
    }

    @Override
    public Boolean hasHelp() {
        return true;
    }

    @Override
    public int workflowIdentifier() {
        return 1;
    }

    /**
     * Clears the changed and saved flags so a change from an earlier session cannot trigger a
     * restore now; registration as a cortex observer is undone in aboutToRemove.
     */
    @Override
    public void aboutToOpen() {
    	// We are starting our calibration.  Reset the flags.
        _calibrationChanged = false;
        _saveTempCalData = true;
		_calibrationSaved = false;
        
        this._saCortex.addObserver(this);
    }

    
	@Override
	public void aboutToShow() {

		// Each time the page is shown the step size starts at the smallest value, 1, and the
		// slider is moved to match so the two agree.
		_distance = 1;
		_distanceSlider.setValue(_distance);
		
		// Set up the UI window for the type of calibration.
		
		this._rotateTray_cw_load.setEnabled(false);
		this._rotateTray_ccw_load.setEnabled(false);
		
		String calTitle = "";
		// Later visibility calls override earlier ones. For the chamber,
		// setButtonsForPunchMode(false) hides up, down and rotate and shows left and right, then
		// enableHorizontalMovement(false) hides left and right, and enableVerticalMovement(true)
		// shows up and down, leaving only the vertical arrows. For load or unload, all six arrows
		// end up visible. For punch, the up, down and rotate arrows are visible and left and right
		// are hidden.
		switch (this._calibration) {
		case HUMIDITYCHAMBERCLOSE:
			calTitle = this.getApp().getLocalizedStringForKey("HumidityChamberClose");
			this._calTypeLabel.setText(calTitle);
			this.jLabel2.setIcon(new ImageIcon(getClass().getResource(
					"/resources/SA_cal_furnace.png")));
			setButtonsForPunchMode(false);
			enableHorizontalMovement(false);
			enableVerticalMovement(true);
			break;
		case LOADPOSITION:
		case UNLOADPOSITION:
			calTitle = this._calibration == MercuryAutosamplerCalibrationEnum.LOADPOSITION ?
			this.getApp().getLocalizedStringForKey("LoadPosition") : this.getApp().getLocalizedStringForKey("UnloadPosition");
			this._calTypeLabel.setText(calTitle);
			setButtonsForPunchMode(false);
			enableAllMovement(true);
			break;
		case PUNCHLOWERPOSITION:
		case PUNCHDRIVEPOSITION:
			this._calTypeLabel.setText(this.getApp().getLocalizedStringForKey(this._calibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION ? "PunchDrivePosition" : "PunchLowerPosition"));
			this.jLabel2.setIcon(new ImageIcon(getClass().getResource("/resources/TGA_cal_load_unload_AS_punch_TEMPORARY.png")));
			setButtonsForPunchMode(true);
			break;
		default:
			// Uh oh.  Don't know what type of cal is performed.
			break;
		}
		
		// The base page's aboutToShow runs last, after the labels, icon and arrow visibility are
		// already set for this calibration.
		super.aboutToShow();
	}

    
    /**
     * A false result keeps the page open, which happens when the user declines to restore an
     * unsaved change or the restore fails.
     */
    @Override
	public boolean canClose() {
		return checkForUnsavedCalibration();
	}

	/**
	 * Starts homing on a worker thread and then checks the outcome through _setupSuccess. The
	 * observer is removed last so cortex notifications keep arriving during homing.
	 */
	@Override
    public void aboutToRemove() {
		
    	// Move the calibration motors back home
    	homeCalibrationMotors(this._calibration);
    	checkForErrors(this.getApp().getLocalizedStringForKey("MotorPositionErrorMsg"));
    	
        _saCortex.deleteObserver(this);
    }

	/**
	 * Pauses the calling worker thread for five seconds. On interrupt it sets the interrupt flag
	 * again and returns false, so the && chain in the caller skips the remaining motor moves and
	 * the later Thread.interrupted() check still sees the stop.
	 */
	private boolean performSleep() {
		boolean success;
		try {
		    Thread.sleep(5000);                 //5000 milliseconds is five second.
		    success = true;
		} catch(InterruptedException ex) {
		    Thread.currentThread().interrupt();
		    success = false;
		}
		return success;
	}
	
    /**
     * Returns true only when _setupSuccess is false. In that case it shows an alert when the
     * autosampler's last status code is neither 0 nor 306, for example msg followed by a new line
     * and "(-267)" for code -267. When _setupSuccess is true it shows nothing and returns false.
     */
    private boolean checkForErrors(String msg) {

    	// Associated SA controller motor function return values are sloppy.
    	// You can get near false or true succeeding when it really did not.
    	// Look at the last status of the SA to see if there was an issue.
    	
    	boolean success = false;
    	
    	// Check the last status code value
    	if (!this._setupSuccess.value())
    	{
    		String autosamplerErrorMessage = null;
    	    int errCode = this._autosampler.lastStatusCodeValue().value();
    	    if (errCode != 0 && errCode != 306)
    			autosamplerErrorMessage = msg + "\n(" + errCode + ")";
    	    
    		if (autosamplerErrorMessage != null)
    			this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error", autosamplerErrorMessage);
    	    
    		success = true;
    	}
    	
    	return success;
    }
    

	/**
	 * Runs the homing moves on a new thread so the busy dialog can be shown and stopped from the
	 * calling thread. Each step is joined with &&, so the first failure skips every later motor
	 * call in that case. The switch reads the _calibration field.
	 */
	public void homeCalibrationMotors(final MercuryAutosamplerCalibrationEnum calibration) {

		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				boolean success = true;
				switch (_calibration) {
				case HUMIDITYCHAMBERCLOSE:
					success = success && _saAutosampler.motorOpenFurnace();
					break;

				case LOADPOSITION:
				case UNLOADPOSITION:
					// For load or unload, the tray is raised to its load height and allowed five
					// seconds to settle before the three tray motors are reset to home.
					success = success && _saAutosampler.motorToLoad(SAMotor.TrayUpDownMotor, 1);
					success = success && performSleep();
					success = success && _saAutosampler.motorReset(SAMotor.TrayLeftRightMotor);
					success = success && _saAutosampler.motorReset(SAMotor.TrayUpDownMotor);
					success = success && _saAutosampler.motorReset(SAMotor.TrayRotateMotor);
					break;

				case PUNCHLOWERPOSITION:
				case PUNCHDRIVEPOSITION:
					//TODO: Add Punch Driver move and/or check if the move is to be setting the position?
					success = success && _saAutosampler.motorReset(SAMotor.TrayLeftRightMotor);
					success = success && _saAutosampler.motorReset(SAMotor.TrayUpDownMotor);
					success = success && _saAutosampler.motorReset(SAMotor.TrayRotateMotor);
					break;

				default:
					// Uh oh.  Don't know what type of cal is performed.
					break;
				}

				// In case our stop button was pressed the thread is interrupted
				// while we are waiting to retrieve the status from the SA.
				// In that case we just set success = true.
				// If we aborted, the spin dial will disappear and nothing else will happen.
				success = Thread.interrupted() ? true : success;

				// In our setup method, we just want to display a simple error
				// message instead of an alert if there was an issue.
				_setupSuccess.setValue(success);
				// The worker thread hides the busy indicator itself once homing ends, whether it
				// succeeded, failed or was stopped.
				getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
			}
		});

		t.start();

		// Show the spin dial and call the actions stop motion method if the stop button was pressed.
		getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()) {
			@Override
			public void action(Boolean b) {
				super.action(b);
				// Here we are running in the thread that showed the busy indicator dialog.
				// Break out of the Thread t by calling interrupt on it.
				t.interrupt();
			}
		});
	}

   /**
    * Reacts only to notifications from an ITGACortex and treats the argument as a String; the
    * matching branch has no statements.
    */
   @Override     
    public void update(Observable o, Object arg) {
        if (o instanceof ITGACortex) {
            String notification = (String) arg;
            if (notification.equals("TempCalPositionReset")) {
            }
        }
    }

    /**
     * Fields below are shared by the lifecycle methods, the button handlers and the worker
     * threads.
     */
    AlvaBexPcuStatus _pcuStatus = null;
    AlvaBexPanMoveStatus _pms = null;
    IMercuryAutosampler.Motor _motor;
	protected MercuryAutosamplerCalibrationEnum _calibration;
  	ImageIcon _distanceIcon = new ImageIcon(getClass().getResource("/resources/selected_move_vert.png"));
	/**
	 * Current jog step from the slider, between 1 and 5, reset to 1 in aboutToShow.
	 */
	protected int _distance;
	/**
	 * Set by any arrow press and cleared in aboutToOpen; together with _calibrationSaved it
	 * decides whether closing must restore the stored calibration.
	 */
	protected boolean _calibrationChanged = false;
	/**
	 * Set only when a save returns status 0.
	 */
	protected boolean _calibrationSaved = false;

	
	/**
	 * These helpers toggle visibility, not enablement, so hidden arrows cannot be pressed. They
	 * overlap, so the order of calls decides the final state.
	 */
	void enableHorizontalMovement(boolean b) {
		this._left_load.setVisible(b);
		this._right_load.setVisible(b);                          
	}

	/**
	 * Punch mode shows up, down and rotate and hides left and right; passing false inverts all
	 * six.
	 */
	void setButtonsForPunchMode(boolean b) {
		this._up_load.setVisible(b);
		this._down_load.setVisible(b);
		this._left_load.setVisible(!b);
		this._right_load.setVisible(!b);
		this._rotateTray_ccw_load.setVisible(b);
		this._rotateTray_cw_load.setVisible(b);
	}

	void enableAllMovement(boolean b) {
		this._up_load.setVisible(b);
		this._down_load.setVisible(b);
		this._left_load.setVisible(b);
		this._right_load.setVisible(b);
		this._rotateTray_ccw_load.setVisible(b);
		this._rotateTray_cw_load.setVisible(b);		
	}

	void enableVerticalMovement(boolean b) {
		this._up_load.setVisible(b);
		this._down_load.setVisible(b);
	}

	void enableRotationalMovement(boolean b) {
		this._rotateTray_cw_load.setVisible(b);
		this._rotateTray_ccw_load.setVisible(b);
	}
	
	/**
	 * Asks the autosampler to go back to its last stored calibration and shows a localized error
	 * alert when that call returns false; the result feeds canClose.
	 */
	private boolean restoreCal() {
		// Restore the calibration
		boolean success = this._saAutosampler.setRestoreCalPosition();

		if (!success) {
			this.getApp().alert(MercuryAlertType.OK, MercuryAlertProperty.ERROR,
					this.getApp().getLocalizedStringForKey("ErrorCaption"),
					this.getApp().getLocalizedStringForKey("CalibrationNotSavedError"));
		}
		
		return success;
	}
	
	/**
	 * Returns true when nothing changed or the change was saved. When the instrument heartbeat
	 * reports normal operation, it restores without asking. Otherwise it asks the user: YES
	 * restores and returns the restore result, and NO returns false. For example, a move followed
	 * by close without save, in normal operation, returns whatever setRestoreCalPosition reports.
	 */
	boolean checkForUnsavedCalibration() {
		
		// Check and see if the calibration for the AutoSampler was saved.
		// If not then restore the last saved calibration.
		if (this._calibrationChanged && !this._calibrationSaved) {
			// Calibration was changed but not saved.  Restore it.
			
			if (this._saCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
				 // Don't ask about it.  Just do it
				boolean success = restoreCal();
				return success;	
			} else {
				// Calibration was changed but not saved. Ask user if they want to restore.
				MercuryAlertAnswer maa = this.getApp().alert(MercuryAlertType.YESNO, MercuryAlertProperty.QUESTION, this.getApp().getLocalizedStringForKey("AlertCaption"),
						this.getApp().getLocalizedStringForKey("CalibrationNotSavedAlert"));
				if (maa == MercuryAlertAnswer.YES) {
					boolean success = restoreCal();
					return success;
				} else {
					return false;	// Not restoring the cal.  Return false so the page stays open.  
				}
			}
			
		} else {
			return true;
		}	
	}
		
	
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
	
	  private void initComponents() {

	        // Components are created before any of them is configured, because the listeners and
	        // layered-pane placements below refer to fields that must already be set.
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
	        _calTypeLabel = new javax.swing.JLabel();
	        _distanceSlider = new javax.swing.JSlider();

	        setMaximumSize(new java.awt.Dimension(1280, 539));
	        setMinimumSize(new java.awt.Dimension(1280, 539));
	        setName(""); // NOI18N
	        setPreferredSize(new java.awt.Dimension(1280, 539));

	        // Absolute layout places each control at fixed pixel bounds over the 1280 by 540
	        // background image in jLabel2.
	        jLayeredPane1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

	    	jLabel2.setBackground(new java.awt.Color(255, 255, 255));
	        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SA-tray movement.png"))); // NOI18N
	        
	        jLabel2.setDoubleBuffered(true);
	        jLayeredPane1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 1280, 540));

	        _selectDistanceLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA_slider-Ver.png"))); // NOI18N
	        _selectDistanceLabel.setDoubleBuffered(true);
	        jLayeredPane1.add(_selectDistanceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 110, 100, 370));
	        // Controls on POPUP_LAYER sit above the background image so they receive mouse presses
	        // over it.
	        jLayeredPane1.setLayer(_selectDistanceLabel, javax.swing.JLayeredPane.POPUP_LAYER);

	        _saveButton.setBackground(new java.awt.Color(102, 102, 102));
	        _saveButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
	        _saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
			// The save and check captions come from this resource bundle, and calibration titles
			// come from the app's localized strings.
			java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("resources/MercuryStringResourceEx"); // NOI18N
	        _saveButton.setText(bundle.getString("SAVE"));
	        _saveButton.setBorder(null);
	        _saveButton.setBorderPainted(false);
	        _saveButton.setContentAreaFilled(false);
	        _saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER); // NOI18N
	        _saveButton.setMaximumSize(new java.awt.Dimension(215, 100));
	        _saveButton.setMinimumSize(new java.awt.Dimension(215, 100));
	        _saveButton.setPreferredSize(new java.awt.Dimension(215, 100));
	        _saveButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
	        _saveButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                _saveButtonActionPerformed(evt);
	            }
	        });
	        jLayeredPane1.add(_saveButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1070, 410, 200, -1));
	        jLayeredPane1.setLayer(_saveButton, javax.swing.JLayeredPane.POPUP_LAYER);

	        _checkButton.setBackground(new java.awt.Color(102, 102, 102));
	        _checkButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
	        _checkButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button.png"))); // NOI18N
	        _checkButton.setText(bundle.getString("CHECK")); // NOI18N
	        _checkButton.setBorder(null);
	        _checkButton.setBorderPainted(false);
	        _checkButton.setContentAreaFilled(false);
	        _checkButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER); // NOI18N
	        _checkButton.setMaximumSize(new java.awt.Dimension(215, 100));
	        _checkButton.setMinimumSize(new java.awt.Dimension(215, 100));
	        _checkButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/blue_button_pressed.png"))); // NOI18N
	        _checkButton.addActionListener(new java.awt.event.ActionListener() {
	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	                _checkButtonActionPerformed(evt);
	            }
	        });
	        jLayeredPane1.add(_checkButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1070, 290, 200, 100));
	        jLayeredPane1.setLayer(_checkButton, javax.swing.JLayeredPane.POPUP_LAYER);

	        // Each arrow is a JLabel with a mousePressed listener, so one press means one move of
	        // _distance and holding the mouse does not repeat it.
	        _rotateTray_cw_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _rotateTray_cw_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_rotateTray_cw_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 320, 300, 80));
	        jLayeredPane1.setLayer(_rotateTray_cw_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _rotateTray_ccw_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _rotateTray_ccw_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_rotateTray_ccw_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(660, 320, 300, 80));
	        jLayeredPane1.setLayer(_rotateTray_ccw_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _up_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _up_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_up_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 20, 120, 120));
	        jLayeredPane1.setLayer(_up_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _down_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _down_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_down_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(590, 410, 120, 120));
	        jLayeredPane1.setLayer(_down_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _right_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _right_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_right_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(970, 190, 120, 130));
	        jLayeredPane1.setLayer(_right_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _left_load.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mousePressed(java.awt.event.MouseEvent evt) {
	                _left_mousePressed(evt);
	            }
	        });
	        jLayeredPane1.add(_left_load, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 190, 120, 130));
	        jLayeredPane1.setLayer(_left_load, javax.swing.JLayeredPane.POPUP_LAYER);

	        _calTypeLabel.setFont(new java.awt.Font("Tahoma", 1, 36)); // NOI18N
	        _calTypeLabel.setText("<Calibration Name>"); // NOI18N
	        jLayeredPane1.add(_calTypeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 470, 60));
	        jLayeredPane1.setLayer(_calTypeLabel, javax.swing.JLayeredPane.PALETTE_LAYER);

	        // Range 1 to 5 with tick spacing 1 and snap-to-ticks gives the five discrete step
	        // sizes stored in _distance.
	        _distanceSlider.setMajorTickSpacing(1);
	        _distanceSlider.setMaximum(5);
	        _distanceSlider.setMinimum(1);
	        _distanceSlider.setOrientation(javax.swing.JSlider.VERTICAL);
	        _distanceSlider.setPaintTrack(false);
	        _distanceSlider.setSnapToTicks(true);
	        _distanceSlider.setCursor(new java.awt.Cursor(java.awt.Cursor.CROSSHAIR_CURSOR));
	        _distanceSlider.setFocusable(false);
	        _distanceSlider.setOpaque(false);
	        jLayeredPane1.add(_distanceSlider, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 160, 70, 290));
	        // DRAG_LAYER puts the slider above its background label on POPUP_LAYER so the slider
	        // gets the drags.
	        jLayeredPane1.setLayer(_distanceSlider, javax.swing.JLayeredPane.DRAG_LAYER);

	        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	        this.setLayout(layout);
	        layout.setHorizontalGroup(
	            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	            .addComponent(jLayeredPane1)
	        );
	        layout.setVerticalGroup(
	            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	            .addComponent(jLayeredPane1)
	        );
	    }                                   

	    private void _saveButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
	    	saveButtonActionPerformedImpl(evt);
	    	
	    }                                           

	    protected Boolean _firstSave = true;
	    
	    /**
	     * Saves the current position as the calibration, then reads the autosampler's last status
	     * code. Only 0 marks the calibration saved and leaves for the autosampler page. Any other
	     * code shows an alert and leaves the page open, with the change still unsaved, so closing
	     * will offer a restore.
	     */
	    protected void saveButtonActionPerformedImpl(java.awt.event.ActionEvent evt) {
	    	
	    	// Tell the SA AutoSampler to set the temp position for the desired selection cal.
    		this._saAutosampler.setSaCalPosition();
    		// Check the error code and determine if an error occurred. -267 means positions out of range. -264 and -262 mean cal not saved
    		// Then give user message and continue
    		int errorStatus = (int)this.getApp().instrument().autoSampler().lastStatusCodeValue().value();
    		String errorMsg = null;
    		switch (errorStatus) {
    		
    		case -267:
    			errorMsg = this.getApp().getLocalizedStringForKey("CalPositionsOutOfRangeError");
    			break;
    		case -264:
    			// fall through
    		case -262:
    			errorMsg = this.getApp().getLocalizedStringForKey("CalNotSavedError");
    			break;
    		case 0:
    			// All good.
    			this._calibrationSaved = true;
    			this.getApp().goTo(MercuryPageRoleEnum.AutosamplerPage);
      			break;
    		default:
    			// Codes without a localized message get a fallback text that includes the raw
    			// code.
    			errorMsg = "BrineRoCalibrationAdjustPage::saveButtonActionPerformedImpl\nError need message set. Error code: " + errorStatus;
    			break;
    		}

    		if (errorMsg != null)
    			this.getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error", errorMsg);	
	    	
	    }
	    
	    private void _checkButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
	        checkButtonActionPerformed(evt);
	    }                                            
	    
	    /**
	     * Set true on open and by every arrow press, and set false when a check fails with status
	     * 306 or is stopped.
	     */
	    protected boolean _saveTempCalData = true;

	    protected void checkButtonActionPerformed(java.awt.event.ActionEvent evt) {
	    	
	    	// Reset the lastStatusCodeValue to success.
	    	this._autosampler.lastStatusCodeValue().setValue(0);
	    	
	    	// Replays the calibration on a worker thread so the user can watch the motors reach
	    	// the adjusted position; the busy dialog's stop button interrupts it the same way as
	    	// in homing.
	    	final Thread t = new Thread(new Runnable() {
				public void run() {
				       
					boolean success = true;
					if (success) {
						switch (_calibration) {
						case HUMIDITYCHAMBERCLOSE:
							// The chamber check opens and then closes it, so the close ends at the
							// adjusted position.
							success = _saAutosampler.motorOpenFurnace() && _saAutosampler.motorCloseFurnace();
							break;

						case LOADPOSITION:
						case UNLOADPOSITION:
							// For load, the tray rises, waits five seconds, homes left-right and
							// up-down, and then drives rotate, up-down and left-right to their
							// load positions in that order. For unload, the tray then also drops
							// to the unload height, but only if every earlier step succeeded.
							success = success && _saAutosampler.motorToLoad(SAMotor.TrayUpDownMotor, 1);
							success = success && performSleep();
							success = success && _saAutosampler.motorReset(SAMotor.TrayLeftRightMotor);
							success = success && _saAutosampler.motorReset(SAMotor.TrayUpDownMotor);
							success = success && _saAutosampler.motorToLoad(SAMotor.TrayRotateMotor, 1);
							success = success && _saAutosampler.motorToLoad(SAMotor.TrayUpDownMotor, 1);
							success = success && _saAutosampler.motorToLoad(SAMotor.TrayLeftRightMotor, 1);
							if (success && _calibration == MercuryAutosamplerCalibrationEnum.UNLOADPOSITION)
								// Also, check for the Unload Position, and go to the unload position.
								success = success && _saAutosampler.motorToUnload(SAMotor.TrayUpDownMotor, 1);
							break;

						case PUNCHLOWERPOSITION:
						case PUNCHDRIVEPOSITION:
							//TODO: Add Punch Driver move and/or check if the move is to be setting the position?
							success = success && _saAutosampler.motorReset(SAMotor.TrayLeftRightMotor);
							success = success && _saAutosampler.motorReset(SAMotor.TrayUpDownMotor);
							success = success && _saAutosampler.motorReset(SAMotor.TrayRotateMotor);
							// Punch checks home the three tray motors and then send the punch
							// calibration command for whichever punch position this page adjusts.
							success = success && _saAutosampler.motorToCal(_calibration == MercuryAutosamplerCalibrationEnum.PUNCHDRIVEPOSITION ? 
									SaMotorCommand.PUNCHDRIVECAL : SaMotorCommand.PUNCHLOWERCAL);
							break;

						default:
							// Uh oh.  Don't know what type of cal is performed.
							break;
						}
					}
					
		            // In case our stop button was pressed the thread is interrupted
		            // while we are waiting to retrieve the status from the SA.
		            // An interrupted check shows no error message.
		            boolean interrupted = Thread.interrupted();
		            
		            // The busy indicator is hidden before any alert so the alert is not shown
		            // under it.
		            getApp().showBusy(false,new MercuryStopMotionCallbackDelegate(getApp()));
					
		            if (!success)
		            {		                
		            	String autosamplerErrorMessage = null;
		            	// Status 306 or a stop counts as a quiet failure: no alert, and the
		            	// temp-data flag is cleared. Any other failure shows an alert and then
		            	// navigates back.
		            	if ((int)_autosampler.lastStatusCodeValue().value() != 306 && !interrupted) {
		    				autosamplerErrorMessage = "An error occurred while checking the current calibration position.";
		    			} else {
		    				_saveTempCalData = false;
		    			}
		    			
		    			if (autosamplerErrorMessage != null) {
		    				// Give message that there was an issue checking cal position
		    				getApp().alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, "AutoSampler Error During Check", autosamplerErrorMessage);
		    				// Now go back to Autosampler popup page when press ok
		    				getApp().back();
		    			}
		            }
				}
	    	});

	        t.start();

	        getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()) {
	            @Override
	            public void action(Boolean b) {
	                super.action(b);
	                // Here we are running in the thread that showed the busy indicator dialog.
	                // Break out of the Thread t by calling interrupt on it.
	                t.interrupt();
	            }
	        });
	    }                                            

	    /**
	     * Each arrow handler moves by _distance and then sets both flags, so any move, even one
	     * that is later reversed by hand, counts as an unsaved change. The counter-clockwise arrow
	     * maps to moveLeft and the clockwise arrow to moveRight.
	     */
	    private void _rotateTray_ccw_mousePressed(java.awt.event.MouseEvent evt) {                                              

	        this._autosampler.moveLeft(this._distance);
	        this._calibrationChanged = true;
	        this._saveTempCalData = true;
	    }                                             

	    private void _rotateTray_cw_mousePressed(java.awt.event.MouseEvent evt) {                                             
	         this._autosampler.moveRight(this._distance);
	         this._calibrationChanged = true;
	         this._saveTempCalData = true;    
	    }                                            

	    private void _down_mousePressed(java.awt.event.MouseEvent evt) {                                   
			this._down_mousePressedImpl(evt);
	    }                                  
	    
	    /**
	     * For the chamber calibration the down arrow moves the furnace through the SA interface;
	     * for every other calibration it moves the tray down.
	     */
	    protected void _down_mousePressedImpl(java.awt.event.MouseEvent evt) {
	    	if (this._calibration == MercuryAutosamplerCalibrationEnum.HUMIDITYCHAMBERCLOSE) {
		        this._saAutosampler.moveFurnaceDown(this._distance);
	    	} else {
		        this._autosampler.moveDown(this._distance);
	    	}
	        this._calibrationChanged = true;
	        this._saveTempCalData = true;            
	    }                
	    
	    private void _right_mousePressed(java.awt.event.MouseEvent evt) {                                     
	    	rightArrow(evt);
	    }

	    /**
	     * The right arrow maps to moveBack and the left arrow to moveFront, the depth axis of the
	     * tray.
	     */
	    protected void rightArrow(java.awt.event.MouseEvent evt) {
	    	this._autosampler.moveBack(this._distance);
            this._calibrationChanged = true;
            this._saveTempCalData = true;
	    }
	    
	    protected void leftArrow(java.awt.event.MouseEvent evt) {
	    	this._autosampler.moveFront(this._distance);
            this._calibrationChanged = true;
            this._saveTempCalData = true;
	    }
	    
	    private void _left_mousePressed(java.awt.event.MouseEvent evt) {                                    
			leftArrow(evt);
	    }                                   

	    private void _up_mousePressed(java.awt.event.MouseEvent evt) {                                 
	    	this._up_mousePressedImpl(evt);
	    }
	    
	    /**
	     * Mirrors the down handler: furnace up for the chamber, tray up otherwise.
	     */
	    protected void _up_mousePressedImpl(java.awt.event.MouseEvent evt) {                                 
	    	if (this._calibration == MercuryAutosamplerCalibrationEnum.HUMIDITYCHAMBERCLOSE) {
		        this._saAutosampler.moveFurnaceUp(this._distance);
	    	} else {
	    		this._autosampler.moveUp(this._distance);
	    	}
            this._calibrationChanged = true;
            this._saveTempCalData = true;
	    }
	    
		/**
		 * Written by the homing thread and read by checkForErrors during aboutToRemove; it starts
		 * false and keeps the result of the latest homing run.
		 */
		protected final MercuryValue<Boolean> _setupSuccess = new MercuryValue<>(false);
	    // Variables declaration - do not modify                     
	    private javax.swing.JLabel _calTypeLabel;
	    private javax.swing.JButton _checkButton;
	    private javax.swing.JSlider _distanceSlider;
	    private javax.swing.JLabel _down_load;
	    private javax.swing.JLabel _left_load;
	    private javax.swing.JLabel _right_load;
	    private javax.swing.JLabel _rotateTray_ccw_load;
	    private javax.swing.JLabel _rotateTray_cw_load;
	    private javax.swing.JButton _saveButton;
	    private javax.swing.JLabel _selectDistanceLabel;
	    private javax.swing.JLabel _up_load;
	    private javax.swing.ButtonGroup buttonGroup1;
	    private javax.swing.JLabel jLabel2;
	    /**
	     * Protected so code outside this class can add controls to the same layered pane.
	     */
	    protected javax.swing.JLayeredPane jLayeredPane1;
	    // End of variables declaration                   
}
