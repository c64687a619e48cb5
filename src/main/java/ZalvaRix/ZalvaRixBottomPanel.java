/*
 * Builds the fixed-size bottom control bar of the instrument touchscreen: Start, Stop, furnace
 * Open/Close, Tare, Load/Unload, Back, Home and Help buttons over a painted background, plus a
 * clickable status strip showing the touchscreen version. The panel registers as the app's
 * delegate, so page changes reach currentPage, and as an observer of the instrument, so
 * procedure-status events re-run updateButtons on the Swing event thread. Each instrument node
 * also gets its own observer that recolours that node's heartbeat label and re-enables Load/Unload
 * or Open when an autosampler or PCU node changes. Clicks on the buttons are forwarded to the app
 * or instrument for navigation, procedure control and furnace motion.
 */
package ZalvaRix;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryAppDelegate;
import FendaDex.IMercuryAutosampler;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.IMercuryPage;
import FendaDex.IMercuryPcu;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNode;
import FendaDex.MercuryNodeStatusPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryStopMotionCallbackDelegate;

import com.tainstruments.mercury.common_messages.ProcedureEndStatus;
import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ZalvaRixBottomPanel extends javax.swing.JPanel implements Observer, IMercuryAppDelegate
{
    /**
     * Application facade used for navigation, busy overlays and reaching the instrument; set once
     * in the constructor.
     */
    IMercuryApp _app;
    /**
     * Instrument captured from the app at construction; the constructor reads version and nodes
     * from it, while the handlers later call _app.instrument() again.
     */
    IMercuryInstrument _instrument;
    /**
     * Maps a node to the label that shows its heartbeat colour; a node without an entry is skipped
     * by both the initial colouring and its observer, so only mapped nodes are ever recoloured.
     */
    HashMap<IMercuryNode, JLabel> _heartbeatStatusAssociation;
    
    /**
     * Order matters here: components must exist before their enabled states are set, and the
     * delegate and observer hookups make this panel receive page and procedure events from then
     * on.
     */
    public ZalvaRixBottomPanel(IMercuryApp app)
    {
        // Creates every button and label; the lines below would throw NullPointerException if this
        // ran later.
        initComponents();
        _app = app;
        // After this call the app reports page changes through currentPage, which toggles Help and
        // swaps the Back icon.
        _app.setDelegate(this);
        _instrument = _app.instrument();
        _heartbeatStatusAssociation = new HashMap<IMercuryNode, JLabel>();
        // Start stays disabled until updateButtons finds a selected, not-yet-run procedure; Stop
        // is enabled here and nothing below ever disables it.
        _startButton.setEnabled(false);
        _stopButton.setEnabled(true);
        // Hidden until a page reports that it has help.
        _helpButton.setVisible(false);
        
        // Instrument notifications arrive in update, which reacts only to ProcedureStatusChanged.
        _app.instrument().addObserver(this);
        
        // Computes the first real button states from whatever procedure status is already known;
        // the work is queued on the event thread, so it runs after this constructor returns.
        updateButtons();
        
        _versionLabel.setText(_instrument.cortex().touchscreenVersion().toString());
        // For each node, the label colour is seeded once from the current heartbeat, then an
        // observer keeps it current; the colour rule is offline red, online with active errors
        // yellow, online without errors green.
        for(IMercuryNode n: _instrument.nodes())
        {
            // Every node must be a MercuryNode, since addObserver is reached through this cast;
            // any other implementation throws ClassCastException.
            MercuryNode node = (MercuryNode)n;
            if(_heartbeatStatusAssociation.containsKey(n))
            {
                JLabel l = _heartbeatStatusAssociation.get(n);
                if(node.heartbeat().isOnline())
                {
                    if(node.heartbeat().hasActiveErrors())
                    {
                        l.setBackground(Color.YELLOW);
                    }
                    else
                    {
                        l.setBackground(Color.GREEN);
                    }
                }
                else
                {
                    l.setBackground(Color.RED);
                }
            }
            // A separate anonymous observer per node; the node that notifies arrives as o, so one
            // body serves all nodes.
            node.addObserver(new Observer()
            {

                @Override
                public void update(Observable o, Object arg)
                {
                    // Same colour rule as the seeding above, now applied on every node
                    // notification.
                    IMercuryNode n = (IMercuryNode)o;
                    if(_heartbeatStatusAssociation.containsKey(n))
                    {
                        JLabel l = _heartbeatStatusAssociation.get(n);
                        
                        if(n.heartbeat().isOnline())
                        {
                            if(n.heartbeat().hasActiveErrors())
                            {
                                l.setBackground(Color.YELLOW);
                            }
                            else
                            {
                                l.setBackground(Color.GREEN);
                            }
                        }
                        else
                        {
                            l.setBackground(Color.RED);
                        }
                    }
                    
                    // Here Load/Unload follows the autosampler's online state, and is enabled only
                    // while the run state is IDLE or no procedure status is known yet.
                    if(n instanceof IMercuryAutosampler)
                    {
                        // Two levels can be missing: the status holder itself or its current
                        // value; both collapse to psd == null.
                        ProcedureStatusData psd = _app.instrument().procedureStatus() == null ? null : _app.instrument().procedureStatus().get();
                        // Unlike updateButtons, which returns early with no status, a null status
                        // here still lets the button enable. Example: the autosampler comes online
                        // before any status arrives, so psd is null and the button is enabled;
                        // with runState RUNNING it stays disabled.
                        _loadunloadButton.setEnabled(n.isOnline() && (psd == null || psd.runState == ProcedureRunState.IDLE));
                    }
                    
                    if(n instanceof IMercuryPcu)
                    {
                        // Open/Close follows the PCU's online state alone, with no run-state
                        // condition.
                        _openButton.setEnabled(n.isOnline());
                    }
                }
            });
        }
    }

    /**
     * The background image is loaded on every repaint and drawn at the origin after the superclass
     * paints, so it covers the default background rather than being covered by it.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Image image = new ImageIcon(getClass().getResource("/resources/bottom_bar.png")).getImage();
        
        super.paintComponent(g);
        g.drawImage(image,0,0,this);
    }
    
    
    /**
     * Lays out the bar with absolute positions inside a fixed 1280 by 170 area; the buttons sit in
     * a layered pane offset 98 pixels from the left edge.
     */
    private void initComponents() {

        _nodeStatusPanel = new javax.swing.JPanel();
        _versionLabel = new javax.swing.JLabel();
        _layeredPane = new javax.swing.JLayeredPane();
        _startButton = new javax.swing.JButton();
        _stopButton = new javax.swing.JButton();
        _openButton = new javax.swing.JButton();
        _tareButton = new javax.swing.JButton();
        _loadunloadButton = new javax.swing.JButton();
        _backButton = new javax.swing.JButton();
        _homeButton = new javax.swing.JButton();
        _helpButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(1280, 170));
        setMinimumSize(new java.awt.Dimension(1280, 170));
        setPreferredSize(new java.awt.Dimension(1280, 170));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Transparent so the painted background shows behind the version label.
        _nodeStatusPanel.setOpaque(false);
        // A click anywhere on the status strip opens the node status page.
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
            .addComponent(_versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        _nodeStatusPanelLayout.setVerticalGroup(
            _nodeStatusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(_nodeStatusPanelLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(_versionLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Anchored at y 130 with height 40, at the bottom left of the 170-pixel bar.
        add(_nodeStatusPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 130, -1, 40));

        _layeredPane.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Each image button draws only its icons, using disabled and pressed variants, with no
        // border or filled content area.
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
        // Buttons sit in a row at x 0, 130, 350, 480, 610, 820 and 950 within the layered pane.
        _layeredPane.add(_startButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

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
        _layeredPane.add(_stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 0, -1, -1));

        _openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/open_close.png"))); // NOI18N
        _openButton.setBorder(null);
        _openButton.setBorderPainted(false);
        _openButton.setContentAreaFilled(false);
        _openButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/open_close_dis.png"))); // NOI18N
        _openButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/open_close_pressed.png"))); // NOI18N
        _openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _openButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_openButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 0, -1, -1));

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
        _layeredPane.add(_tareButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 0, -1, -1));

        _loadunloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDT-loadunload.png"))); // NOI18N
        _loadunloadButton.setBorder(null);
        _loadunloadButton.setBorderPainted(false);
        _loadunloadButton.setContentAreaFilled(false);
        _loadunloadButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDT-loadunload-disabled.png"))); // NOI18N
        _loadunloadButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/SDT-loadunload-pressed.png"))); // NOI18N
        _loadunloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _loadunloadButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_loadunloadButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 0, -1, -1));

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
        _layeredPane.add(_backButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(820, 0, -1, -1));

        _homeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/home.png"))); // NOI18N
        _homeButton.setBorderPainted(false);
        _homeButton.setContentAreaFilled(false);
        _homeButton.setMaximumSize(new java.awt.Dimension(131, 131));
        _homeButton.setMinimumSize(new java.awt.Dimension(131, 131));
        _homeButton.setPreferredSize(new java.awt.Dimension(131, 131));
        _homeButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/home_pressed.png"))); // NOI18N
        _homeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _homeButtonActionPerformed(evt);
            }
        });
        _layeredPane.add(_homeButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(950, 0, -1, -1));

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
        // Placing Help on POPUP_LAYER draws it above the default-layer buttons wherever they
        // overlap.
        _layeredPane.setLayer(_helpButton, javax.swing.JLayeredPane.POPUP_LAYER);
        // Sits at the pane's lower right (x 1110, y 100), 70 pixels square.
        _layeredPane.add(_helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(1110, 100, -1, -1));

        // The layered pane spans from x 98 to the bar's right side, 1180 by 169.
        add(_layeredPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(98, 0, 1180, 169));
    }                                
    private void _startButtonActionPerformed(java.awt.event.ActionEvent evt)                                             
    {                                                 
        _app.instrument().startProcedure();
    }                                            

    private void _stopButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        _app.instrument().stopProcedure();
    }                                           

    private void _openButtonActionPerformed(java.awt.event.ActionEvent evt)
    {                                                
        // The callback runs when the furnace toggle finishes and hides the busy overlay, whose
        // stop-motion delegate is tied to the app.
        _app.instrument().pcu().toggleFurnacePosition(new IMercuryAction<Boolean>()
        {
            @Override
            public void action(Boolean b)
            {
                _app.showBusy(false, new MercuryStopMotionCallbackDelegate(_app));
            }
        });
        
        // The busy overlay goes up right after the toggle is requested and stays until the
        // callback above clears it.
        _app.showBusy(true, new MercuryStopMotionCallbackDelegate(_app));
    }                                               

    private void _tareButtonActionPerformed(java.awt.event.ActionEvent evt)                                            
    {                                                
        // Both Tare and Load/Unload push a page onto the app's navigation by role.
        _app.next(MercuryPageRoleEnum.TarePage);
    }                                           

    private void _loadunloadButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        _app.next(MercuryPageRoleEnum.AutosamplerUtilitiesPage);
    }                                                 

    private void _backButtonActionPerformed(java.awt.event.ActionEvent evt)                                            
    {                                                
        // This still calls back() even when currentPage has given the button the forward icon; how
        // back() treats a continue page is up to the app.
        _app.back();
    }                                           

    private void _homeButtonActionPerformed(java.awt.event.ActionEvent evt)
    {                                               
        _app.home();
    }                                              

    private void _nodeStatusPanelMouseClicked(java.awt.event.MouseEvent evt)                                              
    {                                                
        // A fresh status page instance is created on each click.
        _app.next(new MercuryNodeStatusPage(_app));
    }

    private void _helpButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // Help is visible only when the current page reported hasHelp, so the page handles its own
        // help display.
        _app.currentPage().showHelp();
    }                 
    
    /**
     * Recomputes Start, Load/Unload and Open from the procedure status and node online states; it
     * is posted to the event thread because status events can come from other threads.
     */
    private void updateButtons()
    {
        EventQueue.invokeLater(new java.lang.Runnable() 
        {
            @Override
            public void run()
            {
                // With no status holder or no status value, the method returns and every button
                // keeps its previous state.
                if(_app.instrument().procedureStatus() == null)return;
                if(_app.instrument().procedureStatus().get() == null)return;
                
                ProcedureStatusData psd = _app.instrument().procedureStatus().get();
                ProcedureEndStatus endStatus = _app.instrument().procedureStatus().get().endStatus;
                ProcedureRunState runState = _app.instrument().procedureStatus().get().runState;
                // Start needs both a selected procedure and an end status of NOT_RUN. Example: a
                // procedure is loaded and not yet run, so Start is enabled; once it ends with any
                // other end status, Start is disabled again.
                if(psd.guid.compareTo(new UUID(0, 0)) == 0) //no procedure selected
                {
                    _startButton.setEnabled(false);
                }
                else
                {
                    _startButton.setEnabled(endStatus == ProcedureEndStatus.NOT_RUN);
                }
                // Load/Unload is first set from the run state alone.
                if(runState == ProcedureRunState.IDLE)
                {
                    _loadunloadButton.setEnabled(true);
                }
                else
                {
                    _loadunloadButton.setEnabled(false);
                }
                
                // This check comes after the run-state choice, so an offline autosampler disables
                // Load/Unload even when the run state is IDLE.
                if(!_app.instrument().autoSampler().isOnline())
                {
                    _loadunloadButton.setEnabled(false);
                }
                
                // Open/Close mirrors the PCU's online state, as in the node observer.
                _openButton.setEnabled(_app.instrument().pcu().isOnline());
            }
        });
    }

    @Override
    public void update(Observable o, Object arg)
    {
        // Only instrument notifications are handled, and their argument is cast to the
        // instrument's event type.
        if(o instanceof IMercuryInstrument)
        {
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;
            if(et == MercuryInstrument.MercuryEventType.RealTimeSignals)
            {
            }
            // Only a procedure status change triggers a button refresh.
            if(et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged)
            {
                updateButtons();
            }
        }
    }
    
    @Override
    public void currentPage(IMercuryPage page)
    {
        // Help visibility is reset on every page change, so it never carries over from the
        // previous page.
        if(page.hasHelp())
        {
            _helpButton.setVisible(true);
        }
        else
        {
            _helpButton.setVisible(false);
        }
        
        // Pages that show a continue button reuse Back with a forward icon, and every other page
        // gets the back icon restored.
        if(page.showContinueButton())
        {
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/forward.png")));
        }
        else
        {
            _backButton.setIcon(new ImageIcon(getClass().getResource("/resources/back.png")));
        }
    }

                 
    /**
     * Components created in initComponents and positioned there, with enabled and visible states
     * driven by the constructor, updateButtons, the node observers and currentPage.
     */
    private javax.swing.JButton _backButton;
    private javax.swing.JButton _helpButton;
    private javax.swing.JButton _homeButton;
    private javax.swing.JLayeredPane _layeredPane;
    private javax.swing.JButton _loadunloadButton;
    private javax.swing.JPanel _nodeStatusPanel;
    private javax.swing.JButton _openButton;
    private javax.swing.JButton _startButton;
    private javax.swing.JButton _stopButton;
    private javax.swing.JButton _tareButton;
    private javax.swing.JLabel _versionLabel;
    // End of variables declaration                   

    @Override
    public void setEnableFunction(String function, Boolean enable)
    {
        //do nothing
    }
}
