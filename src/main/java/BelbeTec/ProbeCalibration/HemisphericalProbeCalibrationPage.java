/*
 * A Swing page that runs probe calibration for the hemispherical probe (probe number 4). It lays
 * out a fixed panel with a start button, live force and dimension-change readouts and a status
 * label, then acts as an Observer of four sources that aboutToOpen subscribes to and aboutToRemove
 * unsubscribes from. update branches on the type of the sender: probe-change hints, realtime
 * signals, calibration results and control state each refresh their own part of the page. The
 * start button hands the run itself to the probe calibration page found by its role.
 */
package BelbeTec.ProbeCalibration;

import BelbeTec.MercuryProbeCalibrationStatus;
import BelbeTec.BelbeTecFep;
import BelbeTec.BelbeTecProbeCalibrationPage;
import BelbeTec.BelbeTecProbeControlStatus;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryRealtimeSignalsStatusEx;
import FendaDex.MercuryStopMotionCallbackDelegate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class HemisphericalProbeCalibrationPage extends MercuryBasePage 
{
	private final ImageIcon expansionProbe = new ImageIcon(getClass().getResource("/resources/expansion.png"));
    private Object bean;
    /**
     * These three status objects stay null until aboutToOpen creates them, so aboutToRemove must
     * not run before aboutToOpen.
     */
    MercuryProbeCalibrationStatus    _probeCalibrationStatus;
    BelbeTecProbeControlStatus     _probeControlStatus;
    MercuryRealtimeSignalsStatusEx _rtsstatus;
    
    public HemisphericalProbeCalibrationPage(IMercuryApp app)
    {
		// The role passed to the base page is how this page is registered; initComponents must run
		// here because update and updateButtons write to the widgets it creates.
		super(app, MercuryPageRoleEnum.HemisphericalProbePage);
		initComponents();
		
	}
		 
	/**
	 * Runs for every notification from any observed source, and updateButtons is posted first each
	 * time. The instanceof checks are separate ifs rather than else-ifs, so each sender type is
	 * handled on its own and a new source can be added as another independent block.
	 */
	public void update(Observable o, Object arg)  
    {
		updateButtons();
    	if (o instanceof BelbeTecFep)
        {
    		// The fep is expected to pass a String hint; a non-String argument would throw
    		// ClassCastException here, and only the exact text PROBE_CHANGED is acted on.
    		String hintAsString = (String)arg;
            if(hintAsString.equals("PROBE_CHANGED"))
            {
            	BelbeTecFep fep = (BelbeTecFep) o;
            	// 4 is the hemispherical probe
            	if(fep.probe != 4)
            	{
		            // Any probe number other than 4 means the hemispherical probe is no longer
		            // selected, so the user is told and sent back. The work is posted to the event
		            // thread because notifications can arrive off it.
		            EventQueue.invokeLater(new Runnable() 
		            {
		                public void run() 
		                {     
		                	// Guards against the page no longer being attached to an app by the
		                	// time the posted task runs.
		                	if (getApp() != null)
		                	{	
		                		getApp().alert
		                        (
		        							MercuryAlert.MercuryAlertType.OK,
		        							MercuryAlert.MercuryAlertProperty.INFO,
		        							"Probe Change",
		        							"Probe is changed from TRIOS"
		                        );
		                		getApp().back();
		                	}
		                }
		            });
            	}
            }
        }
    	if(o instanceof MercuryRealtimeSignalsStatusEx) {
        	MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
        	
        	// The model type picks which entries of the realtime signal array hold force and
        	// dimension change. BcmTMARH reads indexes 12 and 80, and every other model reads 37
        	// and 173.
        	MercuryModelType mmt = instrument().cortex().modelType();
        	int forceSignal;
        	int dimensionChangeSignal;
			switch (mmt)
			{
				case BcmTMARH:
					forceSignal = 12;
					dimensionChangeSignal = 80;
					break;
				default:
					forceSignal = 37;
					dimensionChangeSignal = 173;
					break;
			}
        	// Force is shown with four decimals, so a signal of 1.23456 displays as 1.2346 N,
        	// while the initial text from initComponents has only three. Dimension change uses
        	// three decimals with a micrometre sign.
        	forceValueLB.setText(String.format("%.4f N", rtss.signals()[forceSignal]));
        	dimensionLBValue.setText(String.format("%.3f \u03BCm", rtss.signals()[dimensionChangeSignal]));
        }
    	
    	//obligatory sets up the done status based on probe calibration status message
    	 if(o instanceof MercuryProbeCalibrationStatus) {
         	MercuryProbeCalibrationStatus status = (MercuryProbeCalibrationStatus) o;
         	// Clears the busy overlay on every calibration status, whatever the outcome. Because
         	// the event queue runs tasks in order, this runs after any showBusy(true) that
         	// updateButtons posted earlier in the same update, so the overlay ends hidden.
         	EventQueue.invokeLater(new Runnable()
         	{
         		public void run()
         		{
         			getApp().showBusy(false, null);
         		}
         	});
         	
         	// The done code selects the alert: 2 means the user cancelled, 0 means success, and
         	// any other value, negative included, is treated as failure.
         	if(status._done == 2) {
         		//user stopped calibration (done == cancelled)
        	 	EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                    	// The page goes back only if the alert returns OK; any other answer leaves
                    	// the user on this page.
                    	if(getApp().alert
                                (
                						MercuryAlert.MercuryAlertType.OK,
                						MercuryAlert.MercuryAlertProperty.INFO,
                						"User stopped",
                						"Probe calibration was stopped by user!"
                                ) == MercuryAlert.MercuryAlertAnswer.OK)
                    	{   
                    		getApp().back();
                    	}                                          
                    }
                });
         	} else if (status._done == 0) {
         		// successful, done == 0
         		
        	 	EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                    	if(getApp().alert
                                (
                						MercuryAlert.MercuryAlertType.OK,
                						MercuryAlert.MercuryAlertProperty.INFO,
                						"SUCCESS",
                						"Probe calibration done successfully!"
                                ) == MercuryAlert.MercuryAlertAnswer.OK)
                    	{   
                    		getApp().back();
                    	}                                          
                    }
                });
         	} else {
         		// fail, done == any other number
         		
         		EventQueue.invokeLater(new Runnable()
                {
                    public void run()
                    {
                    	if(getApp().alert
                                (
                						MercuryAlert.MercuryAlertType.OK,
                						MercuryAlert.MercuryAlertProperty.ERROR,
                						"Fail",
                						"Probe calibration failed!"
                                ) == MercuryAlert.MercuryAlertAnswer.OK)
                    	{   
                    		getApp().back();
                    	}                                          
                    }
                });
         	}
          }
    	
    	// retrives the probe current control state by binding the controll eunum of the page to the status update 'controlstate'
    	if(o instanceof BelbeTecProbeControlStatus){
    		BelbeTecProbeControlStatus c = (BelbeTecProbeControlStatus) o;
    		
    		// The control state is used as an ordinal into ProbeControlStateEnum, so 0 shows the
    		// first constant's name. A value below zero or at least the number of constants throws
    		// ArrayIndexOutOfBoundsException.
    		statusLB.setText(BelbeTecProbeCalibrationPage.ProbeControlStateEnum.values()[c._controlState].toString());
    	}
    }
		
	/**
	 * Posted to the event thread so it is safe to call from observer callbacks. It re-evaluates
	 * the start button from the instrument heartbeat each time, and it may also show the busy
	 * overlay.
	 */
	public void updateButtons()
    {
		EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                IMercuryCortex cortex = _app.instrument().cortex();
                // The button is enabled first and then disabled if normal operation is not set, so
                // the final state depends only on the current heartbeat bits.
                startButton.setEnabled(true);
        		
                if(!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)) {
                	startButton.setEnabled(false);
                }
                if(cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBCalibrationInProgress)) {
                	// While a calibration is still running, for example when the page is reopened
                	// mid-run, the busy overlay is shown with a stop-motion delegate so the user
                	// can stop it.
                	getApp().showBusy(true, new MercuryStopMotionCallbackDelegate(getApp()));
                }         
            }
        });
    }
	
	/**
	 * Called each time the page is shown. It creates fresh status objects, so a later
	 * aboutToRemove removes this page from the same objects it was added to here.
	 */
	public void aboutToOpen()
    {
		updateButtons();
		 _probeCalibrationStatus = new MercuryProbeCalibrationStatus(getApp().instrument());
         _probeControlStatus = new BelbeTecProbeControlStatus(getApp().instrument());
         _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());    
         
         _rtsstatus.addObserver(this);
         _probeCalibrationStatus.addObserver(this);
         _probeControlStatus.addObserver(this);
         // The fep is shared by the instrument rather than owned by this page, so the matching
         // deleteObserver in aboutToRemove is what stops probe-change callbacks after the page
         // closes.
         getApp().instrument().fep().addObserver(this);
    }
	
	/**
	 * Must mirror aboutToOpen: it removes this page from all four sources so a hidden page no
	 * longer alerts or calls back().
	 */
	public void aboutToRemove()
    {
		getApp().instrument().fep().deleteObserver(this);
    	_rtsstatus.deleteObserver(this);
        _probeCalibrationStatus.deleteObserver(this);
        _probeControlStatus.deleteObserver(this);
    }
	
	public void setObject(Object bean)
	{
		this.bean = bean;
	}
	
	
	
    /**
     * Builds a fixed 1280 by 539 white GridBag panel and centres it in the page's BorderLayout.
     * Several widgets share one grid cell and are separated only by their anchors and insets.
     */
    private void initComponents() 
    {
        jPanel1 = new JPanel();
        expansionTitleLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructionTA = new JTextArea();
        dimensionLB = new JLabel();
        statusLB = new JLabel();
        dimensionLBValue = new JLabel();
        startButton = new JButton();
        forceLB = new JLabel();
        forceValueLB = new JLabel();
        probeImage = new JLabel();
        
        setLayout(new BorderLayout());
        
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N
        jPanel1.setPreferredSize(new Dimension(1280, 539));
        jPanel1.setLayout(new GridBagLayout());
        
        expansionTitleLB.setFont(new Font("Tahoma", 0, 42)); // NOI18N
        expansionTitleLB.setHorizontalAlignment(SwingConstants.CENTER);
        expansionTitleLB.setText("Hemispherical Probe");
        // The title sits in row 1 and spans six columns, above everything else.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 6;
        jPanel1.add(expansionTitleLB, gridBagConstraints);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        instructionTA.setText("Press START button to start probe calibration with hemispherical probe.");
        instructionTA.setAutoscrolls(false);
        instructionTA.setMaximumSize(new Dimension(200, 100));
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(30, 30, 30, 30);
        jPanel1.add(jScrollPane1, gridBagConstraints);
        
        dimensionLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        dimensionLB.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLB.setText("Dimension Change:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(dimensionLB, gridBagConstraints);

        statusLB.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        statusLB.setHorizontalAlignment(SwingConstants.CENTER);
        statusLB.setText("Idle");
        statusLB.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        // The status label and the probe image both use column 2, row 2, spanning three columns.
        // PAGE_END puts the status at the bottom of that cell and PAGE_START puts the image at the
        // top.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new Insets(30, 0, 20, 0);
        jPanel1.add(statusLB, gridBagConstraints);
        
        dimensionLBValue.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLBValue.setText("0.000 \u03BCm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 5);
        jPanel1.add(dimensionLBValue, gridBagConstraints);

        startButton.setFont(new Font("Dialog", 0, 36)); // NOI18N
        startButton.setIcon(new ImageIcon(getClass().getResource("/resources/green_button.png"))); // NOI18N
        
        // The button caption comes from the Start key of this bundle; a missing bundle or key
        // throws MissingResourceException while the page is being built.
        ResourceBundle bundle = ResourceBundle.getBundle("resources/MercuryStringResourceEx");
        startButton.setText(bundle.getString("Start"));
        
        startButton.setBorder(null);
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/green_button_dis.png"))); // NOI18N
        startButton.setHorizontalTextPosition(SwingConstants.CENTER);
        startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/green_button_pressed.png"))); // NOI18N
        // The listener only forwards to startButtonActionPerformed, which keeps the start logic
        // outside the layout code.
        startButton.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
            {
                startButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(0, 20, 20, 20);
        jPanel1.add(startButton, gridBagConstraints);

        forceLB.setFont(new Font("Tahoma", 0, 24)); // NOI18N
        forceLB.setHorizontalAlignment(SwingConstants.LEFT);
        forceLB.setText("Force:");
        gridBagConstraints = new GridBagConstraints();
        // Force and dimension-change captions share column 2, row 3, with NORTHEAST and WEST
        // anchors stacking them inside the cell. Their value labels do the same in column 3.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(10, 15, 0, 0);
        jPanel1.add(forceLB, gridBagConstraints);

        forceValueLB.setFont(new Font("Tahoma", 1, 24)); // NOI18N
        forceValueLB.setHorizontalAlignment(SwingConstants.LEFT);
        forceValueLB.setText("0.000 N");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 5, 5, 5);
        jPanel1.add(forceValueLB, gridBagConstraints);

        probeImage.setIcon(new ImageIcon(getClass().getResource("/resources/hemisphericalModified.png"))); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new Insets(30, 30, 0, 30);
        jPanel1.add(probeImage, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
        
    }
    
    /**
     * Looks up the probe calibration page by its role and casts it. A missing page or one of
     * another type fails here. Probe is set to 4 before calibProbe runs so the shared page
     * calibrates the hemispherical probe.
     */
    private void startButtonActionPerformed(ActionEvent evt) 
    {
    	BelbeTecProbeCalibrationPage pageInMemory = (BelbeTecProbeCalibrationPage) getApp().find(MercuryPageRoleEnum.ProbeCalibrationPage);
    	pageInMemory.probe = 4;
    	pageInMemory.calibProbe();

    }
	
	/**
	 * Every widget field is assigned in initComponents and then read by update and updateButtons.
	 */
	private JLabel dimensionLB;
    private JLabel dimensionLBValue;
    private JLabel expansionTitleLB;
    private JLabel forceLB;
    private JLabel forceValueLB;
    private JTextArea instructionTA;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JLabel probeImage;
    private JButton startButton;
    private JLabel statusLB;
}
