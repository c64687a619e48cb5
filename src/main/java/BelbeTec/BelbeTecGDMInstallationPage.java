/*
 * Builds the GDM installation page: a live sample gas flow readout, a panel for entering a new
 * cell purge flow, and a row of four status panels bound to the instrument's fep, fcm, gdm and
 * cortex nodes. The constructor lays out the Swing components and binds them to the app. It then
 * registers the page as an observer of the instrument and applies the current procedure state.
 * Each later ProcedureStatusChanged event from the instrument re-runs that state check, which
 * disables the purge entry while a procedure is not idle. aboutToRemove disposes the flow panel
 * and unregisters the observer, undoing what the constructor set up.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryInstrument;
import FendaDex.IMercuryNode;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryInstrument;
import FendaDex.MercurySetValuePanel;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.GridLayout;
import java.util.Observable;

public class BelbeTecGDMInstallationPage extends MercuryBasePage
{
    private Object bean;
    
    public BelbeTecGDMInstallationPage(IMercuryApp app)
    {
        super(app);
        // initComponents must run first because it creates every panel field used below; until it
        // runs they are all null.
        initComponents();
        setTitle("GDM");
        // The flow panel gets the app before its signal ordinal is set, then is fixed to the
        // sample gas flow rate signal. setCellFlowSignal can still point it at another ordinal
        // later.
        _cellFlow.setApp(getApp());
        
        _cellFlow.setSignalOrdinal(BelbeTecSignalResource.SignalId.IdSampleGasFlowRate_mLperMin.ordinal());
        _cellFlow.makeFixed();
        
        // The numeric arguments are handed to the panel unchanged. The callback receives the
        // committed value as a Float and forwards it straight to the instrument's gdm node through
        // setCellPurge.
        _cellPurgeSetValuePanel.setFields(getApp().getLocalizedStringForKey("SetSampleFlow"), 50.0f, 0.0f, 300.0f, 2, getApp(), "mL/min",
                new IMercuryAction<Float>() {
            public void action(Float f)
            {
                System.out.println("setCellPurge: " + f.toString());
                getApp().instrument().gdm().setCellPurge(f);
            }
        });
        
        for(IMercuryNode node : getApp().instrument().nodes())
        {
            MercurySmallNodePanel np = new MercurySmallNodePanel();
            np.setNode(node);
        }
        // Each small node panel is bound to one node, in the same left-to-right order that
        // initComponents added them to the row.
        _fepNodePanel.setNode(getApp().instrument().fep());
        _fcmNodePanel.setNode(getApp().instrument().fcm());
        _gdmNodePanel.setNode(getApp().instrument().gdm());
        _cortexNodePanel.setNode(getApp().instrument().cortex());
        
        // Registering for instrument notifications is what lets update react to procedure changes.
        // aboutToRemove must delete this observer again.
        getApp().instrument().addObserver(this);
        
        // Applied once here so the purge panel reflects a procedure already under way when the
        // page is built, rather than waiting for the next status event.
        tweakToProcedureState();
    }
    
    /**
     * Enables the purge entry only when the run state is IDLE and disables it in every other
     * state. When no status exists yet (null), it returns early and leaves the panel in whatever
     * state it already has.
     */
    private void tweakToProcedureState()
    {
        ProcedureStatusData status = getApp().instrument().procedureStatus().get();
        if( status == null )
            return;
        if( status.runState != ProcedureRunState.IDLE )
        {
            _cellPurgeSetValuePanel.setDisabled(true);
        }
        else
        {
            _cellPurgeSetValuePanel.setDisabled(false);
        }
    }
    
    /**
     * Rebinds the flow readout to another signal by ordinal, replacing the sample flow ordinal set
     * in the constructor.
     */
    public void setCellFlowSignal(int signal)
    {
        _cellFlow.setSignalOrdinal(signal);
    }
    
    /**
     * Only instrument notifications are handled. arg must be a MercuryEventType or null, because
     * any other type fails the cast with ClassCastException. Event types other than
     * ProcedureStatusChanged are ignored.
     */
    public void update(Observable o, Object arg)
    {
        if( o instanceof IMercuryInstrument)
        {
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if( et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged)
                tweakToProcedureState();
        }
    }
    
    /**
     * Reverses the constructor's setup, so the removed page is no longer called back through
     * update and the flow panel's resources are released.
     */
    public void aboutToRemove()
    {
        _cellFlow.dispose();
        getApp().instrument().deleteObserver(this);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        
        jPanel1 = new javax.swing.JPanel();
        _cellFlow = new MercurySignalPanel();
        _nodePanel = new javax.swing.JPanel();
        jPanelNodePanel = new javax.swing.JPanel();
        _fepNodePanel = new MercurySmallNodePanel();
        _fcmNodePanel = new MercurySmallNodePanel();
        _gdmNodePanel = new MercurySmallNodePanel();
        _cortexNodePanel = new MercurySmallNodePanel();
        _cellPurgeSetValuePanel = new MercurySetValuePanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // Equal minimum and maximum sizes pin jPanel1 at 1280 by 542.
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 542));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 542));
        jPanel1.setName("");
        jPanel1.setRequestFocusEnabled(false);
        
        _nodePanel.setMaximumSize(new java.awt.Dimension(658, 60));
        _nodePanel.setMinimumSize(new java.awt.Dimension(658, 60));
        _nodePanel.setName(""); // NOI18N
        _nodePanel.setOpaque(false);
        _nodePanel.setPreferredSize(new java.awt.Dimension(658, 60));
        // GridLayout(1, 0) makes one row with a column per child. Its only child is
        // jPanelNodePanel, which lays the four node panels side by side along a BoxLayout line
        // axis.
        _nodePanel.setLayout(new GridLayout(1, 0));
        
        jPanelNodePanel.setMaximumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setLayout(new javax.swing.BoxLayout(jPanelNodePanel, javax.swing.BoxLayout.LINE_AXIS));

        // Each node panel gets a white background and a one-pixel black line border so the four
        // read as separate cells.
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
        
        _nodePanel.add(jPanelNodePanel);
        
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the flow readout is 929 wide after a 190 gap. The purge panel (min 0, max
        // unbounded) sits in a non-resizable group, so it stretches to that same column width.
        // With the 161 trailing gap this gives 190 + 929 + 161 = 1280, the panel's fixed width.
        // The node row starts 430 in and is 700 wide.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(190, 190, 190)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(_cellFlow, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(_cellPurgeSetValuePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(430, 430, 430)
                        .addComponent(_nodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 700, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // Vertically, the purge panel sits 6 from the top above the flow readout. A growable gap
        // with a preferred height of 388 then pushes the node row toward the bottom, leaving 32
        // below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(_cellPurgeSetValuePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_cellFlow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 388, Short.MAX_VALUE)
                .addComponent(_nodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(32, 32, 32))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private MercurySignalPanel _cellFlow;
    private MercurySetValuePanel _cellPurgeSetValuePanel;
    private javax.swing.JPanel _nodePanel;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _fcmNodePanel;
    private MercurySmallNodePanel _gdmNodePanel;
    private MercurySmallNodePanel _cortexNodePanel;
    private javax.swing.JPanel jPanelNodePanel;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
}
