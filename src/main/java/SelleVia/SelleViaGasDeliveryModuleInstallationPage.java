/*
 * Builds a fixed-size Swing page titled GDM that shows two live flow signals, a cell purge entry
 * panel and a row of node status panels. The constructor lays out the widgets, binds each signal
 * panel to a signal ordinal and each node panel to an instrument node, then registers the page as
 * an observer of the instrument. Procedure status events reach update, which calls
 * tweakToProcedureState to enable or disable cell purge entry, and a value entered in that panel
 * goes to the GDM node's setCellPurge. aboutToRemove undoes the observer registration and disposes
 * the bound panels.
 */
package SelleVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryInstrument;
import FendaDex.MercurySetValuePanel;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;

import com.tainstruments.mercury.common_messages.ProcedureRunState;

import java.util.Observable;

public class SelleViaGasDeliveryModuleInstallationPage extends MercuryBasePage {

    public SelleViaGasDeliveryModuleInstallationPage(IMercuryApp app) {
        super(app);
        // initComponents must run first because it creates every panel that the following lines
        // configure; calling setApp or setNode before it would hit null fields.
        initComponents();
        
        setTitle("GDM");
        
        // Each signal panel gets the app, then the ordinal of the signal it shows, then makeFixed;
        // _basePurge below repeats the same sequence for the base purge flow rate.
        _cellFlow.setApp(getApp());
        _cellFlow.setSignalOrdinal(SelleViaSignalResource.SignalId.IdSampleGasFlowRate.ordinal());
        _cellFlow.makeFixed();
        
        // The entry panel takes its units from the sample gas flow rate signal, the same signal
        // _cellFlow shows, so the entered and the displayed value share units. The numeric
        // arguments are handed to MercurySetValuePanel unchanged.
        _cellPurgeSetValuePanel.setFields("Set Cell Purge", 50.0f, 0.0f, 300.0f, 2, 
                getApp(), 
                _app.unitsForSignalOrdinal(SelleViaSignalResource.SignalId.IdSampleGasFlowRate.ordinal()),
                new IMercuryAction<Float>() {
            @Override
            public void action(Float f) {
                System.out.println("setCellPurge: " + f.toString());
                // Forwards the entered value to the GDM node; in SelleViaGdm this sends it as a
                // four-byte little-endian float.
                getApp().instrument().gdm().setCellPurge(f);
            }
        });
        _basePurge.setApp(getApp());
        _basePurge.setSignalOrdinal(SelleViaSignalResource.SignalId.IdBasePurgeFlowRate.ordinal());
        _basePurge.makeFixed();
        
        _fepNodePanel.setNode(getApp().instrument().fep());
        _fcmNodePanel.setNode(getApp().instrument().fcm());
        _gdmNodePanel.setNode(getApp().instrument().gdm());
        _cortexNodePanel.setNode(getApp().instrument().cortex());
        // Without autosampler support the autosampler panel stays unbound and hidden, leaving four
        // visible panels in the strip; aboutToRemove still calls dispose on it.
        if(getApp().supportsAnAutosampler())
            _autosamplerNodePanel.setNode(getApp().instrument().autoSampler());
        else
            _autosamplerNodePanel.setVisible(false);
        
        // The registration is removed in aboutToRemove; without that step the instrument would
        // keep notifying this page after it is gone.
        getApp().instrument().addObserver(this);
        
        // Applies the current procedure state at once instead of waiting for the next
        // ProcedureStatusChanged event.
        tweakToProcedureState();
    }

    @Override
    public void aboutToRemove() {
        // Mirrors the constructor: every panel bound there is disposed and the page detaches from
        // the instrument.
        _cellFlow.dispose();
        _basePurge.dispose();
        getApp().instrument().deleteObserver(this);
        
        _fepNodePanel.dispose();
        _fcmNodePanel.dispose();
        _autosamplerNodePanel.dispose();
        _gdmNodePanel.dispose();
        _cortexNodePanel.dispose();
    }

