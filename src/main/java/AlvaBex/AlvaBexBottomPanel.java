/*
 * Builds the fixed-size bottom button bar of the TGA touchscreen and turns its buttons into
 * instrument commands: start and stop a procedure, toggle the furnace, tare, load or unload a pan,
 * and back, home and help navigation. The constructor registers the panel as the app delegate and
 * as an observer of the cortex, the instrument and every node. update() routes their notifications
 * into updateButtons(), which recomputes which buttons are enabled on the event thread from
 * procedure status, heartbeat progress mode, loader type and PCU online state. Motion commands
 * show a busy overlay that their completion callback hides, and an auto-loader tare observes the
 * transducer only until the tare ends.
 */
package AlvaBex;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAppDelegate;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.IMercuryPage;
import FendaDex.MercuryAlert;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeStatusPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.MercuryTareStateEnum;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.ImageIcon;

///////////////////////////////////////////////////////////////////////////
//
//Bottom panel in TGA
//
///////////////////////////////////////////////////////////////////////////
public class AlvaBexBottomPanel extends javax.swing.JPanel implements Observer, IMercuryAppDelegate{	
	/**
	 * Application handle used for navigation, alerts, busy overlays and localized strings; set
	 * once in the constructor.
	 */
	IMercuryApp _app;
	/**
	 * The instrument's cortex cast to ITGACortex; supplies heartbeat progress mode, loader type,
	 * loaded pan ID and last status code, and sends the "HEARTBEAT" notices that drive button
	 * updates.
	 */
	ITGACortex _tgaCortex;
	/**
	 * Instrument returned by _app.instrument() at construction; used for the version label, the
	 * node list and the furnace toggle.
	 */
	IMercuryInstrument _instrument;
	
	/**
	 * initComponents() must run first: the later lines set enablement, visibility and text on
	 * components that stay null until it creates them. The casts expect the cortex to implement
	 * ITGACortex and every node to be a MercuryNode, otherwise a ClassCastException is thrown
	 * here.
	 */
	public AlvaBexBottomPanel(IMercuryApp app) 
	{	
		initComponents();		
		//----------
		_app = app;
		// As delegate, the app reports page changes through currentPage(), which sets help
		// visibility and the back or forward icon.
		_app.setDelegate(this);
		_instrument = _app.instrument();
		_tgaCortex = (ITGACortex)_instrument.cortex();
		_tgaCortex.addObserver(this);
		//----------
		_startButton.setEnabled(false);
		// Start stays disabled until updateButtons() finds a procedure with a nonzero GUID that
		// has not run. Stop is enabled here, and no method in this panel changes it later.
		_stopButton.setEnabled(true);
		//Hide help button
		_helpButton.setVisible(false); 
		
		//Observe instrument
        _app.instrument().addObserver(this);
        // Only queues the recompute; it runs later on the event thread, after any pending events.
        updateButtons();
        //Observe nodes
        _versionLabel.setText(_instrument.cortex().touchscreenVersion().toString());
        // Each node gets its own anonymous observer, but only autosampler nodes act on a notice.
        // Going offline disables Open and Utilities at once on the notifying thread, while coming
        // online runs the full recompute, which may enable them again.
        for (IMercuryNode n : _instrument.nodes())
        {
            MercuryNode node = (MercuryNode)n;
            node.addObserver(new Observer(){
                public void update(Observable observable, Object argument) 
                {
                    IMercuryNode n = (IMercuryNode)observable;
                    
                    if (n instanceof IMercuryAutosampler)
                    {
                        if (!n.isOnline())
                        {
                            _openButton.setEnabled(false);
                            _utilitiesButton.setEnabled(false);
                        }
                        else
                        {
                            updateButtons();
                        }                    
                    }                    
                }                
            });
                        
        }//---------        
		
	}

