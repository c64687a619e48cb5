/*
 * Builds the instrument's toolbar. The toolbar has start and stop procedure buttons, a furnace
 * toggle, a tare button, and back and home navigation, with pairs of spacers between the groups.
 * The constructor first scans the instrument's nodes for the TPVMFC and cortex nodes, and the
 * button closures capture them. Each button gets a click action. Start, furnace and tare also get
 * an update action that recomputes their enabled state. It does this from the cortex procedure
 * status or heartbeat progress-mode bits, and from the TPVMFC node's furnace and VCR state.
 */
package QuaviVel;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryButton;
import FendaDex.IMercuryNode;
import FendaDex.MercuryButtonBar;
import FendaDex.MercuryButtonBarButton;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryCortex;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryNodeRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercurySpacerButtonBarButton;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.util.UUID;

import javax.swing.JButton;

public class QuaviVelButtonBar extends MercuryButtonBar {
    //from general button bar
	MercuryButtonBarButton _startButton;    
    MercuryButtonBarButton _stopButton;
    //nano specific 
    MercuryButtonBarButton _furnaceButton;
    MercuryButtonBarButton _tareButton;
    MercuryButtonBarButton _preWeighButton;
    //housekeeping buttons
    MercuryButtonBarButton _backButton;
    MercuryButtonBarButton _homeButton;
    
