/*
 * A Swing page for the GDM that shows five mass-flow signal panels, each labelled with its service
 * text, above a row of FEP, GDM and humidity node panels. The constructor builds the layout and
 * sets the title. aboutToOpen binds every panel and subscribes the page to the instrument's
 * cortex. aboutToRemove reverses this: it unsubscribes first and then disposes of all eight
 * panels.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercurySignalPanel;
import FendaDex.MercurySmallNodePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 *
 * @see FendaDex.MercuryBasePage
 */
public class BrineRoGDMInstallationPage extends MercuryBasePage {

    private Object bean;

    /** Creates new form BrineRoGDMInstallationPage */
    public BrineRoGDMInstallationPage(IMercuryApp app) {
        super(app);
        // initComponents creates the panel fields that aboutToOpen later binds, so it must run
        // first.
        initComponents();
        setTitle("GDM");
    }

    public void setObject(final Object bean) {
        this.bean = bean;
    }

    @Override
    public void aboutToOpen() {

        //Setup the signals on this page.
        _dryPrimaryFlow.setApp(getApp());
        // The panel is keyed by the SignalId ordinal, which follows the order in which the
        // constants are declared.
        _dryPrimaryFlow.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcDrySensor1MassFlowRate_sccm.ordinal());
        _dryPrimaryFlow.makeFixed();
        // The description is looked up with the same SignalId as the ordinal above, so changing a
        // panel's signal means changing both lines.
        _dryPrimaryFlow.setDescription(BrineRoSignalResource.serviceTextFor(BrineRoSignalResource.SignalId.IdMfcDrySensor1MassFlowRate_sccm));

        _drySecondaryFlow.setApp(getApp());
        _drySecondaryFlow.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcDrySensor2MassFlowRate_sccm.ordinal());
        _drySecondaryFlow.makeFixed();
        _drySecondaryFlow.setDescription(BrineRoSignalResource.serviceTextFor(BrineRoSignalResource.SignalId.IdMfcDrySensor2MassFlowRate_sccm));

        _wetPrimaryFlow.setApp(getApp());
        _wetPrimaryFlow.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcWetSensor1MassFlowRate_sccm.ordinal());
        _wetPrimaryFlow.makeFixed();
        _wetPrimaryFlow.setDescription(BrineRoSignalResource.serviceTextFor(BrineRoSignalResource.SignalId.IdMfcWetSensor1MassFlowRate_sccm));

        _wetSecondaryFlow.setApp(getApp());
        _wetSecondaryFlow.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcWetSensor2MassFlowRate_sccm.ordinal());
        _wetSecondaryFlow.makeFixed();
        _wetSecondaryFlow.setDescription(BrineRoSignalResource.serviceTextFor(BrineRoSignalResource.SignalId.IdMfcWetSensor2MassFlowRate_sccm));

        _balanceFlow.setApp(getApp());
        _balanceFlow.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcBalanceSensorMassFlowRate_sccm.ordinal());
        _balanceFlow.makeFixed();
        _balanceFlow.setDescription(BrineRoSignalResource.serviceTextFor(BrineRoSignalResource.SignalId.IdMfcBalanceSensorMassFlowRate_sccm));
        
        //Setup the node panels.
        _fepNodePanel.setNode(getApp().instrument().fep());
        // The node panels are bound to whatever nodes the instrument returns at the moment the
        // page opens.
        _gdmNodePanel.setNode(getApp().instrument().gdm());
        // Only an IBrineRoInstrument supplies the humidity node. Any other instrument fails this
        // cast with ClassCastException.
        _humidityNodePanel.setNode(((IBrineRoInstrument) getApp().instrument()).getSaHumidity());

        // This subscription lasts until the matching deleteObserver call in aboutToRemove.
        getApp().instrument().cortex().addObserver(this);
    }

    @Override
    public void aboutToRemove() {

        // Unsubscribing before disposing of the panels means no cortex update arriving on this
        // thread reaches the page after this point.
        getApp().instrument().cortex().deleteObserver(this);

        //Dispose the signal and node panels.
        _dryPrimaryFlow.dispose();
        _drySecondaryFlow.dispose();
        _wetPrimaryFlow.dispose();
        _wetSecondaryFlow.dispose();
        _balanceFlow.dispose();

        _fepNodePanel.dispose();
        _gdmNodePanel.dispose();
        _humidityNodePanel.dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        jPanelNodePanel = new JPanel();
        _fepNodePanel = new MercurySmallNodePanel();
        _gdmNodePanel = new MercurySmallNodePanel();
        _humidityNodePanel = new MercurySmallNodePanel();
        _dryPrimaryFlow = new MercurySignalPanel();
        _drySecondaryFlow = new MercurySignalPanel();
        _wetPrimaryFlow = new MercurySignalPanel();
        _wetSecondaryFlow = new MercurySignalPanel();
        _balanceFlow = new MercurySignalPanel();

        setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        // Equal minimum and maximum sizes fix the content panel at 1280 by 539.
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName("");

        // The GroupLayout below overrides these BoxLayout sizes and fixes the row at 544 by 71.
        jPanelNodePanel.setMaximumSize(new Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new Dimension(658, 60));
        // LINE_AXIS places the FEP, GDM and humidity panels side by side, in the order they are
        // added.
        jPanelNodePanel.setLayout(new BoxLayout(jPanelNodePanel, BoxLayout.LINE_AXIS));

        _fepNodePanel.setBackground(new Color(255, 255, 255));
        _fepNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_fepNodePanel);

        _gdmNodePanel.setBackground(new Color(255, 255, 255));
        _gdmNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_gdmNodePanel);

        _humidityNodePanel.setBackground(new Color(255, 255, 255));
        _humidityNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_humidityNodePanel);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The node row ends 250 from the right edge, so it spans 486 to 1030. The signal column
        // starts at 190, and the two dry panels are fixed at 929 wide. With a trailing gap of at
        // least 30, the minimum is 190 + 929 + 30 = 1149, and the gap takes the remaining 131 of
        // the 1280.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE)
                .addGap(250, 250, 250))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_balanceFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_wetSecondaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_wetPrimaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_drySecondaryFlow, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_dryPrimaryFlow, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        // Vertically, the five flows stack from the top with related gaps. A stretchable gap of at
        // least 72 pushes the 71-tall node row down to 21 above the bottom edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_dryPrimaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_drySecondaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_wetPrimaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_wetSecondaryFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_balanceFlow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 72, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );

        // CENTER makes the content panel fill the page.
        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private MercurySignalPanel _balanceFlow;
    private MercurySignalPanel _dryPrimaryFlow;
    private MercurySignalPanel _drySecondaryFlow;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _gdmNodePanel;
    private MercurySmallNodePanel _humidityNodePanel;
    private MercurySignalPanel _wetPrimaryFlow;
    private MercurySignalPanel _wetSecondaryFlow;
    private JPanel jPanel1;
    private JPanel jPanelNodePanel;
    // End of variables declaration//GEN-END:variables
}
