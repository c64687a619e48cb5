/*
 * Builds a fixed-size Swing page with two live signal panels (sample gas flow rate and base purge
 * flow rate), a control that sends a cell purge rate to the instrument's gdm, and a row of small
 * panels, one per instrument node. The constructor creates and lays out the components, binds each
 * signal panel to the app and a signal ordinal, and registers the page as an observer of the
 * instrument. It then syncs the purge control with the current procedure state. Each later
 * ProcedureStatusChanged event repeats that sync, and aboutToRemove disposes the signal panels and
 * removes the observer registration.
 */
package FendaDex;

import ZalvaRix.ZalvaRixSignalResource;

import com.tainstruments.mercury.common_messages.ProcedureRunState;
import com.tainstruments.mercury.common_messages.ProcedureStatusData;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MercuryGasDeliveryModuleInstallationPage extends MercuryBasePage 
{
    private MercurySignalPanel _cellFlow;
    private MercurySignalPanel _basePurge;
    private JPanel _nodePanel;
    private MercurySetValuePanel _cellPurgeSetValuePanel;
    
    public MercuryGasDeliveryModuleInstallationPage(IMercuryApp app)
    {
        super(app);
        
        // initComponents must run first because it creates every field the following lines
        // configure; calling a setter before it would throw NullPointerException.
        initComponents();

        setTitle("GDM");
        
        _cellFlow.setApp(getApp());
        _cellFlow.setSignalOrdinal(ZalvaRixSignalResource.SignalId.IdSampleGasFlowRate.ordinal());
        _cellFlow.makeFixed();
        
        // The callback echoes each chosen value to standard output and forwards it to the
        // instrument's gdm as the new cell purge rate.
        _cellPurgeSetValuePanel.setFields(getApp().getLocalizedStringForKey("SetCellPurge"), 50f, 0.0f, 300.0f, 2, getApp(), "mL/min", new IMercuryAction<Float>() {
            @Override
            public void action(Float value) {
                System.out.println("setCellPurge: " + value.toString());
                getApp().instrument().gdm().setCellPurge(value);
            }});
    
        _basePurge.setApp(getApp());
        _basePurge.setSignalOrdinal(ZalvaRixSignalResource.SignalId.IdBasePurgeFlowRate.ordinal());
        _basePurge.makeFixed();
        
        // A GridLayout built with no arguments is a single row, so the node panels sit side by
        // side in equal-width cells.
        for(IMercuryNode node: getApp().instrument().nodes())
        {
            MercurySmallNodePanel np = new MercurySmallNodePanel();
            np.setNode(node);
            _nodePanel.add(np);
        }
        
        // This registration is undone by deleteObserver in aboutToRemove; without that call the
        // instrument keeps a reference to this page.
        getApp().instrument().addObserver(this);
        
        // No event has arrived yet, so the control is synced once here to match whatever procedure
        // is already running.
        tweakToProcedureState();
    }

    /**
     * Disables the cell purge control whenever the run state is anything but IDLE and enables it
     * when IDLE. A null status leaves the control in its current state.
     */
    private void tweakToProcedureState()
    {
        ProcedureStatusData status = getApp().instrument().procedureStatus().get();
        
        if (status == null) return;
        
        if (status.runState != ProcedureRunState.IDLE) {
            _cellPurgeSetValuePanel.setDisabled(true);
        }
        else {
            _cellPurgeSetValuePanel.setDisabled(false);
        }
    }
    
    /**
     * Rebinds the flow panel to another signal ordinal after the constructor's default binding.
     */
    public void setCellFlowSignal(int signal)
    {
        _cellFlow.setSignalOrdinal(signal);
    }
    
    public void setBasePurgeSignal(int signal)
    {
        _basePurge.setSignalOrdinal(signal);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof IMercuryInstrument) {
            MercuryInstrument.MercuryEventType et = (MercuryInstrument.MercuryEventType) arg;
            if (et == MercuryInstrument.MercuryEventType.ProcedureStatusChanged) {
                tweakToProcedureState();
            }
        }
    }    
    @Override
    public void aboutToRemove() {
        _cellFlow.dispose();
        _basePurge.dispose();
        getApp().instrument().deleteObserver(this);
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        _cellFlow = new MercurySignalPanel();
        _basePurge = new MercurySignalPanel();
        _nodePanel = new JPanel();
        _cellPurgeSetValuePanel = new MercurySetValuePanel();

        // Equal minimum, maximum and preferred sizes pin the page at 1280 by 542.
        setMaximumSize(new Dimension(1280, 542));
        setMinimumSize(new Dimension(1280, 542));
        setName(""); // NOI18N
        setPreferredSize(new Dimension(1280, 542));
        setRequestFocusEnabled(false);

        _nodePanel.setMaximumSize(new Dimension(658, 60));
        _nodePanel.setMinimumSize(new Dimension(658, 60));
        _nodePanel.setName("");
        _nodePanel.setOpaque(false);
        _nodePanel.setPreferredSize(new Dimension(658, 60));
        _nodePanel.setLayout(new GridLayout());

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the three upper panels share a column indented 190. The signal panels are
        // fixed at 929, while the set-value panel stretches to the column width (minimum 0,
        // maximum Short.MAX_VALUE). The node row is indented 298 at 700 wide, and a trailing gap
        // of at least 161 absorbs spare width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(190, 190, 190)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(_cellFlow, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                                .addComponent(_basePurge, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                                .addComponent(_cellPurgeSetValuePanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(298, 298, 298)
                            .addComponent(_nodePanel, GroupLayout.PREFERRED_SIZE, 700, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(161, Short.MAX_VALUE))
        );
        // Vertically, the order is set-value, cell flow, base purge, then a stretchable gap with a
        // preferred size of 222 that pushes the node row down to 32 above the bottom edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(_cellPurgeSetValuePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(_cellFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(_basePurge, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 222, Short.MAX_VALUE)
                    .addComponent(_nodePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(32, 32, 32))
        );
    }                      
}
