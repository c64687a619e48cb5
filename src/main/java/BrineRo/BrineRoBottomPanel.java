/*
 * Draws the fixed 1280 by 170 bottom bar of the touchscreen and keeps its buttons in step with the
 * instrument: start and stop call the instrument's procedure methods, the furnace button toggles
 * the autosampler furnace under a busy indicator, and the rest drive app navigation. The
 * constructor registers the panel as the app delegate, so the app reports page changes through
 * currentPage, which shows or hides the help button and swaps the back icon. It also observes the
 * cortex, the instrument and every node, and most of their notifications lead to updateButtons,
 * which reads the procedure status on the event dispatch thread. Transducer notifications instead
 * report the tare result in an alert and then unregister this panel.
 */
package BrineRo;

import AlvaBex.ITGACortex;
import AlvaBex.AlvaBexTransducer;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAppDelegate;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.IMercuryPage;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeStatusPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;
import FendaDex.MercuryTareStateEnum;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Implements Observer for the instrument, cortex and transducer callbacks handled in update, and
 * IMercuryAppDelegate for the page notifications the app sends once setDelegate has been called.
 */
public class BrineRoBottomPanel extends JPanel implements Observer, IMercuryAppDelegate
{
    /**
     * App supplied to the constructor; navigation and alerts go through it, and updateButtons and
     * update re-read instrument() from it on each call rather than using _instrument.
     */
    IMercuryApp _app;
    /**
     * The instrument's cortex cast to ISACortex; construction throws ClassCastException if the
     * cortex is of another type.
     */
    ISACortex _saCortex;
    /**
     * The instrument's autosampler cast to ISAAutosampler, used only by the furnace button.
     */
    ISAAutosampler _saAutosampler;

    IMercuryInstrument _instrument;
    
    public BrineRoBottomPanel(IMercuryApp app)
    { 
        // Must run first: it creates every button and label that the rest of the constructor
        // touches, and they are null until then.
        initComponents();
        
        _app = app;
        // From here on the app may call currentPage on this panel.
        _app.setDelegate(this);

        _instrument = _app.instrument();
        _saCortex = (ISACortex)_instrument.cortex();
        _saCortex.addObserver(this);
        _saAutosampler = (ISAAutosampler)_instrument.autoSampler();
        // Start stays disabled and help hidden until status and page notifications say otherwise;
        // the updateButtons call below may enable start once it runs on the event thread.
        _startButton.setEnabled(false);
        _stopButton.setEnabled(true);
        _helpButton.setVisible(false);

        // Instrument events arrive with a MercuryEventType argument and are handled in update.
        _app.instrument().addObserver(this);

        updateButtons();

        _versionLabel.setText(_instrument.cortex().touchscreenVersion().toString());
        for (IMercuryNode n : _instrument.nodes()) {
            MercuryNode node = (MercuryNode)n;
            // Each node gets its own anonymous observer, and only nodes that are autosamplers
            // affect the buttons. Going offline disables open and utilities at once on the
            // notifying thread; coming back online re-derives the open button from the procedure
            // status through updateButtons.
            node.addObserver(new Observer() {
                public void update(Observable o, Object arg) {
                    IMercuryNode n = (IMercuryNode) o;
                    if (n instanceof IMercuryAutosampler) {
                        if (!n.isOnline()) {
                            _openButton.setEnabled(false);
                            _utilitiesButton.setEnabled(false);
                        }else{
                            updateButtons();
                        }
                    }
                }});
        }
    }

    @Override
    protected void paintComponent(Graphics g)  
	 {  
         // The image is drawn after super.paintComponent so it covers the cleared background,
         // placed at the panel's top-left corner at its natural size.
         Image image = new ImageIcon(getClass().getResource("/resources/bottom_bar.png")).getImage();  
	     super.paintComponent(g);  
	      
	     g.drawImage(image, 0, 0, this);            
     }  