    @Override                      
    public void update(Observable o, Object arg) {
        // Only ProcedureStatusChanged events from the instrument matter here; other event types,
        // such as the RealTimeSignals event the instrument sends, are ignored.
        if(o instanceof IMercuryInstrument) {
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType)arg;
            if(et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                tweakToProcedureState();
            }
        }
    } 

    private void tweakToProcedureState() {
        com.tainstruments.mercury.common_messages.ProcedureStatusData status = getApp().instrument().procedureStatus().get();
        // With no status received yet, the panel keeps whatever enabled state it already has.
        if(status == null)
            return;
        // Any run state other than IDLE disables the cell purge entry, and a return to IDLE
        // enables it again; an IDLE status at construction leaves the panel editable.
        if(status.runState != ProcedureRunState.IDLE) {
            _cellPurgeSetValuePanel.setDisabled(true);
        } else {
            _cellPurgeSetValuePanel.setDisabled(false);
        }
    }

    private void initComponents() {
        _cellFlow = new FendaDex.MercurySignalPanel();
        _basePurge = new FendaDex.MercurySignalPanel();
        jPanelNodePanel = new javax.swing.JPanel();
        _fepNodePanel = new FendaDex.MercurySmallNodePanel();
        _fcmNodePanel = new FendaDex.MercurySmallNodePanel();
        _gdmNodePanel = new FendaDex.MercurySmallNodePanel();
        _cortexNodePanel = new FendaDex.MercurySmallNodePanel();
        _autosamplerNodePanel = new FendaDex.MercurySmallNodePanel();
        _cellPurgeSetValuePanel = new FendaDex.MercurySetValuePanel();
        
        // The page is pinned to 1280 by 539 pixels by making its minimum, preferred and maximum
        // sizes equal.
        setMaximumSize(new java.awt.Dimension(1280, 539));
        setMinimumSize(new java.awt.Dimension(1280, 539));
        setName(""); 
        setPreferredSize(new java.awt.Dimension(1280, 539));
        setRequestFocusEnabled(false);
        
        jPanelNodePanel.setMaximumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setName(""); 
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new java.awt.Dimension(658, 60));
        // The node strip lays its children out left to right in the order they are added: fep,
        // fcm, gdm, cortex, autosampler.
        jPanelNodePanel.setLayout(new javax.swing.BoxLayout(jPanelNodePanel, javax.swing.BoxLayout.LINE_AXIS));
        
        _fepNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _fepNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_fepNodePanel);
        
        _fcmNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _fcmNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_fcmNodePanel);
        
        _gdmNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _gdmNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_gdmNodePanel);
        
        _cortexNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _cortexNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_cortexNodePanel);
        
        _autosamplerNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _autosamplerNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_autosamplerNodePanel);
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        // Horizontally the three flow widgets start 190 pixels in, with both signal panels 929
        // wide and the entry panel stretching to the group's width; the node strip starts at 376
        // and is 541 wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(190, 190, 190)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(_cellFlow, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(_basePurge, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(_cellPurgeSetValuePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(376, 376, 376)
                        .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 541, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // Vertically the entry panel sits 6 pixels from the top, followed by cell flow and base
        // purge. A stretchable gap of at least 219 pixels then pushes the 71-pixel node strip down
        // to 21 pixels above the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
           .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(_cellPurgeSetValuePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_cellFlow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_basePurge, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 219, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );
    }

    /**
     * Created in initComponents; the constructor binds the signal and node panels afterwards, and
     * aboutToRemove disposes them.
     */
    private MercurySignalPanel _cellFlow;
    private MercurySignalPanel _basePurge;
    private javax.swing.JPanel jPanelNodePanel;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _fcmNodePanel;
    private MercurySmallNodePanel _gdmNodePanel;
    private MercurySmallNodePanel _cortexNodePanel;
    private MercurySmallNodePanel _autosamplerNodePanel;
    private MercurySetValuePanel _cellPurgeSetValuePanel;
}