	/**
	 * super.paintComponent clears the background first, then the bar image is drawn unscaled at
	 * the top-left corner so the buttons paint over it; the image resource is loaded again on
	 * every paint.
	 */
	@Override
    protected void paintComponent(Graphics g){
            Image image = (new ImageIcon(getClass().getResource("/resources/bottom_bar.png"))).getImage();
            super.paintComponent(g); 
            g.drawImage(image, 0, 0, this);        
    }
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//
	//This method is called from within the constructor to initialize the form.
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	//  
	private void initComponents() {

		// All components sit in AbsoluteLayouts at fixed pixel positions. Inside the layered pane
		// the buttons are at x = 20, 150, 340, 470, 600, 790 and 920. The pane itself starts at x
		// = 98, so Start appears at x = 118 on the panel.
		_nodeStatusPanel = new javax.swing.JPanel();
		_versionLabel = new javax.swing.JLabel();
		_layeredPane = new javax.swing.JLayeredPane();
		_startButton = new javax.swing.JButton();
		_stopButton = new javax.swing.JButton();
		_openButton = new javax.swing.JButton();
		_tareButton = new javax.swing.JButton();
		_utilitiesButton = new javax.swing.JButton();
		_backButton = new javax.swing.JButton();
		_homeButton = new javax.swing.JButton();
		_helpButton = new javax.swing.JButton();

		// Maximum, minimum and preferred sizes are all 1280x170, so a parent layout cannot stretch
		// or shrink the bar.
		setMaximumSize(new java.awt.Dimension(1280, 170));
		setMinimumSize(new java.awt.Dimension(1280, 170));
		setPreferredSize(new java.awt.Dimension(1280, 170));
		// AbsoluteLayout comes from the NetBeans awtextra library, which must be on the classpath
		// at runtime.
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Transparent so the bar image shows through; a click anywhere on it opens the node status
		// page.
		_nodeStatusPanel.setOpaque(false);
		_nodeStatusPanel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				_nodeStatusPanelMouseClicked(evt);
			}
		});

		_versionLabel.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
		_versionLabel.setForeground(new java.awt.Color(255, 255, 255));
		_versionLabel.setText("0.0.0.0");

		javax.swing.GroupLayout _nodeStatusPanelLayout = new javax.swing.GroupLayout(_nodeStatusPanel);
		_nodeStatusPanel.setLayout(_nodeStatusPanelLayout);
		_nodeStatusPanelLayout.setHorizontalGroup(
			_nodeStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(_nodeStatusPanelLayout.createSequentialGroup()
				.addComponent(_versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18))
		);
		_nodeStatusPanelLayout.setVerticalGroup(
			_nodeStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(_nodeStatusPanelLayout.createSequentialGroup()
				.addComponent(_versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		// Occupies x 0–110 and y 137–167. The layered pane begins at x = 98, so the two overlap by
		// 12 pixels horizontally.
		add(_nodeStatusPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 137, 110, 30));

		_layeredPane.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Each button has a normal, disabled and pressed image, with border and fill turned off so
		// only the image shows. The disabled image is what users see when updateButtons() turns a
		// button off.
		_startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/start.png"))); // NOI18N
		_startButton.setBorder(null);
		_startButton.setBorderPainted(false);
		_startButton.setContentAreaFilled(false);
		_startButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/start_dis.png"))); // NOI18N
		_startButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/start_pressed.png"))); // NOI18N
		_startButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_startButtonActionPerformed(evt);
			}
		});
		// Width and height of -1 make AbsoluteLayout use the button's preferred size, which here
		// is the icon's size.
		_layeredPane.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 0, -1, -1));

		_stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop.png"))); // NOI18N
		_stopButton.setBorder(null);
		_stopButton.setBorderPainted(false);
		_stopButton.setContentAreaFilled(false);
		_stopButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop_dis.png"))); // NOI18N
		_stopButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop_pressed.png"))); // NOI18N
		_stopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_stopButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, -1, -1));

		_openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-furnace.png"))); // NOI18N
		_openButton.setBorder(null);
		_openButton.setBorderPainted(false);
		_openButton.setContentAreaFilled(false);
		_openButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-furnace-disabled.png"))); // NOI18N
		_openButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-furnace-pressed.png"))); // NOI18N
		_openButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_openButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_openButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 0, -1, -1));

		// Tare and Home fix their size at 131x131, so AbsoluteLayout uses that size rather than
		// the icon's.
		_tareButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare.png"))); // NOI18N
		_tareButton.setBorderPainted(false);
		_tareButton.setContentAreaFilled(false);
		_tareButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_dis.png"))); // NOI18N
		_tareButton.setMaximumSize(new java.awt.Dimension(131, 131));
		_tareButton.setMinimumSize(new java.awt.Dimension(131, 131));
		_tareButton.setPreferredSize(new java.awt.Dimension(131, 131));
		_tareButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/tare_pressed.png"))); // NOI18N
		_tareButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_tareButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_tareButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 0, -1, -1));

		_utilitiesButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-lower-load.png"))); // NOI18N
		_utilitiesButton.setBorder(null);
		_utilitiesButton.setBorderPainted(false);
		_utilitiesButton.setContentAreaFilled(false);
		_utilitiesButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-lower-load-pressed-dis.png"))); // NOI18N
		_utilitiesButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/TGA-lower-load-pressed.png"))); // NOI18N
		_utilitiesButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_utilitiesButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_utilitiesButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 0, -1, -1));

		_backButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/back.png"))); // NOI18N
		_backButton.setBorder(null);
		_backButton.setBorderPainted(false);
		_backButton.setContentAreaFilled(false);
		_backButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/back_dis.png"))); // NOI18N
		_backButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/back_pressed.png"))); // NOI18N
		_backButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_backButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_backButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(790, 0, -1, -1));

		_homeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/home.png"))); // NOI18N
		_homeButton.setBorder(null);
		_homeButton.setBorderPainted(false);
		_homeButton.setContentAreaFilled(false);
		_homeButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/home-dis.png"))); // NOI18N
		_homeButton.setMaximumSize(new java.awt.Dimension(131, 131));
		_homeButton.setMinimumSize(new java.awt.Dimension(131, 131));
		_homeButton.setPreferredSize(new java.awt.Dimension(131, 131));
		_homeButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/home_pressed.png"))); // NOI18N
		_homeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_homeButtonActionPerformed(evt);
			}
		});
		_layeredPane.add(_homeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(920, 0, -1, -1));

		_helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/peel-up-help-button.png"))); // NOI18N
		_helpButton.setBorderPainted(false);
		_helpButton.setContentAreaFilled(false);
		_helpButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		_helpButton.setMaximumSize(new java.awt.Dimension(70, 70));
		_helpButton.setMinimumSize(new java.awt.Dimension(70, 70));
		_helpButton.setPreferredSize(new java.awt.Dimension(70, 70));
		_helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				_helpButtonActionPerformed(evt);
			}
		});
		// POPUP_LAYER draws the help button above the default-layer buttons, in the pane's
		// bottom-right corner at (1110, 100).
		_layeredPane.setLayer(_helpButton, javax.swing.JLayeredPane.POPUP_LAYER.intValue());
		_layeredPane.add(_helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1110, 100, -1, -1));

		// The pane is placed at x = 98 and is 1180x169, so it reaches x = 1278 on the 1280-wide
		// bar.
		add(_layeredPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(98, 0, 1180, 169));
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//
	//Control events
	//
	///////////////////////////////////////////////////////////////////////////////////////////
	//
	private void _startButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
		// Only the button's enablement, set in updateButtons(), gates this call; the handler
		// itself checks nothing.
		_app.instrument().startProcedure();
	}                                            

	private void _stopButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		_app.instrument().stopProcedure();
	}                                           

	/**
	 * The completion action hides the busy overlay whatever Boolean it receives. The overlay is
	 * shown right after the toggle request is issued.
	 */
	private void _openButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		_instrument.pcu().toggleFurnacePosition(new IMercuryAction<Boolean>(){
			public void action(Boolean value)
			{	
				_app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));				
			}			
		});
		
		_app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));		
	}                                           

	private void _tareButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		//With the auto loader tare pan 1, otherwise open the tare page
		AlvaBexTransducer transducer = (AlvaBexTransducer) _app.instrument().transducer(); 
		
		// The transducer cast above runs for both branches. Only the auto loader tares in place,
		// with a one-element list holding pan 1. If SendTareList returns false, nothing else
		// happens: the button stays enabled and no observer is added.
		if (_tgaCortex.getPCULoaderType() == AlvaBexLoaderType.AutoLoader)
		{		
			ArrayList<Integer> tareList = new ArrayList<Integer>();
			tareList.add(1);				
																	
			//Tare button need to disable untill complete tare success or fail
			if (transducer.SendTareList(tareList) == true)
			{
				_tareButton.setEnabled(false);
				
				//Wait for tare succeeded or failed
				transducer.addObserver(this);			
				
				// The observer is added before the tare starts, so no tare notice is missed;
				// update() removes it when the tare ends.
				transducer.TarePanList();
			}		
			
		}
		else //for auto tare
		{
	    	// Every other loader type goes to the tare page instead of taring here.
	    	_app.next(MercuryPageRoleEnum.TarePage);  
		}

	}                                           

	private void _utilitiesButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                 
		// With the auto loader this button loads or unloads pan 1 directly; every other loader
		// type opens the autosampler utilities page.
		if (_tgaCortex.getPCULoaderType() == AlvaBexLoaderType.AutoLoader)
		{
			//Get the current pan being loaded
			AlvaBexCortex cortex = (AlvaBexCortex)_tgaCortex;
			// The ID is read right after the request. A value of -1 marks an unrecognized pan, and
			// no pan is moved in that case.
			cortex.requestLoadedPanId();
			
			int loadedPanId = ((AlvaBexCortex)_tgaCortex).getLoadedPanId();
			if (loadedPanId == -1)
			{							
				_app.alert(MercuryAlert.MercuryAlertType.OK, 
						MercuryAlert.MercuryAlertProperty.ERROR, 
						"Unrecognized Pan Error:", 
						"The currently loaded pan is not recognized.\n\nPlease unload the pan by hand and press the \"Ok\" button when you are done.");
		
				// After the alert the ID is requested again and the handler returns; the user must
				// press the button again to load or unload.
				cortex.requestLoadedPanId();
				return;
			}
			else //valid loaded pan ID
			{		
				//loaded pan ID 0 means no pan is loaded
				final int _panId = _tgaCortex.getLoadedPanId();			
				// ID 0 means no pan is loaded, so doLoad is true and pan 1 is loaded. For example,
				// ID 3 gives doLoad false, so the pan is unloaded.
				final boolean doLoad = _panId == 0;
				
				//load/unload pan 				
				
				_tgaCortex.setPanLoadUnload(doLoad,  
						1,
						new IMercuryAction<Boolean>()
						{
							//The bool value returned is if the pan is sucessully loaded or unloaded
							public void action(Boolean success)
							{																	
								// On success only a log line is written. On failure the doLoad
								// flag captured above picks the load or unload caption and message
								// keys.
								if (success)
								{																	
									System.out.println("Load Pan Done");
									assert(_panId == _tgaCortex.getLoadedPanId()); //loaded pan ID is not correct
								}
								else
								{
									if (doLoad == true)
									{
										System.out.println("Load Pan Failed.");
										
										String message = _app.getLocalizedStringForKey("PanLoadFailedMessageAutoLoader");	
										// checkAutosamplerError may replace this message with the
										// error dictionary's text, and shows no alert when the
										// cortex's last status code is 306.
										checkAutosamplerError(_app.getLocalizedStringForKey("PanLoadFailedCaption"), message);	
						
									}
									else //doLoad == false 
									{
										System.out.println("Unload Pan Failed.");
										
										String message = _app.getLocalizedStringForKey("PanUnloadFailedMessageAutoLoader");	
										checkAutosamplerError(_app.getLocalizedStringForKey("PanUnloadFailedCaption"), message);	
												
									}    	
																	
								}	
								
                                //Get the panID no matter if load was sucessful or unsucessful
								int panId = _tgaCortex.getLoadedPanId();
								System.out.println("panId = _tgaCortex.getLoadedPanId() = " + panId);
                                
								// Runs for success and failure alike, so the overlay shown at the
								// end of the handler is always hidden once the callback arrives.
								_app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
							}	
						});//-----------
		
				// Shown after the load or unload request has been issued; the callback above hides
				// it.
				_app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));  			
			}
		}
		else
		{
			_app.next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
		}
	}                                                

	private void _backButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		_app.back();
	}                                           

	private void _homeButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		_app.home();
	}                                           

	private void _nodeStatusPanelMouseClicked(java.awt.event.MouseEvent evt) {                                              
		// A new node status page is created on every click.
		_app.next(new MercuryNodeStatusPage(_app));
	}                                             

	private void _helpButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
		// The button is visible only when currentPage() saw a page whose hasHelp() is true.
		_app.currentPage().showHelp();		
	}

	
	/**
	 * Recomputes Start, Open, Tare and Utilities; Stop, Back, Home and Help are never touched
	 * here. If the status holder or its value is null, it returns early and leaves every button as
	 * it was.
	 */
	private void updateButtons()
	{
		//update the buttons on the event thread to keep the pages in sync with the cortex status
        EventQueue.invokeLater(new Runnable(){
            public void run() {  
                if ( _app.instrument().procedureStatus() == null ) return;
                if ( _app.instrument().procedureStatus().get() == null ) return;
                
                ProcedureStatusData psd = _app.instrument().procedureStatus().get();
                ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
                ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
                
                // An all-zero GUID means no procedure is set up, so Start is disabled whatever the
                // other state is.
                if ( psd.guid.compareTo(new UUID(0,0)) == 0 )
                {
                    _startButton.setEnabled(false);
                }
                else
                {
                    // Start needs an unrun procedure and the heartbeat's normal-operation flag.
                    // For example, a procedure whose end status is anything other than NOT_RUN
                    // keeps Start off.
                    _startButton.setEnabled(endStatus==ProcedureEndStatus.NOT_RUN);
                    if (!_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation))
                    {
                        _startButton.setEnabled(false);
                    }
                }
                              
               System.out.println("TGA Cortex progressMode: " + _tgaCortex.heartbeat().progressModeRaw() + ":" + runState);                 
                // Open, Tare and Utilities each need an IDLE run state and normal operation; Tare
                // also needs the PCU to be online.
                _openButton.setEnabled(runState == ProcedureRunState.IDLE && _tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                _tareButton.setEnabled(runState == ProcedureRunState.IDLE && _tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation) 
                			&& _app.instrument().pcu().isOnline());
                _utilitiesButton.setEnabled(runState == ProcedureRunState.IDLE && _tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
                // For the AutoSampler loader, a tare or procedure in progress turns Tare or
                // Utilities back on even though the run state is not IDLE. For example, while a
                // procedure runs with kHBProcedureInProgress set, Utilities is on and Tare is off
                // unless kHBTareInProgress is also set.
                if ( _tgaCortex.getPCULoaderType() == AlvaBexLoaderType.AutoSampler )
                {
                	if (_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress))
                	{
                		_tareButton.setEnabled(true);
                	}
                	
                	if (_tgaCortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress))
                	{
                		_utilitiesButton.setEnabled(true);
                	} 
                } 
                
                //Check Pcu online status
                if (!_app.instrument().pcu().isOnline())
                {
                	// This check comes last, so an offline PCU overrides every enable above,
                	// including the AutoSampler overrides.
                	_tareButton.setEnabled(false);
                	_openButton.setEnabled(false);
                	_utilitiesButton.setEnabled(false);
                }
            }
            });
	}
	//////////////////////////////////////////////////////////////////
	//
	// Observer    
	//
	//////////////////////////////////////////////////////////////////    
	//
	public void update(Observable observable, Object argument) 
	{		
		// This branch is reached only while a tare started from the Tare button is pending,
		// because that is the only place this panel observes the transducer. Only its tare notices
		// count: a heartbeat before the first tare state would otherwise end the wait.
		if(observable instanceof AlvaBexTransducer && String.valueOf(argument).startsWith("TareChange"))
		{
			String notification = (String)argument;
			AlvaBexTransducer transducer = (AlvaBexTransducer)observable;
			
			//When tare finished
			int tareStateStatus = transducer.getTareStateStatus();
			
			// The status and pan 0 are read at each tare notice. Status 1 with a TareFailed or
			// Tared pan 0 shows the matching alert and ends the wait; any other pan state keeps
			// waiting.
			if (tareStateStatus == 1)
			{							
				if (transducer.getListOfPans().get(0).getTareState() == MercuryTareStateEnum.TareFailed)
				{
					_app.alert(_app.getLocalizedStringForKey("Alert!"), 
							_app.getLocalizedStringForKey("Tare failed!"));	
					
					//remove observer 
					transducer.deleteObserver(this);			
				}
				else if (transducer.getListOfPans().get(0).getTareState() == MercuryTareStateEnum.Tared)
				{
					_app.alert(_app.getLocalizedStringForKey("Alert!"), 
							_app.getLocalizedStringForKey("Tare succeeded!"));	
					
					//remove observer 
					transducer.deleteObserver(this);				
				}		
			}
			else
			{		
				// For any status other than 1, only an Untared pan 0 ends the wait, with no alert.
				// The Tare button turned off at the start comes back only through updateButtons().
				if (transducer.getListOfPans().get(0).getTareState() == MercuryTareStateEnum.Untared)
				{					
					//remove observer 
					transducer.deleteObserver(this);			
				}
						
			}
			
		}//---

		// The branches are separate ifs, so an observable matching several types is handled by
		// each. Instrument notices are cast to MercuryEventType; online changes always recompute.
		if ( observable instanceof IMercuryInstrument )
		{
			MercuryInstrument.MercuryEventType type = (MercuryInstrument.MercuryEventType)argument;
			if(type == MercuryInstrument.MercuryEventType.IsOnlineChanged)
			{
				updateButtons();
			}

			// Real-time signal notices are received but do nothing.
			if ( type == MercuryInstrument.MercuryEventType.RealTimeSignals )
				;
			if ( type == MercuryInstrument.MercuryEventType.ProcedureStatusChanged )
			{
				// Status changes recompute only when both the status value and its run state are
				// non-null.
				if ( _app.instrument().procedureStatus().get() != null )
				{
					ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
					if ( runState != null )
					{
						System.out.println("ProcedureStatusChanged: " + runState.toString());
						updateButtons();                                    
					}
				}
			}                        
		}//-----------

		// Cortex notices are cast to String; only "HEARTBEAT" recomputes, so the button state
		// follows each heartbeat.
		if(observable instanceof ITGACortex)
		{
			String notification = (String)argument;			
			if(notification.equals("HEARTBEAT"))            
			{       		
				updateButtons();
			}
		}//--------        
		
	}//--------------------
	
	/**
	 * Two different codes are used: the cortex's last status code decides whether to alert at all,
	 * while the autosampler's last status code picks the syslog key. If no key is found, the
	 * caller's message is shown unchanged.
	 */
	public void checkAutosamplerError(String caption, String errorMessage)
	{
		IMercuryAutosampler _autosampler = _app.instrument().autoSampler();
		int returnCode = _tgaCortex.getLastStatusCode();
		
		//306 is not an error, but the cortex will interpret it as an error
		if (returnCode != 306)
		{
			String key = _autosampler.responseStatusCodeToSyslogKey(_autosampler.lastStatusCodeValue().value());
			if(key != null)
			{
				// The key is looked up in the app's error dictionary, and the entry's formatted
				// text replaces the caller's message.
				errorMessage = _app.errorDictionary().get(key).formattedMessage();
			}
	
			_app.alert(MercuryAlert.MercuryAlertType.OK, MercuryAlert.MercuryAlertProperty.ERROR, caption, errorMessage);
		}
		
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	// IMercuryAppDelegate
	//
	/////////////////////////////////////////////////////////////////////////////////////////////
	//
	public void currentPage(IMercuryPage page)
	{
		// Help visibility follows each page change reported to this delegate.
		if(page.hasHelp() == true)
		{
			_helpButton.setVisible(true);
		}
		else
		{
			_helpButton.setVisible(false);
		}

		// Only the icon changes; the button still calls _app.back() whichever image it shows.
		if(page.showContinueButton() == true)
		{
			_backButton.setIcon(new ImageIcon(getClass().getResource("/resources/forward.png")));
		}
		else
		{
			_backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png")));
		}
	}

	/**
	 * Both arguments are ignored, so this delegate call has no effect on the bar.
	 */
	public void setEnableFunction(String function, Boolean enable)
	{
		//nothing for now
	}


	////////////////////////////////////////////////////////////////////////////////////////////
	//
	//Variable declaration                     
	//
	////////////////////////////////////////////////////////////////////////////////////////////
	//
	private javax.swing.JButton _backButton;  
	/**
	 * All of these are created in initComponents(); their enablement afterwards is driven by
	 * updateButtons(), the node observer, the tare handler and currentPage().
	 */
	private javax.swing.JButton _helpButton;
	private javax.swing.JButton _homeButton;
	private javax.swing.JLayeredPane _layeredPane;
	private javax.swing.JPanel _nodeStatusPanel;
	private javax.swing.JButton _openButton;
	private javax.swing.JButton _startButton;
	private javax.swing.JButton _stopButton;
	private javax.swing.JButton _tareButton;
	private javax.swing.JButton _utilitiesButton;
	private javax.swing.JLabel _versionLabel;
	// End of variables declaration    

}
