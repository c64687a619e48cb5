/*
 * Shows one page of five live signal readouts stacked on a fixed-size white panel, with a row of
 * three node status panels at its foot for the FEP, the cortex and the HA accessory. The
 * constructor only builds and lays out the widgets. aboutToOpen binds each readout to the app and
 * a SignalId ordinal, points the node panels at their nodes and registers the page as an observer
 * of the cortex. aboutToRemove undoes that registration and disposes all eight panels, so the two
 * calls work as a pair around each showing of the page.
 */
package LandeRix;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryNode;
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

public class LandeRixFEPInstallationPage extends MercuryBasePage {

    private Object bean;
    private MercurySmallNodePanel _cortexNodePanel;
    private MercurySignalPanel _enclosureRH;
    private MercurySignalPanel _enclosureTemp;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _haNodePanel;
    private MercurySignalPanel _purgeRingFlow;
    private MercurySignalPanel _topPlateTemp;
    private MercurySignalPanel _topPlateVoltage;
    private JPanel jPanel1;
    private JPanel jPanelNodePanel;

    /**
     * Every child panel exists once initComponents returns, so aboutToOpen and aboutToRemove can
     * rely on non-null fields. No signal or node is bound until aboutToOpen runs.
     */
    public LandeRixFEPInstallationPage(IMercuryApp app) {
        super(app);
        initComponents();
        setTitle("FEP");
    }

    public void setObject(Object bean) {
        this.bean = bean;
    }

    @Override
    public void aboutToOpen() {
        // Each readout gets the same three steps: the app, then the ordinal of its SignalId entry,
        // then makeFixed. The ordinal is the enum position, so reordering SignalId changes which
        // signal a panel shows.
        _purgeRingFlow.setApp(getApp());
        _purgeRingFlow.setSignalOrdinal(LandeRixSignalResource.SignalId.IdFepPurgeFlowRate_sccm.ordinal());
        _purgeRingFlow.makeFixed();
        _topPlateTemp.setApp(getApp());
        _topPlateTemp.setSignalOrdinal(LandeRixSignalResource.SignalId.IdFepTopPlateTemp_C.ordinal());
        _topPlateTemp.makeFixed();
        _topPlateVoltage.setApp(getApp());
        _topPlateVoltage.setSignalOrdinal(LandeRixSignalResource.SignalId.IdFepTopPlateHeaterSignal_V.ordinal());
        _topPlateVoltage.makeFixed();
        _enclosureTemp.setApp(getApp());
        _enclosureTemp.setSignalOrdinal(LandeRixSignalResource.SignalId.IdFepSuspensionEnclosureTemperature_C.ordinal());
        _enclosureTemp.makeFixed();
        _enclosureRH.setApp(getApp());
        _enclosureRH.setSignalOrdinal(LandeRixSignalResource.SignalId.IdFepSuspensionEnclosureHumidity_RH.ordinal());
        _enclosureRH.makeFixed();
        // The FEP and cortex nodes come from accessors on the base instrument type and need no
        // cast, unlike the HA node below.
        _fepNodePanel.setNode(getApp().instrument().fep());
        _cortexNodePanel.setNode(getApp().instrument().cortex());
        // The HA node comes from the subclass accessor, so this cast throws ClassCastException if
        // the app's instrument is not a LandeRixInstrument.
        _haNodePanel.setNode(((LandeRixInstrument) getApp().instrument()).getHaAcessory());
        // Only the cortex gets this page as an observer. The FEP and HA nodes are shown but not
        // observed here.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        cortex.addObserver(this);
       }

    @Override
    public void aboutToRemove() {
        // The cortex is fetched again rather than stored, so this removes the registration made in
        // aboutToOpen only while instrument().cortex() returns the same node object.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        cortex.deleteObserver(this);
         
        // Each panel bound in aboutToOpen is disposed here. A panel added to this page needs both
        // its binding there and a dispose call here.
        _enclosureTemp.dispose();
        _enclosureRH.dispose();
        _topPlateVoltage.dispose();
        _topPlateTemp.dispose();
        _purgeRingFlow.dispose();
        _fepNodePanel.dispose();
        _cortexNodePanel.dispose();
        _haNodePanel.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanelNodePanel = new JPanel();
        _fepNodePanel = new MercurySmallNodePanel();
        _cortexNodePanel = new MercurySmallNodePanel();
        _haNodePanel = new MercurySmallNodePanel();
        _topPlateVoltage = new MercurySignalPanel();
        _topPlateTemp = new MercurySignalPanel();
        _purgeRingFlow = new MercurySignalPanel();
        _enclosureTemp = new MercurySignalPanel();
        _enclosureRH = new MercurySignalPanel();

        setLayout(new BorderLayout());

        // Minimum and maximum are both 1280 by 539, so the panel keeps one size, and the
        // horizontal layout below is sized to that width.
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N

        // The node row is transparent so the white parent shows through. LINE_AXIS places the
        // three node panels left to right in the order they are added: FEP, cortex, HA.
        jPanelNodePanel.setMaximumSize(new Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new Dimension(658, 60));
        jPanelNodePanel.setLayout(new BoxLayout(jPanelNodePanel, BoxLayout.LINE_AXIS));

        _fepNodePanel.setBackground(new Color(255, 255, 255));
        _fepNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_fepNodePanel);

        _cortexNodePanel.setBackground(new Color(255, 255, 255));
        _cortexNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_cortexNodePanel);

        _haNodePanel.setBackground(new Color(255, 255, 255));
        _haNodePanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jPanelNodePanel.add(_haNodePanel);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The -2 sizes pin each component at the preferred width given here, so the node row is
        // 544 wide despite its 658 preferred size. It is right-aligned with a 250 right margin,
        // which leaves a 486 left gap at 1280. The readouts are 929 wide after a 190 indent, with
        // a right gap of at least 161: 190 + 929 + 161 = 1280.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, -2, 544, -2)
                .addGap(250, 250, 250))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_purgeRingFlow, -2, 929, -2)
                    .addComponent(_enclosureRH, -2, 929, -2)
                    .addComponent(_enclosureTemp, -2, 929, -2)
                    .addComponent(_topPlateTemp, -2, 929, -2)
                    .addComponent(_topPlateVoltage, -2, 929, -2))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // Readouts keep their own preferred heights with related gaps between them. A stretchable
        // gap with a preferred size of 72 absorbs the rest of the 539 height, so the 71-high node
        // row sits 21 above the bottom edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_purgeRingFlow, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_topPlateTemp, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_topPlateVoltage, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_enclosureTemp, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_enclosureRH, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 72, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, -2, 71, -2)
                .addGap(21, 21, 21))
        );

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
}
