/*
 * Runs a calibration page where the user picks one of three radio buttons (gripper, tray, cell),
 * presses Start, and then follows prompts sent back by the instrument. aboutToOpen registers the
 * page as an observer of the cortex and of a fresh AutoSamplerAutocalStatus, then sends command
 * 0x01012019; aboutToRemove undoes these steps in reverse and sends 0x0101201A. Each status
 * message is parsed into ten little-endian ints. These choose the instruction text, the
 * Start/Continue button state, the step counter and, when a run ends, a success or failure icon.
 * The Start button's label doubles as the page's state, and resetState, errorState and
 * continueState keep it in step. update() goes back once the heartbeat's position-calibration flag
 * has been seen and then clears.
 */
package SelleVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStatusMessage;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.SystemColor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

/**
 * Holds the Swing widgets built by initComponents plus per-visit state (_status, _calibration,
 * _positionCalibrationModeSeen). aboutToOpen must run before canRemove, the Continue path or the
 * status handler, because _status is null until then.
 */
public class SelleViaAutosamplerAssistedCalibrationPage extends MercuryBasePage {

	@Override
	public Boolean hasHelp() {
		return true;
	}

	/**
	 * Null until the first aboutToOpen, replaced on each opening and closed in aboutToRemove.
	 * canRemove and the Continue path throw NullPointerException if reached before the page has
	 * opened.
	 */
	AutoSamplerAutocalStatus _status=null;
	/**
	 * The calibration last picked with a radio button. resetState clears the radio selection but
	 * not this field, so the result icon in receiveStatus goes to whichever kind was chosen last.
	 * While it is None, no icon is shown and startCalibration sends -1.
	 */
	Calibration _calibration=Calibration.None;
	/**
	 * This is set once a heartbeat shows position-calibration mode after the page opens.
	 */
	private volatile boolean _positionCalibrationModeSeen=false;

	/**
	 * Ordinals run 0 to 3. The run-state codes tested by inError (2) and isRunning (3) match
	 * Stopped_Error and Running, and receiveStatus treats 0, the Stopped_Complete ordinal, as
	 * success.
	 */
	public enum AutocalRunState_t {
		AutocalRunState_Stopped_Complete,
		AutocalRunState_Stopped_StopEvent,
		AutocalRunState_Stopped_Error,
		AutocalRunState_Running,
	}
	public enum AutocalScript_t {
		AutocalScript_none,
		AutocalScript_trayCal,
		AutocalScript_cellCal,
		AutocalScript_gripperCal,
		AutocalScript_mfgCal
	}

	/**
	 * The three radios in the order cell, gripper, tray, so they can be enabled, disabled and
	 * restyled together.
	 */
	ArrayList<JRadioButton> _radioButtons=new ArrayList<>();

	/**
	 * Creates new form SelleViaAutosamplerAssistedCalibrationPage
	 */
	public SelleViaAutosamplerAssistedCalibrationPage(IMercuryApp app) {
		// initComponents must run before the lines below, which use the widgets it creates. Start
		// stays disabled until a radio is selected, and Cancel stays disabled until a start
		// command gets status 0.
		super(app, MercuryPageRoleEnum.AutosamplerAssistedCalibrationPage);
		initComponents();
		gripperCalibrationRadio.setBackground(SystemColor.controlShadow);
		startCalibrationButton.setEnabled(false);
		cancelButton.setEnabled(false);
		_radioButtons.add(cellCalibrationRadio);
		_radioButtons.add(gripperCalibrationRadio);
		_radioButtons.add(trayCalibrationRadio);
		// Gives each radio a plain 2-pixel border; selectCalibration later switches to rounded
		// borders and thickens the chosen one.
		for (JRadioButton rb : _radioButtons) {
			rb.setBorder(new LineBorder(Color.black,2));
		}
	}

	/**
	 * startCalibration maps these to the number it sends: Tray 0, Cell 1, Gripper 2, None -1.
	 */
	public enum Calibration {
		None,
		Gripper,
		Tray,
		Cell,
	}
	/**
	 * Marks the choice only by border width: every radio gets a rounded 2-pixel border, then the
	 * chosen one gets 7 pixels. Calling it again with another radio moves the highlight.
	 */
	private void selectCalibration(JRadioButton selected){
		for (JRadioButton rb : _radioButtons) {
			rb.setBorder(new LineBorder(Color.black,2,true));
		}
		selected.setBorder(new LineBorder(Color.black,7,true));
	}

