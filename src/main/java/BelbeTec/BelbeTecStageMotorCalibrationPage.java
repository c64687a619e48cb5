/*
 * Swing page that runs the instrument's stage motor calibration and shows its progress.
 * aboutToOpen creates a calibration status object and a realtime signals status object, and
 * registers the page as an observer of both and of the cortex. aboutToRemove unregisters them, so
 * it must follow aboutToOpen. update() turns each calibration status notification into the status
 * label, the instruction text and the caption and enabled state of the single button. Pressing the
 * button sends the start command with a 72-byte parameter block while the caption is START, and
 * the continue command otherwise.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryRealtimeSignalsStatusEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Observable;
import java.util.UUID;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class BelbeTecStageMotorCalibrationPage extends MercuryBasePage {
	
	MercuryRealtimeSignalsStatusEx _rtsstatus;
	MercuryStageMotorCalStatus _stageMotorCalStatus;
	private Object bean;
	boolean flag=false;
    /**
     * Parameters packed into the start command after the header, in this order. 1000, 12700 and
     * 25400 match the 1 mm, 12.7 mm and 25.4 mm gauge blocks in micrometres, and 2540 matches the
     * 0.1 in block named in the instructions.
     */
    double slope = 1.0;
	double offset = 0.0; 
	double sample1 =1000.0; 
	double sample2 =12700.0; 
	double sample3 =25400.0; 
	double scaleFactorBlockLength = 2540.0;

	/**
	 * Created once per page instance, so every start command sent from this page carries the same
	 * identifier.
	 */
	UUID uuid =  UUID.randomUUID();
	IMercuryCortex cortex;

	
	/**
	 * The ordinal of each constant must equal the state number the calibration status reports in
	 * _state, because update() and aboutToOpen index values() with it; valid states are 0 (Idle)
	 * to 16 (Error). Several states share one display text, e.g. both probe-zeroing states show
	 * "Probe zeroing".
	 */
	enum StageMotorStates
	{
		kStageMotorCalStateIdle("Idle"),										
		kStageMotorCalStateStart("Starting"),									
		kStageMotorCalStateProbeZeroStart("Probe zeroing"),
		kStageMotorCalStateProbeZeroDone("Probe zeroing"),
		kStageMotorCalStateScaleFactorCalculationStart("Calculating factor"),	// Get scale factor.										
		kStageMotorCalStateScaleFactorCalculation("Calculating factor"),
		kStageMotorCalStateRaiseProbeByForceStart("Raising probe"),			// Move probe up to get blocks.							
		kStageMotorCalStateRaiseProbeByForceEnd("Raising probe"),				// Move probe up to get blocks.							
		kStageMotorCalStateRaiseProbeByMotorStart("Raising probe"),			// Move probe up to get blocks.							
		kStageMotorCalStateRaiseProbeByMotorEnd("Raising probe"),				// Move probe up to get blocks.							
		kStageMotorCalStateUserWait("Waiting"),								// Waiting for user to add blocks	
		kStageMotorCalStateMeasureStart("Measuring"),
		kStageMotorCalStateMeasureStartWait("Measuring"),
		kStageMotorCalStateMeasureDone("Measuring"),	
		kStageMotorCalStateComplete("Complete"),
		
		kStageMotorCalStateUserStopped("Stopped"),								
		kStageMotorCalStateError("Error"); 
		
	    private final String name;       

	     StageMotorStates(String s) 
	    {
	        name = s;
	    }
	    public String toString() 
	    {
	       return this.name;
	    }
	     
	}
	
	/**
	 * Ordinals 0 to 6 match the integer cases of the messageId switch in update(); 5 is also the
	 * value the Complete branch tests before showing results.
	 */
	enum messageID
	{
		
		kStageMotorCalMessageId_None,							// No message
		kStageMotorCalMessageId_Install_SCALEFACTOR_BLOCK,		// "Install 0.1 in block on to loader"
		kStageMotorCalMessageId_Install_SAMPLE1,			// "Install 1 mm block on to loader"
		kStageMotorCalMessageId_Install_SAMPLE2,				// "Install 12.7 mm block on to loader"
		kStageMotorCalMessageId_Install_SAMPLE3,				// "Install 25.4 mm block on to loader"
		kStageMotorCalMessageId_Complete,						// "Calibration complete"
		kStageMotorCalMessageId_Failed							// "Calibration failed"
	}
	int probe = BelbeTecProbeCalibrationPage.ProbeTypeEnum.None.ordinal();
	private JTextArea instructionTA;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JLabel rangeCalLB;
	private JButton startButton;
	private JLabel statusLB;
	
	/**
	 * The cortex is cached before initComponents so updateButtons can query its heartbeat later;
	 * the title comes from the app's localized string for the "StageMotor" key.
	 */
	public BelbeTecStageMotorCalibrationPage(IMercuryApp app) {
		super(app,MercuryPageRoleEnum.StageMotorPage);
		cortex = _app.instrument().cortex();
		initComponents();
		this.setTitle(getApp().getLocalizedStringForKey("StageMotor"));
	}
	
	public void setObject(Object beanIn)
	{
		bean = beanIn;
	}
	
	/**
	 * Runs on the Swing event thread and enables the button only while the heartbeat's progress
	 * mode has kHBNormalOperation set.
	 */
	public void updateButtons()
	{
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				startButton.setEnabled(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
			}
		});
	}
	
	@Override
	public void aboutToShow()
	{
		super.aboutToShow();
		this.updateButtons();
	}

	@Override
	public void aboutToOpen()
	{
		getApp().instrument().cortex().addObserver(this);
		 // New status objects are created on every open, and aboutToRemove unregisters from these
		 // same instances.
		 _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
		_rtsstatus.addObserver(this);
		_stageMotorCalStatus =  new MercuryStageMotorCalStatus(getApp().instrument());
		_stageMotorCalStatus.addObserver(this);

		instructionTA.setText("Clear weigh tray and stage. Press Start to perform Shuttle Motor Calibration.");
		// Shows the current state before any notification arrives; _state must already be a valid
		// StageMotorStates ordinal.
		statusLB.setText( StageMotorStates.values()[_stageMotorCalStatus._state].toString());

		
	}
		
	@Override
	public Boolean hasHelp()
	{
		return true;
	}
	
	@Override
	public void aboutToRemove()
	{
		getApp().instrument().cortex().deleteObserver(this);		
		_rtsstatus.deleteObserver(this);
		_stageMotorCalStatus.deleteObserver(this);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		// The three checks are independent, not else-if, so each notification is handled by
		// whichever branch matches its source.
		if(o instanceof IMercuryCortex)
		{
			// Cortex notifications must carry a String argument; only "HEARTBEAT" triggers a
			// button refresh.
			String notification = (String)arg;
			if("HEARTBEAT".equals(notification)) 
			{
				cortex.heartbeat().progressMode();
				
				updateButtons();		
			}		
		}
		if(o instanceof MercuryRealtimeSignalsStatusEx)
		{
			MercuryRealtimeSignalsStatusEx _rtsstatus = (MercuryRealtimeSignalsStatusEx) o;
		}
		if(o instanceof MercuryStageMotorCalStatus)
		{
			MercuryStageMotorCalStatus _stageMotorCalStatus = (MercuryStageMotorCalStatus) o;
			statusLB.setText( StageMotorStates.values()[_stageMotorCalStatus._state].toString());
			System.out.println("State: " +  _stageMotorCalStatus._state);
			System.out.println("MessageID: " +  _stageMotorCalStatus._messageId);
			// Rounds to at most four decimals. Locale.ROOT keeps '.' as the separator so
			// Double.valueOf can parse the text back, e.g. 1.234567 becomes "1.2346" and then
			// 1.2346. The rounded values are written back into the status object.
			DecimalFormat twoDForm = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
			_stageMotorCalStatus._slope = Double.valueOf(twoDForm.format(_stageMotorCalStatus._slope));
			_stageMotorCalStatus._offset = Double.valueOf(twoDForm.format(_stageMotorCalStatus._offset));
			
			// Branches on the state ordinal. Idle, Error, UserStopped and Complete leave the
			// caption START, and UserWait sets CONTINUE, which startButtonActionPerformed reads to
			// choose the command to send.
			if ( _stageMotorCalStatus._state == StageMotorStates.valueOf("kStageMotorCalStateIdle").ordinal()) { 
				instructionTA.setText("Clear weigh tray and stage. Press Start to perform Stage Motor Calibration.");
				startButton.setEnabled(true);
				startButton.setText("START");
				
			} else if ( _stageMotorCalStatus._state == StageMotorStates.valueOf("kStageMotorCalStateUserWait").ordinal() ) {
				startButton.setEnabled(true);
				startButton.setText("CONTINUE");
				
				// The message id picks which block the user must insert next; 0 and unknown ids
				// clear the text.
				switch ( _stageMotorCalStatus._messageId)
				{
				case 0: 	
					instructionTA.setText("");
					break;
				case 1: 	// "Install 2540 um block on to loader"
					instructionTA.setText("Insert 0.1 inch (2540 \u03bcm) block by lifting the probe locking lever");
					break;
				case 2: 	// "Install 1mm block on to loader"
					instructionTA.setText("Insert 1 mm gauge block");
					break;
				case 3: 	// "Install 12.7 mm block on to loader"
					instructionTA.setText("Insert 12.7 mm (0.5 in) gauge block");
					break;
				case 4: 	// "Install 25.4 mm block on to loader"
					instructionTA.setText("Insert 25.4 mm (1 in) gauge block");
					break;
				case 5: 	// "Calibration complete"
					instructionTA.setText("Complete");
					break;
				case 6: 	// "Calibration failed"
					instructionTA.setText("Failed");
					break;
				default:
					instructionTA.setText("");
				}
			} else if ( _stageMotorCalStatus._state == StageMotorStates.valueOf("kStageMotorCalStateError").ordinal() ) {
				
				startButton.setEnabled(true);
				startButton.setText("START");
				instructionTA.setText("Calibration failed! Press START to restart the calibration.");
				
			} else if ( _stageMotorCalStatus._state == StageMotorStates.valueOf("kStageMotorCalStateUserStopped").ordinal() ) {
				
				startButton.setEnabled(true);
				startButton.setText("START");
				instructionTA.setText("User has pressed STOP button. Press START to restart calibration");
				
			} else if ( _stageMotorCalStatus._state == StageMotorStates.valueOf("kStageMotorCalStateComplete").ordinal() ) {
				
				startButton.setEnabled(true);
				startButton.setText("START");
				// Slope and offset are shown only when message id 5 accompanies Complete; with any
				// other id the previous instruction text stays.
				if (_stageMotorCalStatus._messageId == 5)  {
					instructionTA.setText("Calibration completed successfully!\n");
					instructionTA.append("Slope: " + _stageMotorCalStatus._slope+"\n");
					instructionTA.append("Offset: " + _stageMotorCalStatus._offset);
				}
				
			} else {
				// Every remaining state, such as Starting, Probe zeroing or Measuring, disables
				// the button so no command can be sent mid-step.
				instructionTA.setForeground(Color.RED);
				instructionTA.setText("Calibration in progress.");
				startButton.setEnabled(false);
			}	
		}
	}
	
	public void calibStageMotor()
	{
		// run receives the function that sends the command and a callback that receives the
		// Boolean it returns.
		this.run(
				new IMercuryFunc<Boolean>() {

					@Override
					public Boolean func() {

						MercuryGenericAction action = new MercuryGenericAction(instrument(), 
								BelbeTecRequestId.StageMotorCalibration,
								new MercuryCommandCompletionAdapter());
						// 3 longs (24 bytes) plus 6 doubles (48 bytes) fill exactly 72 bytes,
						// little-endian: UUID high and low halves, current time ticks, slope,
						// offset, the three sample lengths and the scale factor block length.
						// Adding a field without enlarging the buffer makes the put throw.
						ByteBuffer bb = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN).
								putLong(uuid.getMostSignificantBits()).
								putLong(uuid.getLeastSignificantBits()).
								putLong(getApp().getCurrentTimeTicks()).
								putDouble(slope).
								putDouble(offset).
								putDouble(sample1).
								putDouble(sample2).
								putDouble(sample3).
								putDouble(scaleFactorBlockLength);

						// On success the button is disabled until a later status notification
						// re-enables it.
						flag = action.send(bb.array());
						if (flag) {
							// case 1: Successful execution
							System.out.println("Start Stage Motor Calibration command executed: " + " " + action );
							startButton.setEnabled(false);
						} 
						else { 
							//case 2: Failed execution
							System.out.println("Start Stage Motor Calibration command failed: " + " " + action );
						}
						return flag;
					}
				},
				new IMercuryAction<Boolean>() {

					@Override
					public void action(Boolean t) {
						// Receives the value func returned and only logs it.
						System.out.println("GOT " + t.toString());
					}
				});
	}

	/* To continue to next message ID (when state is in the Wait mode)
	 */
	public void continueStageMotor()
	{
		this.run(
				new IMercuryFunc<Boolean>() {

					@Override
					public Boolean func() {

						MercuryGenericAction action = new MercuryGenericAction(instrument(), 
								BelbeTecRequestId.ContinueStageMotorCalibration,
								new MercuryCommandCompletionAdapter());

						// Carries no payload; the instrument's current calibration state decides
						// which step follows.
						flag = action.send();
						if (flag) {
							// case 1: Successful execution
							System.out.println("Continue Stage Motor  command executed: " + " " + action );

						} 
						else { 
							//case 2: Failed execution
							System.out.println("Continue Stage Motor command failed: " + " " + action );
						}
						return flag;
					}
				},
				new IMercuryAction<Boolean>() {

					@Override
					public void action(Boolean t) {
						System.out.println("GOT " + t.toString());
					}
				});
	}
	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        rangeCalLB = new JLabel();
        statusLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructionTA = new JTextArea();
        // The initial caption is "Start"; the case-insensitive test in startButtonActionPerformed
        // treats it as START.
        startButton = new JButton();

        setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));

        rangeCalLB.setFont(new Font("Tahoma", 0, 40)); // NOI18N
        rangeCalLB.setHorizontalAlignment(SwingConstants.CENTER);
        rangeCalLB.setText("Shuttle Motor");

        // Style 2 is Font.ITALIC and 0 is Font.PLAIN.
        statusLB.setFont(new Font("Tahoma", 2, 36)); // NOI18N
        statusLB.setHorizontalAlignment(SwingConstants.CENTER);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setWrapStyleWord(true);
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);

        startButton.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        startButton.setText("Start");
        startButton.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the title, instruction area and status label share one left column and the
        // button fills the space to their right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(117, 117, 117)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(rangeCalLB, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(statusLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(startButton, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the status label sits at the bottom of the row it shares with the button,
        // which stretches to that row's full height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(74, 74, 74)
                .addComponent(rangeCalLB, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 179, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(startButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(statusLB, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)))
                .addGap(58, 58, 58))
        );

        add(jPanel1, BorderLayout.CENTER);
    }

    private void startButtonActionPerformed(ActionEvent evt) {                                            
        // Any caption other than START, i.e. CONTINUE set in the UserWait state, sends the
        // continue command.
        if (startButton.getText().equalsIgnoreCase("START")){
        	calibStageMotor();
        } else {
        	continueStageMotor();
        }
    }                                           

}