    /**
     * The node lookup runs once, here, so the closures keep whichever TPVMFC and cortex nodes the
     * instrument lists at construction time.
     */
    public QuaviVelButtonBar(IMercuryApp app) {
    	
        super(app);
        final IMercuryApp fApp = app; // needed for anonymous class
        
        // get nodes from instrument
        QuaviVelTPVMFCNode tpvmfc = null;
        MercuryCortex cortex = null;
        		
        // When several nodes share a role, the last one iterated wins. When none matches, the
        // local stays null. The furnace and tare closures dereference fTpvmfc, so they assume a
        // TPVMFC node was found.
        for (IMercuryNode node : app().instrument().nodes()) {
            if (node.role() == MercuryNodeRoleEnum.TPVMFC) {
            	// The cast requires the TPVMFC node to be a QuaviVelTPVMFCNode, not just any
            	// node with that role.
            	tpvmfc  = (QuaviVelTPVMFCNode) node;
            }
            if (node.role() == MercuryNodeRoleEnum.Cortex) {
            	cortex = (MercuryCortex) node;
            }
        }

        final QuaviVelTPVMFCNode fTpvmfc = tpvmfc; // needed for anonymous class
        app.instrument().cortex();
                
        setLayout(1, 12);
                
        _startButton = new MercuryButtonBarButton();
        _startButton.setIcons("/resources/start.png",
                "/resources/start_pressed.png",
                "/resources/start_dis.png");
        // A click only asks the instrument to start the procedure. Whether a click is possible at
        // all is decided by the update action below.
        _startButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().instrument().startProcedure();
            }
        });
        _startButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
            	// Start is enabled only when all three hold: the procedure UUID differs from new
            	// UUID(0, 0), the end status is NOT_RUN, and the run state is IDLE. For example, a
            	// NOT_RUN procedure that is not IDLE is first enabled by the end-status test and
            	// then switched off by the run-state test.
            	UUID guid = fApp.instrument().cortex().procedureStatus().uuid();
                ProcedureEndStatus endStatus = 
                        fApp.instrument().cortex().procedureStatus().endStatus();
                ProcedureRunState runState = fApp.instrument().cortex().procedureStatus().runState();
                if (guid.compareTo(new UUID(0, 0)) != 0) {
                    _startButton.setEnabled (endStatus == ProcedureEndStatus.NOT_RUN);
                    if (runState != ProcedureRunState.IDLE) {
                       _startButton.setEnabled(false); 
                    }
                } else {
                    _startButton.setEnabled(false);
                }
            }
        });
        _startButton.setNode(cortex);
        addButton(_startButton);
        
        _stopButton = new MercuryButtonBarButton();
        _stopButton.setIcons("/resources/stop.png",
                "/resources/stop_pressed.png",
                "/resources/stop_dis.png");
        // Stop has no update action, so nothing in this class ever disables it.
        _stopButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().instrument().stopProcedure();
            }
        });
        addButton(_stopButton);
        

        // NANO HP specific buttons
        
        // Furnace button     
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
        
        _furnaceButton = new MercuryButtonBarButton();
        _furnaceButton.setIcons("/resources/TGA HP furnace button.png",
                "/resources/TGA HP furnace button pressed.png",
                "/resources/TGA HP furnace button disabled.png");
        _furnaceButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                INanoCortex cortex = (INanoCortex)app().instrument().cortex();              
                // The toggle goes straight to the captured TPVMFC node; the furnace state is not
                // checked here, only in the update action.
                fTpvmfc.toggleFurnace();
            }
        });
        _furnaceButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton me) {
            	// The cast requires the instrument's cortex to implement INanoCortex, as
            	// QuaviVelCortex does.
            	INanoCortex cortex = (INanoCortex)app().instrument().cortex();               
            	// only enabled when neither tare nor procedure is in progress
            	if (!cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress) && !cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBProcedureInProgress)){
            		// Once no tare or procedure is in progress, the button simply follows
            		// isVcrOpen(): enabled while it returns true, disabled otherwise.
            		_furnaceButton.setEnabled (fTpvmfc.isVcrOpen());
            	} else {
            		_furnaceButton.setEnabled (false);
            	}
            	
            }
        });
        _furnaceButton.setNode(cortex);
        addButton(_furnaceButton);
        
        
        // Tare button
        _tareButton = new MercuryButtonBarButton();
        _tareButton.setIcons("/resources/tare.png",
               "/resources/tare_pressed.png",
                "/resources/tare_dis.png");
        _tareButton.setAction(new IMercuryAction<IMercuryButton>() {
			@Override
			public void action(IMercuryButton b) {
					
	    		// send the start tare process command
	    		MercuryGenericAction action = new MercuryGenericAction(app().instrument(), QuaviVelRequestId.StartTareProcess, new MercuryCommandCompletionAdapter()
	    		{
					@Override
					public void receiveNak(int errorCode) 
					{
						super.receiveNak(errorCode);
						System.out.println("start tare process: NAK");
					}

					@Override
					public void receiveAck() 
					{
						super.receiveAck();
						System.out.println("start tare process: ACK");						
					}

	    		});
	            action.send();
			}
        });
        _tareButton.setUpdateAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton me) {
            	
            	// The cast assumes the bar hands its MercuryButtonBarButton instances in as
            	// JButton subclasses.
            	JButton b = (JButton)me;
            	// The starting value comes from the normal-operation heartbeat bit. The checks
            	// below can then only turn it off: tare in progress, furnace moving, or furnace
            	// open or in the middle position. So tare is offered only in normal operation,
            	// with the furnace still and neither open nor in the middle.
            	b.setEnabled(fApp.instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation)); 
            	
            	if (fApp.instrument().cortex().heartbeat().progressMode().isSet(MercuryProgressMode.kHBTareInProgress)){
                    b.setEnabled(false);
                } else if (fTpvmfc.isFurnaceMoving()){
                	b.setEnabled(false);
                } else if (fTpvmfc.isFurnaceOpen() || fTpvmfc.isFurnaceMiddle()){
                	b.setEnabled(false);            		
            	 }
            }
        });
        _tareButton.setNode(cortex);
        addButton(_tareButton);
        //spacers
        addButton(new MercurySpacerButtonBarButton());
        addButton(new MercurySpacerButtonBarButton());
            
//      Back Button
        _backButton = new MercuryButtonBarButton();
        _backButton.setIcons("/resources/back.png",
                "/resources/back_pressed.png",
                "/resources/back_dis.png");
        _backButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().back();
                
            }
        });
        addButton(_backButton);
        
//      Home button
        _homeButton = new MercuryButtonBarButton();
        // Home gets only two icon paths and no update action, unlike the other buttons.
        _homeButton.setIcons("/resources/home.png", "/resources/home_pressed.png");
        _homeButton.setAction(new IMercuryAction<IMercuryButton>() {
            @Override
            public void action(IMercuryButton b) {
                app().home();
            }
        });
        addButton(_homeButton);
          
    }

}