	/**
	 * Sends command 0x01012019 with no payload and no completion adapter. The ack or nak is only
	 * printed to the console and changes nothing on the page; update() tracks the mode from the
	 * heartbeat flag instead.
	 */
	private void enterPositionCalibrationMode() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x01012019, null) {
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				System.out.println("NAK:" + errorCode);
			}

			@Override
			public void receiveAck() {
				super.receiveAck();
				System.out.println("ACK");
			}
		};
		action.send();
	}

	/**
	 * Same pattern with command 0x0101201A. It is called from aboutToRemove after the observers
	 * are removed, so any later heartbeat no longer reaches update() on this page.
	 */
	private void exitPositionCalibrationMode() {
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x0101201A, null) {
			@Override
			public void receiveNak(int errorCode) {
				super.receiveNak(errorCode);
				System.out.println("NAK:" + errorCode);
			}

			@Override
			public void receiveAck() {
				super.receiveAck();
				System.out.println("ACK");
			}
		};
		action.send();

	}
	/**
	 * Sends command 0x01012004 from a new thread, so the Cancel handler and the busy overlay's
	 * stop callback return without waiting on the send. Each call starts its own thread, so
	 * pressing Cancel twice sends the command twice.
	 */
	private void stopMotion() {
		Runnable r = new	Runnable() {@Override public void run() {
			MercuryGenericAction action = new MercuryGenericAction(instrument(),0x01012004,null){
				@Override public void receiveNak(int errorCode) {super.receiveNak(errorCode); System.out.println("NAK:"+ errorCode);}
				@Override public void receiveAck() {super.receiveAck(); System.out.println("ACK");}
			};
			action.send();
		}};
		new Thread(r).start();
	}
	@Override
	public void aboutToOpen() {
		cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); // NOI18N
		// The BcmDSC2500M model keeps the cell radio image, and all other models get the
		// single-cell image. cellCalibrationRadioItemStateChanged repeats the same check for the
		// instruction panel.
		if (getApp().instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M) {
			cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); // NOI18N
		} else {
			cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_single_cell_radio_button.png"))); // NOI18N
		}
		// Cleared on each opening so a flag left from an earlier visit cannot send the page
		// straight back on the first heartbeat without the mode.
		_positionCalibrationModeSeen=false;
		// Both observers are registered before the enter command is sent at the end, so a
		// heartbeat or status that follows the command reaches this page.
		getApp().instrument().cortex().addObserver(this);
		// A new status listener per opening; the one from the last visit was closed in
		// aboutToRemove.
		_status=new AutoSamplerAutocalStatus(instrument());
		_status.addObserver(this);

		// Entry 0 of _instructions, the idle text, stays until the first status picks another.
		setInstructionsText(_instructions[0]);

		// Result icons stay hidden until a run ends and receiveStatus shows the one for the chosen
		// calibration.
		_gripperCalibrationStatusLabel.setVisible(false);
		_trayCalibrationStatusLabel.setVisible(false);
		_cellCalibrationStatusLabel.setVisible(false);


		enterPositionCalibrationMode();
	}
	@Override
	public void aboutToRemove() {
		 // Observers are removed first, then the status listener is closed, then the exit command
		 // is sent. After this the page gets no more heartbeat or status updates.
		 getApp().instrument().cortex().deleteObserver(this);
		_status.deleteObserver(this);
		_status.close();

		exitPositionCalibrationMode();
	}

	@Override
	public boolean canRemove() {
		// Asks only when the last status run state is 3 (running) and the heartbeat still has the
		// position-calibration flag; in every other case leaving is allowed without a prompt. A
		// YES answer returns true, so removal goes ahead and aboutToRemove sends the exit command.
		if(_status.isRunning() && getApp().instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration)){
			MercuryAlert.MercuryAlertAnswer answer = getApp().alert(MercuryAlert.MercuryAlertType.YESNO, MercuryAlert.MercuryAlertProperty.INFO, "Autosampler Assisted Calibration", "Leaving this page will cancel the calibration in process, is that what you want?");
			return(answer==MercuryAlert.MercuryAlertAnswer.YES);
		}
		return true;
	}
	@Override
	public void update(Observable o, Object arg) {
		// Once the heartbeat has shown and then no longer shows position-calibration mode, this
		// page closes its busy overlay and goes back. It does this only while it is the current
		// page, so a heartbeat arriving after navigation is ignored.
		if (o instanceof MercuryCortex) {
			// Only MercuryCortex notifications are acted on; anything else passed to this method
			// is ignored.
			MercuryCortex cortex=(MercuryCortex)o;
			// Example: heartbeats with the flag set, set, then clear. The first sets
			// _positionCalibrationModeSeen, and the third hides the busy overlay and calls back().
			// Clear heartbeats arriving before any set one do nothing.
			if(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBPcuPositionCalibration)){
				_positionCalibrationModeSeen=true;
			} else if(_positionCalibrationModeSeen){
				if(getApp().currentPage()==this){
					getApp().showBusy(false, null);
					getApp().back();
				}
			}
		}
	}

	/**
	 * Listens for one status message type and keeps the run state and step counters from the most
	 * recent message. The -99 start values mean isRunning and inError both return false until the
	 * first message arrives.
	 */
	private class AutoSamplerAutocalStatus extends MercuryStatusMessage {
		int _currCalRunState=-99;
		int _userStepCurrent=-99;
		int _userStepTotal=-99;

		/**
		 * Subscribes to status code 0x01022004 on the given instrument.
		 */
		public AutoSamplerAutocalStatus(IMercuryInstrument instrument) {
			super(instrument, 0x01022004);
		}
		// run state 2: stopped with error
		public boolean inError() {
			return _currCalRunState==2;
		}
		// run state 3: running
		public boolean isRunning() {
			return _currCalRunState==3;
		}
		@Override
		public void receiveStatus(int substatus,byte[] buffer,int startingOffset,int dataLength) {
			// -99 marks a value not yet read; the parse below overwrites each of them.
			int currRunningCal=-99;
			int currCalSmState=-99;
			int contButtonState=-99;
			int userTextToDisplay=-99;
			int errorTextToDisplay=-99;
			int errorRunningCal=-99;
			int errorCalSmState=-99;

			// The parse holds this status object's monitor; the Swing updates further down run
			// outside it.
			synchronized(this) {
				// The payload is read as ten consecutive 4-byte little-endian ints, 40 bytes in
				// total. A shorter dataLength makes getInt throw BufferUnderflowException before
				// any page update. The read order is the wire order, so reordering these lines
				// changes which value lands where. Only the run state and the two step counters
				// are kept in fields; the rest live only for this call.
				ByteBuffer bb =ByteBuffer.wrap(buffer,startingOffset,dataLength).order(ByteOrder.LITTLE_ENDIAN);
				currRunningCal=bb.getInt();
				currCalSmState=bb.getInt();
				contButtonState=bb.getInt();
				userTextToDisplay=bb.getInt();
				_currCalRunState=bb.getInt();
				errorTextToDisplay=bb.getInt();
				errorRunningCal=bb.getInt();
				errorCalSmState=bb.getInt();
				_userStepCurrent=bb.getInt();
				_userStepTotal=bb.getInt();

				// currCalSmState, errorRunningCal and errorCalSmState are only printed here and
				// drive nothing on the page.
				System.out.println("@@@AutosamplerAutocalStatus received!");
				System.out.println("  currRunningCal:"+currRunningCal);
				System.out.println("  currCalSmState:"+currCalSmState);
				System.out.println("  contButtonState:"+contButtonState);
				System.out.println("  userTextToDisplay:"+userTextToDisplay);
				System.out.println("  currCalRunState:"+_currCalRunState);
				System.out.println("  error struct");
				System.out.println("    errorTextToDisplay:"+errorTextToDisplay);
				System.out.println("    errorRunningCal:"+errorRunningCal);
				System.out.println("    errorCalSmState:"+errorCalSmState);
				System.out.println("  user step info");
				System.out.println("    userStepCurrent:"+_userStepCurrent);
				System.out.println("    userStepTotal:"+_userStepTotal);
			}

			// contButtonState 0 disables Start, and 1 schedules continueState on the event thread.
			// There the 250 ms sleep also holds up other UI events for that time. Any other value
			// leaves the button as it is.
			switch(contButtonState){
				case 0: startCalibrationButton.setEnabled(false);	break;
				case 1: EventQueue.invokeLater(new Runnable() {@Override public void run() {
							try{ Thread.sleep(250);} catch (Exception e) {}
							continueState();
						}});	break;
			}

			// currRunningCal 0 is handled as the end of a run: resetState returns the page to
			// idle, then the run state picks the icon. Run state 0 gives the success icon. Run
			// state 2 (red) and any other value (lightGray) both give the failure icon, since only
			// green is tested.
			if(currRunningCal==0){
				resetState();
				Color bg;
				if (_currCalRunState==2)			bg=Color.red;
				else if (_currCalRunState==0)	bg=Color.green;
				else															bg=Color.lightGray;
				switch (_calibration){
					case Cell:		_cellCalibrationStatusLabel.setVisible(true); if (bg==Color.green) {_cellCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); } else {_cellCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png"))); } break;
					case Gripper:	_gripperCalibrationStatusLabel.setVisible(true); if (bg==Color.green) {_gripperCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); } else {_gripperCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png"))); } break;
					case Tray:		_trayCalibrationStatusLabel.setVisible(true); if (bg==Color.green) {_trayCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); } else {_trayCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_failure.png"))); } break;
				}
			}

			// Runs after the reset above, so for a failed run the order is resetState then
			// errorState: Start becomes Continue, the radios are disabled and the error text shows
			// in red. Example: run state 2 with errorTextToDisplay 3 shows _errors[3]. Otherwise
			// userTextToDisplay picks the instruction, replacing the idle text resetState just
			// set.
			if (_currCalRunState==2)	{
				setInstructionsText(_errors[errorTextToDisplay],true);
				errorState();
			} else {
				setInstructionsText(_instructions[userTextToDisplay]);
			}
			// The step label is set on the event thread and reads the fields when it runs, so it
			// shows the latest values received by then. Example: current 2 and total 5 give "Step
			// 2 of 5"; a total of 0 blanks the label.
			EventQueue.invokeLater(new Runnable() {@Override public void run() {
				if (_userStepTotal==0)	{_stepsDescription.setText("");}
				else					{_stepsDescription.setText("Step "+_userStepCurrent+" of "+_userStepTotal);}
			}});
			// The base class gets the same buffer only after the page has been updated.
			super.receiveStatus(substatus, buffer, startingOffset, dataLength);
		}
	}
	/**
	 * Builds a fixed 1280x539 absolute layout: the instruction panel at the top left, Start and
	 * Cancel on the right, and three 300x140 calibration panels along the bottom at x 10, 365 and
	 * 716. In each panel the status and name labels are added before the radio at 0,0, so Swing
	 * paints them above it.
	 */
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		startCalibrationButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		gripperPanel = new javax.swing.JPanel();
		_gripperCalibrationStatusLabel = new javax.swing.JLabel();
		_gripperButtonLabel = new javax.swing.JLabel();
		gripperCalibrationRadio = new javax.swing.JRadioButton();
		trayPanel = new javax.swing.JPanel();
		_trayCalibrationStatusLabel = new javax.swing.JLabel();
		_trayButtonLabel = new javax.swing.JLabel();
		trayCalibrationRadio = new javax.swing.JRadioButton();
		cellPanel = new javax.swing.JPanel();
		_cellCalibrationStatusLabel = new javax.swing.JLabel();
		_cellButtonLabel = new javax.swing.JLabel();
		cellCalibrationRadio = new javax.swing.JRadioButton();
		_stepsDescription = new javax.swing.JLabel();
		_instructionsPanel = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		instructionsTextArea = new javax.swing.JTextArea();
		_instructionsImage = new javax.swing.JLabel();

		setMaximumSize(new java.awt.Dimension(1280, 539));
		setMinimumSize(new java.awt.Dimension(1280, 539));
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		startCalibrationButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		startCalibrationButton.setText("Start");
		startCalibrationButton.setToolTipText(null);
		startCalibrationButton.setMaximumSize(new java.awt.Dimension(200, 200));
		startCalibrationButton.setMinimumSize(new java.awt.Dimension(200, 200));
		startCalibrationButton.setPreferredSize(new java.awt.Dimension(200, 200));
		startCalibrationButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				startCalibrationButtonActionPerformed(evt);
			}
		});
		add(startCalibrationButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1050, 40, -1, -1));

		cancelButton.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		cancelButton.setText("Cancel");
		cancelButton.setMaximumSize(new java.awt.Dimension(200, 100));
		cancelButton.setMinimumSize(new java.awt.Dimension(200, 100));
		cancelButton.setPreferredSize(new java.awt.Dimension(200, 100));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		add(cancelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1050, 270, -1, -1));

		jLabel1.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		jLabel1.setText("Instructions");
		add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, -1, -1));

		gripperPanel.setBackground(java.awt.Color.lightGray);
		gripperPanel.setMaximumSize(new java.awt.Dimension(300, 140));
		gripperPanel.setMinimumSize(new java.awt.Dimension(300, 140));
		gripperPanel.setPreferredSize(new java.awt.Dimension(300, 140));
		gripperPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Starts with the success image. aboutToOpen hides it, and receiveStatus swaps in success
		// or failure when a run ends.
		_gripperCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
		gripperPanel.add(_gripperCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

		_gripperButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_gripperButtonLabel.setText("Gripper");
		gripperPanel.add(_gripperButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, -1, -1));

		gripperCalibrationRadio.setBackground(new java.awt.Color(255, 255, 255));
		// All three radios share buttonGroup1, so selecting one deselects the others and fires
		// their item listeners with a deselect event.
		buttonGroup1.add(gripperCalibrationRadio);
		gripperCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		gripperCalibrationRadio.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 5, true));
		gripperCalibrationRadio.setBorderPainted(true);
		gripperCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		gripperCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		gripperCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gripper.png"))); // NOI18N
		gripperCalibrationRadio.setIconTextGap(20);
		gripperCalibrationRadio.setInheritsPopupMenu(true);
		gripperCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
		gripperCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
		gripperCalibrationRadio.setName(""); // NOI18N
		gripperCalibrationRadio.setOpaque(false);
		gripperCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
		gripperCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		gripperCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				gripperCalibrationRadioItemStateChanged(evt);
			}
		});
		gripperPanel.add(gripperCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		add(gripperPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 377, -1, 140));

		trayPanel.setBackground(new java.awt.Color(204, 204, 204));
		trayPanel.setMaximumSize(new java.awt.Dimension(300, 140));
		trayPanel.setMinimumSize(new java.awt.Dimension(300, 140));
		trayPanel.setPreferredSize(new java.awt.Dimension(300, 140));
		trayPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		_trayCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
		trayPanel.add(_trayCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

		_trayButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_trayButtonLabel.setText("Tray");
		trayPanel.add(_trayButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, -1, -1));

		trayCalibrationRadio.setBackground(java.awt.Color.lightGray);
		buttonGroup1.add(trayCalibrationRadio);
		trayCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		trayCalibrationRadio.setToolTipText(null);
		trayCalibrationRadio.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 5, true));
		trayCalibrationRadio.setBorderPainted(true);
		trayCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		trayCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		trayCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tray_assisted_calibration.png"))); // NOI18N
		trayCalibrationRadio.setIconTextGap(20);
		trayCalibrationRadio.setInheritsPopupMenu(true);
		trayCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
		trayCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
		trayCalibrationRadio.setOpaque(false);
		trayCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
		trayCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		trayCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				trayCalibrationRadioItemStateChanged(evt);
			}
		});
		trayPanel.add(trayCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		add(trayPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(365, 377, -1, -1));

		cellPanel.setBackground(new java.awt.Color(255, 255, 255));
		cellPanel.setMaximumSize(new java.awt.Dimension(300, 140));
		cellPanel.setMinimumSize(new java.awt.Dimension(300, 140));
		cellPanel.setPreferredSize(new java.awt.Dimension(300, 140));
		cellPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		_cellCalibrationStatusLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_calibration_success.png"))); // NOI18N
		cellPanel.add(_cellCalibrationStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

		_cellButtonLabel.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		_cellButtonLabel.setText("Cell");
		cellPanel.add(_cellButtonLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 90, -1, -1));

		cellCalibrationRadio.setBackground(new java.awt.Color(255, 255, 255));
		buttonGroup1.add(cellCalibrationRadio);
		cellCalibrationRadio.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
		cellCalibrationRadio.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 5, true));
		cellCalibrationRadio.setBorderPainted(true);
		cellCalibrationRadio.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		cellCalibrationRadio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		cellCalibrationRadio.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		cellCalibrationRadio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted_cell_radio_button.png"))); // NOI18N
		cellCalibrationRadio.setIconTextGap(20);
		cellCalibrationRadio.setMaximumSize(new java.awt.Dimension(300, 140));
		cellCalibrationRadio.setMinimumSize(new java.awt.Dimension(300, 140));
		cellCalibrationRadio.setOpaque(false);
		cellCalibrationRadio.setPreferredSize(new java.awt.Dimension(300, 140));
		cellCalibrationRadio.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		cellCalibrationRadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cellCalibrationRadioItemStateChanged(evt);
			}
		});
		cellPanel.add(cellCalibrationRadio, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

		add(cellPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(716, 377, -1, -1));

		_stepsDescription.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
		_stepsDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		add(_stepsDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(810, 0, 200, 40));

		_instructionsPanel.setBackground(new java.awt.Color(255, 255, 255));
		_instructionsPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		_instructionsPanel.setMaximumSize(new java.awt.Dimension(1000, 330));
		_instructionsPanel.setMinimumSize(new java.awt.Dimension(1000, 330));
		_instructionsPanel.setName(""); // NOI18N
		_instructionsPanel.setPreferredSize(new java.awt.Dimension(1000, 330));
		_instructionsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jScrollPane1.setBorder(null);
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		jScrollPane1.setMaximumSize(new java.awt.Dimension(500, 330));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(500, 330));
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 330));

		instructionsTextArea.setEditable(false);
		instructionsTextArea.setColumns(20);
		instructionsTextArea.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
		instructionsTextArea.setLineWrap(true);
		instructionsTextArea.setRows(5);
		instructionsTextArea.setWrapStyleWord(true);
		instructionsTextArea.setMaximumSize(new java.awt.Dimension(500, 330));
		instructionsTextArea.setMinimumSize(new java.awt.Dimension(500, 330));
		instructionsTextArea.setName(""); // NOI18N
		instructionsTextArea.setPreferredSize(new java.awt.Dimension(500, 330));
		jScrollPane1.setViewportView(instructionsTextArea);

		// The text area is added before the 980x310 image that covers the same area, so Swing
		// paints the text above the image.
		_instructionsPanel.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 490, 310));

		_instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gripper instruction panel 1000x330.png"))); // NOI18N
		_instructionsImage.setToolTipText(null);
		_instructionsPanel.add(_instructionsImage, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 980, 310));

		add(_instructionsPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));
	}

	private void setInstructionsText(String text){
		setInstructionsText(text,false);
	}
	/**
	 * Text is red (228,14,14) when isError is set or it starts with "Error:", otherwise black. The
	 * text must not be null because of the startsWith call.
	 */
	private void setInstructionsText(String text, boolean isError){
		Color fgc=Color.BLACK;
		if(isError || text.startsWith("Error:")) { fgc=new Color(228,14,14); }
		instructionsTextArea.setForeground(fgc);
		instructionsTextArea.setText(text);
	}
	/**
	 * Leaves Continue as the only active control. When pressed,
	 * startCalibrationButtonActionPerformed sees inError() and calls resetState instead of
	 * continuing.
	 */
	private void errorState(){
		startCalibrationButton.setText("Continue");
		startCalibrationButton.setEnabled(true);
		cancelButton.setEnabled(false);
		for (JRadioButton rb : _radioButtons) {
			rb.setEnabled(false);
		}
	}
	/**
	 * Returns to idle: hides the busy overlay, labels the button Start but disables it until a
	 * radio is chosen, re-enables and unselects the radios with thin borders, and shows
	 * instruction 0.
	 */
	private void resetState(){
		getApp().showBusy(false, null);
		startCalibrationButton.setText("Start");
		cancelButton.setEnabled(false);
		startCalibrationButton.setEnabled(false);
		setInstructionsText(_instructions[0]);
		for (JRadioButton rb : _radioButtons) {
			rb.setEnabled(true);
			rb.setSelected(false);
			rb.setBorder(new LineBorder(Color.black,2,true));
		}
		// setSelected(false) alone does not deselect a radio held by a ButtonGroup, so
		// clearSelection is what empties the group and lets the same radio fire a select event
		// again.
		buttonGroup1.clearSelection();

	}
	/**
	 * Called when a status has contButtonState 1. It hides the busy overlay shown by
	 * startCalibration or continueCalibration and offers Continue; Cancel and the radios are left
	 * as they are.
	 */
	private void continueState(){
		getApp().showBusy(false, null);
		startCalibrationButton.setText("Continue");
		startCalibrationButton.setEnabled(true);

	}

	/**
	 * Item events arrive for both select and deselect. The isSelected guard lets only the newly
	 * selected radio set _calibration, the instruction image and the border, and enable Start.
	 */
	private void gripperCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_gripperCalibrationRadioItemStateChanged
		if (gripperCalibrationRadio.isSelected()) {
			_instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gripper instruction panel 1000x330.png")));
			_calibration = Calibration.Gripper;
			startCalibrationButton.setEnabled(true);
			selectCalibration(gripperCalibrationRadio);
		}
	}//GEN-LAST:event_gripperCalibrationRadioItemStateChanged

	private void trayCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_trayCalibrationRadioItemStateChanged
		if (trayCalibrationRadio.isSelected()) {
			_instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tray instruction panel 1000x330.png")));
			_calibration = Calibration.Tray;
			startCalibrationButton.setEnabled(true);
			selectCalibration(trayCalibrationRadio);
		}
	}//GEN-LAST:event_trayCalibrationRadioItemStateChanged

	private void cellCalibrationRadioItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cellCalibrationRadioItemStateChanged
		if (cellCalibrationRadio.isSelected()) {
			// Same model split as aboutToOpen: BcmDSC2500M shows the cell instruction panel, and
			// every other model shows the single-cell panel.
			if (getApp().instrument().cortex().modelType() == MercuryModelType.BcmDSC2500M) {
				_instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/cell instruction panel 1000x330.png")));
			} else {
				_instructionsImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/assisted__single_cell_instruction_panel_1000x330.png")));
			}
			_calibration = Calibration.Cell;
			startCalibrationButton.setEnabled(true);
			selectCalibration(cellCalibrationRadio);
		}
	}//GEN-LAST:event_cellCalibrationRadioItemStateChanged

	/**
	 * Turns the choice into the number sent in the payload and greys that kind's panel; None
	 * leaves calToRun at -1 and greys nothing.
	 */
	private void startCalibration(){
		int calToRun=-1;
		switch (_calibration) {
			case Cell:		calToRun=1; cellPanel.setBackground(Color.lightGray); break;
			case Gripper:	calToRun=2; gripperPanel.setBackground(Color.lightGray); break;
			case Tray:		calToRun=0; trayPanel.setBackground(Color.lightGray); break;
			default:
				break;
		}

		// The response handler locks the choice in only when statusCode is 0: Cancel is enabled,
		// and Start and the radios are disabled. A non-zero status changes nothing here, and a nak
		// only hides the busy overlay.
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x0101201B, new MercuryCommandCompletionAdapter(getApp(),"Start calibration"){
			@Override public void receiveResponse(int subcommand, int statusCode, byte[] data,int startingOffset,int dataLength) {
				super.receiveResponse(subcommand, statusCode, data,startingOffset,dataLength);
				System.out.println("response!");
				if (statusCode==0){
					cancelButton.setEnabled(true);
					startCalibrationButton.setEnabled(false);
					for (JRadioButton rb : _radioButtons) {
						rb.setEnabled(false);
					}
				}
			}
			@Override public void receiveAck() {super.receiveAck(); System.out.println("ACK");}
			@Override public void receiveNak(int error) {
				super.receiveNak(error);
				SelleViaAutosamplerAssistedCalibrationPage.this.getApp().showBusy(false,null);
			}
		});
		// Example: Cell gives the eight bytes 00 00 00 00 01 00 00 00, while None ends in FF FF FF
		// FF.
		action.send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(calToRun).array()); // a leading int 0, then the calibration to run
		
		// The overlay is shown right after sending, without waiting for the reply. Its stop
		// callback sends the stop command and hides the overlay; otherwise continueState or
		// resetState hide it when a status asks for Continue or ends the run.
		getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()){ @Override public void action(Boolean b) {
			stopMotion();
			SelleViaAutosamplerAssistedCalibrationPage.this.getApp().showBusy(false, null);
		}});
	}
	private void continueCalibration(){

		// Sends 0x0101201C with no payload, then shows the same busy overlay as startCalibration.
		// The next status with contButtonState 1, or one that ends the run, takes the overlay down
		// again.
		MercuryGenericAction action = new MercuryGenericAction(instrument(), 0x0101201C, null){
			@Override public void receiveNak(int errorCode) {super.receiveNak(errorCode); System.out.println("NAK:"+ errorCode);}
			@Override public void receiveAck() {super.receiveAck(); System.out.println("ACK");}
		};
		action.send();
		getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()){ @Override public void action(Boolean b) {
			stopMotion();
			SelleViaAutosamplerAssistedCalibrationPage.this.getApp().showBusy(false, null);
		}});	
	}
	private void startCalibrationButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startCalibrationButtonActionPerformed
		// Dispatches on the button's label, which resetState, errorState and continueState keep as
		// the page's state. Start begins a run, and Continue either clears an error (run state 2)
		// back to idle or advances the current run. Any other label does nothing.
		switch(startCalibrationButton.getText()){
			case "Start": startCalibration(); break;
			case "Continue":
				if (_status.inError()) {
					resetState();
				} else {
					continueCalibration();
				}
				break;
		}

	}//GEN-LAST:event_startCalibrationButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		// Only sends the stop command. The page itself is not reset here; resetState runs only
		// when a status reports currRunningCal 0.
		stopMotion();
	}//GEN-LAST:event_cancelButtonActionPerformed


	/**
	 * Instance initializer, so it runs after super(app, ...) returns and before the constructor
	 * body; getApp() must already work at that point. Index 0 is "No error", followed by 16
	 * localized texts, so errorTextToDisplay from a status must be 0 to 16 or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] _errors={
			"No error",
			getApp().getLocalizedStringForKey("AutocalErrorText_FailedHomeCheckSync"),	// kAutocalErrorText_FailedHomeCheckSync
			getApp().getLocalizedStringForKey("AutocalErrorText_NoPreexistingGripperCal"), // kAutocalErrorText_NoPreexistingGripperCal
			getApp().getLocalizedStringForKey("AutocalErrorText_TrayNotPresent"), // kAutocalErrorText_TrayNotPresent
			getApp().getLocalizedStringForKey("AutocalErrorText_LaserErrPansInTray"), // kAutocalErrorText_LaserErrPansInTray
			getApp().getLocalizedStringForKey("AutocalErrorText_LaserErrMissingTray"), // kAutocalErrorText_LaserErrMissingTray
			getApp().getLocalizedStringForKey("AutocalErrorText_Tray1CalOor"), // kAutocalErrorText_Tray1CalOor
			getApp().getLocalizedStringForKey("AutocalErrorText_FailedToSave"), // kAutocalErrorText_FailedToSave
			getApp().getLocalizedStringForKey("AutocalErrorText_CellCalPlugMissing"), // kAutocalErrorText_CellCalPlugMissing
			getApp().getLocalizedStringForKey("AutocalErrorText_CellCalPlugCenterCalcOor"), // kAutocalErrorText_CellCalPlugCenterCalcOor
			getApp().getLocalizedStringForKey("AutocalErrorText_CellSensorDetectionError"), // kAutocalErrorText_CellSensorDetectionError
			getApp().getLocalizedStringForKey("AutocalErrorText_CellSensorCalOor"), // kAutocalErrorText_CellSensorCalOor
			getApp().getLocalizedStringForKey("AutocalErrorText_GripperCalSlugDetectionError"), // kAutocalErrorText_GripperCalSlugDetectionError
			getApp().getLocalizedStringForKey("AutocalErrorText_TooManyGripperAdjustments"), // kAutocalErrorText_TooManyGripperAdjustments
			getApp().getLocalizedStringForKey("AutocalErrorText_GripperCalOor"), // kAutocalErrorText_GripperCalOor
			getApp().getLocalizedStringForKey("AutocalErrorText_GenericExternalError"), // kAutocalErrorText_GenericExternalError
			getApp().getLocalizedStringForKey("AutocalErrorText_GenericInternalError"), // kAutocalErrorText_GenericInternalError

	};
	/**
	 * Has 16 entries, so userTextToDisplay from a status must be 0 to 15. Entry 0 is the idle text
	 * that aboutToOpen and resetState show. It is built in the same initializer phase as _errors,
	 * so the same getApp() rule applies.
	 */
	private String[] _instructions={
			getApp().getLocalizedStringForKey("AutocalUserText_DefaultIdleText"), // kAutocalUserText_DefaultIdleText
			getApp().getLocalizedStringForKey("AutocalUserText_ActuateTd"), // kAutocalUserText_ActuateTd
			getApp().getLocalizedStringForKey("AutocalUserText_RemoveTray"), // kAutocalUserText_RemoveTray
			getApp().getLocalizedStringForKey("AutocalUserText_RemoveSlugInstallTray"), // kAutocalUserText_RemoveSlugInstallTray
			getApp().getLocalizedStringForKey("AutocalUserText_InstallCellCalPlug"), // kAutocalUserText_InstallCellCalPlug
			getApp().getLocalizedStringForKey("AutocalUserText_RemoveCellCalPlug"), // kAutocalUserText_RemoveCellCalPlug
			getApp().getLocalizedStringForKey("AutocalUserText_InstallGripCalSlug"), // kAutocalUserText_InstallGripCalSlug
			getApp().getLocalizedStringForKey("AutocalUserText_PreparingForCalPleaseWait"), // kAutocalUserText_PreparingForCalPleaseWait
			getApp().getLocalizedStringForKey("AutocalUserText_PleaseWait"), // kAutocalUserText_PleaseWait
			getApp().getLocalizedStringForKey("AutocalUserText_InstallTrayNoPans"), // kAutocalUserText_InstallTrayNoPans
			getApp().getLocalizedStringForKey("AutocalUserText_ClickContToProceed"), // kAutocalUserText_ClickContToProceed
			getApp().getLocalizedStringForKey("AutocalUserText_CheckThatTrayHasNoPans"), // kAutocalUserText_CheckThatTrayHasNoPans
			getApp().getLocalizedStringForKey("AutocalUserText_RemovePansFromTray"), // kAutocalUserText_RemovePansFromTray
			getApp().getLocalizedStringForKey("AutocalUserText_RemoveTrayFailure"), // kAutocalUserText_RemoveTrayFailure
			getApp().getLocalizedStringForKey("AutocalUserText_InstallTrayFailure"), // kAutocalUserText_InstallTrayFailure
			getApp().getLocalizedStringForKey("AutocalUserText_ActuateTdFailure"), // kAutocalUserText_ActuateTdFailure
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel _cellButtonLabel;
	private javax.swing.JLabel _cellCalibrationStatusLabel;
	private javax.swing.JLabel _gripperButtonLabel;
	private javax.swing.JLabel _gripperCalibrationStatusLabel;
	private javax.swing.JLabel _instructionsImage;
	private javax.swing.JPanel _instructionsPanel;
	private javax.swing.JLabel _stepsDescription;
	private javax.swing.JLabel _trayButtonLabel;
	private javax.swing.JLabel _trayCalibrationStatusLabel;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton cancelButton;
	private javax.swing.JRadioButton cellCalibrationRadio;
	private javax.swing.JPanel cellPanel;
	private javax.swing.JRadioButton gripperCalibrationRadio;
	private javax.swing.JPanel gripperPanel;
	private javax.swing.JTextArea instructionsTextArea;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton startCalibrationButton;
	private javax.swing.JRadioButton trayCalibrationRadio;
	private javax.swing.JPanel trayPanel;
	// End of variables declaration//GEN-END:variables
}