    private void initComponents() {

        _nodeStatusPanel = new JPanel();
        _versionLabel = new JLabel();
        _layeredPane = new JLayeredPane();
        _startButton = new JButton();
        _stopButton = new JButton();
        _openButton = new JButton();
        _tareButton = new JButton();
        _utilitiesButton = new JButton();
        _backButton = new JButton();
        _homeButton = new JButton();
        _helpButton = new JButton();

        // Minimum, preferred and maximum are all 1280 by 170, so the containing layout cannot
        // resize the bar.
        setMaximumSize(new Dimension(1280, 170));
        setMinimumSize(new Dimension(1280, 170));
        setPreferredSize(new Dimension(1280, 170));
        setLayout(new AbsoluteLayout());

        _nodeStatusPanel.setOpaque(false);
        // Clicking the status area opens a new node status page.
        _nodeStatusPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                _nodeStatusPanelMouseClicked(evt);
            }
        });

        _versionLabel.setFont(new Font("Tahoma", 0, 14));
        _versionLabel.setForeground(new Color(255, 255, 255));
        _versionLabel.setText("0.0.0.0");

        GroupLayout _nodeStatusPanelLayout = new GroupLayout(_nodeStatusPanel);
        _nodeStatusPanel.setLayout(_nodeStatusPanelLayout);
        _nodeStatusPanelLayout.setHorizontalGroup(
            _nodeStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_nodeStatusPanelLayout.createSequentialGroup()
                .addComponent(_versionLabel, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18))
        );
        _nodeStatusPanelLayout.setVerticalGroup(
            _nodeStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(_nodeStatusPanelLayout.createSequentialGroup()
                .addComponent(_versionLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The status area sits in the bottom-left corner, 137 pixels down, 110 by 30.
        add(_nodeStatusPanel, new AbsoluteConstraints(0, 137, 110, 30));

        _layeredPane.setLayout(new AbsoluteLayout());

        _startButton.setIcon(new ImageIcon(getClass().getResource("/resources/start.png")));
        _startButton.setBorder(null);
        _startButton.setBorderPainted(false);
        _startButton.setContentAreaFilled(false);
        _startButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/start_dis.png")));
        _startButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/start_pressed.png")));
        _startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _startButtonActionPerformed(evt);
            }
        });
        // Button positions are relative to the layered pane, which is placed at x 98, so the start
        // button lands at 98 + 20 = 118 in panel coordinates; width and height of -1 keep each
        // button at its preferred size.
        _layeredPane.add(_startButton, new AbsoluteConstraints(20, 0, -1, -1));

        _stopButton.setIcon(new ImageIcon(getClass().getResource("/resources/stop.png")));
        _stopButton.setBorder(null);
        _stopButton.setBorderPainted(false);
        _stopButton.setContentAreaFilled(false);
        _stopButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/stop_dis.png")));
        _stopButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/stop_pressed.png")));
        _stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _stopButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_stopButton, new AbsoluteConstraints(150, 0, -1, -1));

        _openButton.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-furnace.png")));
        _openButton.setBorder(null);
        _openButton.setBorderPainted(false);
        _openButton.setContentAreaFilled(false);
        _openButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/TGA-furnace-disabled.png")));
        _openButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/TGA-furnace-pressed.png")));
        _openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _openButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_openButton, new AbsoluteConstraints(340, 0, -1, -1));

        _tareButton.setIcon(new ImageIcon(getClass().getResource("/resources/tare.png")));
        _tareButton.setBorderPainted(false);
        _tareButton.setContentAreaFilled(false);
        _tareButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/tare_dis.png")));
        _tareButton.setMaximumSize(new Dimension(131, 131));
        _tareButton.setMinimumSize(new Dimension(131, 131));
        _tareButton.setPreferredSize(new Dimension(131, 131));
        _tareButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/tare_pressed.png")));
        _tareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _tareButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_tareButton, new AbsoluteConstraints(470, 0, -1, -1));

        _utilitiesButton.setIcon(new ImageIcon(getClass().getResource("/resources/TGA-lower-load.png")));
        _utilitiesButton.setBorder(null);
        _utilitiesButton.setBorderPainted(false);
        _utilitiesButton.setContentAreaFilled(false);
        _utilitiesButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/TGA-lower-load-pressed-dis.png")));
        _utilitiesButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/TGA-lower-load-pressed.png")));
        _utilitiesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _utilitiesButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_utilitiesButton, new AbsoluteConstraints(600, 0, -1, -1));

        _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png")));
        _backButton.setBorder(null);
        _backButton.setBorderPainted(false);
        _backButton.setContentAreaFilled(false);
        _backButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/back_dis.png")));
        _backButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/back_pressed.png")));
        _backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _backButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_backButton, new AbsoluteConstraints(790, 0, -1, -1));

        _homeButton.setIcon(new ImageIcon(getClass().getResource("/resources/home.png")));
        _homeButton.setBorder(null);
        _homeButton.setBorderPainted(false);
        _homeButton.setContentAreaFilled(false);
        _homeButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/home-dis.png")));
        _homeButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/home_pressed.png")));
        _homeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _homeButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_homeButton, new AbsoluteConstraints(920, 0, -1, -1));

        _helpButton.setIcon(new ImageIcon(getClass().getResource("/resources/peel-up-help-button.png")));
        _helpButton.setBorderPainted(false);
        _helpButton.setContentAreaFilled(false);
        _helpButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _helpButton.setMaximumSize(new Dimension(70, 70));
        _helpButton.setMinimumSize(new Dimension(70, 70));
        _helpButton.setPreferredSize(new Dimension(70, 70));
        _helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _helpButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_helpButton, new AbsoluteConstraints(1110, 100, -1, -1));
        // POPUP_LAYER puts the help button above the buttons on the default layer, so it paints
        // over them where they overlap.
        _layeredPane.setLayer(_helpButton, JLayeredPane.POPUP_LAYER.intValue());

        // Starting at x 98 and 1180 wide, the pane ends at 1278, inside the 1280 bar.
        add(_layeredPane, new AbsoluteConstraints(98, 0, 1180, 169));
    }

    private void _startButtonActionPerformed(ActionEvent evt) {
        _app.instrument().startProcedure();
    }

    private void _stopButtonActionPerformed(ActionEvent evt) {       
        _app.instrument().stopProcedure();
    }

    private void _openButtonActionPerformed(ActionEvent evt) {
        // The callback hides the busy indicator when the autosampler reports the toggle finished,
        // and its Boolean is ignored. Busy is shown right after the request is sent, and each
        // showBusy call gets its own stop-motion delegate built on the app.
        _saAutosampler.toggleFurnacePosition(new IMercuryAction<Boolean>() {
            public void action(Boolean b) {
                _app.showBusy(false,new MercuryStopMotionCallbackDelegate(_app));
            }
        });
        _app.showBusy(true,new MercuryStopMotionCallbackDelegate(_app));
    }

    private void _tareButtonActionPerformed(ActionEvent evt) {
        // Taring is done on the page the app picks for the TarePage role.
        _app.next(MercuryPageRoleEnum.TarePage);
    }

    private void _utilitiesButtonActionPerformed(ActionEvent evt) {
    }

    private void _backButtonActionPerformed(ActionEvent evt) {
        _app.back();
    }

    private void _homeButtonActionPerformed(ActionEvent evt) {
       _app.home();
    }

    private void _nodeStatusPanelMouseClicked(MouseEvent evt) {
        // A new status page is built on each click rather than reused.
        _app.next(new MercuryNodeStatusPage(_app));
    }

    private void _helpButtonActionPerformed(ActionEvent evt) {
        // Only reachable while the button is visible, which currentPage allows only for pages
        // whose hasHelp is true.
        _app.currentPage().showHelp();
    }    
    
    private void updateButtons() {
        // Posts the work to the event dispatch thread, because it is called from observer
        // callbacks that may run on other threads; each call queues one more refresh.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Either null level leaves the buttons as they were, for example before any
                // procedure status exists.
                if(_app.instrument().procedureStatus() == null){
                    return;
                }
                if(_app.instrument().procedureStatus().get() == null){
                    return;
                }
                ProcedureStatusData psd = _app.instrument().procedureStatus().get();
                ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
                ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
                // Start is enabled only when the guid differs from new UUID(0, 0) and endStatus is
                // still NOT_RUN: a nonzero guid with NOT_RUN enables it, while the same guid with
                // any other end status disables it.
                if(psd.guid.compareTo(new UUID(0, 0))!= 0){
                    _startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN);
                }
                else{
                    _startButton.setEnabled(false);
                }
                // The furnace button works only while the run state is IDLE and is disabled for
                // any other run state.
                _openButton.setEnabled(runState == ProcedureRunState.IDLE);
            }
        });
    }

    /**
     * Dispatches on the observable's type; the branches are separate ifs rather than else-ifs, so
     * an object matching several types is handled by each matching branch.
     */
    public void update(Observable o, Object arg) {
        if(o instanceof AlvaBexTransducer){
            String notification = (String)arg;
            AlvaBexTransducer transducer = (AlvaBexTransducer)o;
            // Status 1 means an outcome to report: the first pan's state picks the failure or
            // success alert, and any other state keeps the panel registered for later
            // notifications. With any other status the panel unregisters only once the first pan
            // is back to Untared. The pan list must not be empty, since index 0 is read.
            int tareStateStatus = transducer.getTareStateStatus();
            if(tareStateStatus == 1){
                if(transducer.getListOfPans().get(0).getTareState() == MercuryTareStateEnum.TareFailed){
                    _app.alert(_app.getLocalizedStringForKey("Alert!"), _app.getLocalizedStringForKey("Tare failed!"));
                    transducer.deleteObserver(this);
                }
                else if(transducer.getListOfPans().get(0).getTareState()== MercuryTareStateEnum.Tared){
                    _app.alert(_app.getLocalizedStringForKey("Alert!"),_app.getLocalizedStringForKey("Tare succeeded!"));
                    transducer.deleteObserver(this);
                }
            }
            else{
                if(transducer.getListOfPans().get(0).getTareState() == MercuryTareStateEnum.Untared){
                    transducer.deleteObserver(this);
                }
            }
        }
        if (o instanceof IMercuryInstrument) {
            // arg must be a MercuryEventType here, or the cast throws ClassCastException.
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.IsOnlineChanged) {
                updateButtons();
            }
            if (et == MercuryInstrument.MercuryEventType.RealTimeSignals) {
            }
            if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                // A null status or a null run state skips both the log line and the refresh.
                if(_app.instrument().procedureStatus().get() != null){
                    ProcedureRunState runState = _app.instrument().procedureStatus()
                    .get().runState;
                    if (runState != null){
                        System.out.println("ProcedureStatusChanged: " + runState.toString());
                        updateButtons();
                    }
                } 
            }
        }                
        if (o instanceof ITGACortex) {
            // Cortex notifications carry a String argument; every HEARTBEAT queues a refresh, so
            // the buttons are re-derived on each heartbeat even without status events.
            String s = (String) arg;
            if (s.equals("HEARTBEAT")) {
                updateButtons();
            }
        }
    }

    public void checkAutosamplerError(String caption, String errorMessage){
        _app.instrument().autoSampler();
    }

    public void setEnableFunction(String function, Boolean enable){
    }

    /**
     * Called through the delegate on each page change: help visibility follows hasHelp, and pages
     * with a continue button show the forward icon on the back button, whose action still calls
     * _app.back().
     */
    public void currentPage(IMercuryPage page) {     
        if(page.hasHelp()){
            _helpButton.setVisible(true);
        }
        else{
            _helpButton.setVisible(false);
        }
        if(page.showContinueButton()){
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/forward.png")));
        }
        else{
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png")));
        }
    }

    /**
     * Components created in initComponents, which the constructor calls before anything else reads
     * them.
     */
    private JButton _backButton;
    private JButton _helpButton;
    private JButton _homeButton;
    private JLayeredPane _layeredPane;
    private JPanel _nodeStatusPanel;
    private JButton _openButton;
    private JButton _startButton;
    private JButton _stopButton;
    private JButton _tareButton;
    private JButton _utilitiesButton;
    private JLabel _versionLabel;

}
