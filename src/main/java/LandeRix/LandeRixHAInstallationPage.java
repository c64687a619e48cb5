/*
 * Shows one page of four live chamber readouts stacked on a fixed-size white panel, with a row of
 * three node status panels for the FEP, the cortex and the HA accessory below them. Widgets are
 * built and laid out in the constructor. aboutToOpen binds each readout to the app and a SignalId
 * ordinal, sets the nodes and registers the page as an observer of the cortex. aboutToRemove
 * reverses the registration and disposes every panel.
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

public class LandeRixHAInstallationPage extends MercuryBasePage {

    private Object bean;
    private MercurySignalPanel _chamberHumidity;
    private MercurySmallNodePanel _cortexNodePanel;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _haNodePanel;
    private MercurySignalPanel _humidity;
    private MercurySignalPanel _setPointTemp;
    private MercurySignalPanel _temperature;
    private JPanel jPanel1;
    private JPanel jPanelNodePanel;

    /**
     * All panels are created in initComponents, so the later lifecycle calls never see null
     * fields. Binding to signals and nodes waits for aboutToOpen.
     */
    public LandeRixHAInstallationPage(IMercuryApp app) {
        super(app);
        initComponents();
        setTitle("HA");
    }

    public void setObject(Object bean) {
        this.bean = bean;
    }

    @Override
     public void aboutToOpen() {
        // Each readout gets the app, then a SignalId ordinal, then makeFixed. Go by the bindings
        // rather than the names: _humidity shows the humidity set point, _chamberHumidity shows
        // the measured humidity, and _temperature shows the average chamber temperature.
        _chamberHumidity.setApp(getApp());
        _chamberHumidity.setSignalOrdinal(LandeRixSignalResource.SignalId.IdChamberHumidity_RH.ordinal());
        _chamberHumidity.makeFixed();
        _humidity.setApp(getApp());
        _humidity.setSignalOrdinal(LandeRixSignalResource.SignalId.IdChamberHumiditySetPoint_RH.ordinal());
        _humidity.makeFixed();
        _setPointTemp.setApp(getApp());
        _setPointTemp.setSignalOrdinal(LandeRixSignalResource.SignalId.IdChamberTemperatureSetPoint_C.ordinal());
        _setPointTemp.makeFixed();
        _temperature.setApp(getApp());
        _temperature.setSignalOrdinal(LandeRixSignalResource.SignalId.IdChamberTemperatureAvg_C.ordinal());
        _temperature.makeFixed();
        // FEP and cortex come straight from the base instrument accessors. Only the HA node needs
        // the cast below.
        _fepNodePanel.setNode(getApp().instrument().fep());
        _cortexNodePanel.setNode(getApp().instrument().cortex());
        // This cast throws ClassCastException unless the app's instrument is a
        // LandeRixInstrument, which is the only source of the HA accessory.
        _haNodePanel.setNode(((LandeRixInstrument) getApp().instrument()).getHaAcessory());
        // Only the cortex is observed by this page. The FEP and HA nodes are displayed without an
        // observer.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        cortex.addObserver(this);
      }

    @Override
    public void aboutToRemove() { 
        // The cortex is looked up again rather than stored, so this removes the earlier
        // registration only if instrument().cortex() still returns the same node.
        MercuryNode cortex = (MercuryNode) getApp().instrument().cortex();
        cortex.deleteObserver(this);
         
        // This disposes the seven panels bound in aboutToOpen. Any panel added to this page needs
        // a matching dispose here.
        _chamberHumidity.dispose();
        _humidity.dispose();
        _setPointTemp.dispose();
        _temperature.dispose();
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
        _setPointTemp = new MercurySignalPanel();
        _humidity = new MercurySignalPanel();
        _chamberHumidity = new MercurySignalPanel();
        _temperature = new MercurySignalPanel();

        setLayout(new BorderLayout());

        // Equal minimum and maximum keep the panel at 1280 by 539, and the horizontal groups below
        // add up to that width.
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName(""); // NOI18N

        // LINE_AXIS lays the node panels out left to right in the order they are added: FEP,
        // cortex, HA. Being transparent, the row shows the white parent behind it.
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
        // The -2 sizes pin each component to the width given here. The node row is therefore 544
        // wide, right-aligned with a 250 margin. The four readouts are 929 wide after a 190
        // indent, and 190 + 929 + 161 = 1280.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, -2, 544, -2)
                .addGap(250, 250, 250))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_temperature, -2, 929, -2)
                    .addComponent(_chamberHumidity, -2, 929, -2)
                    .addComponent(_humidity, -2, 929, -2)
                    .addComponent(_setPointTemp, -2, 929, -2))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // From top to bottom the order is temperature set point, humidity set point, measured
        // humidity, then average temperature. A stretchable gap with a preferred size of 148
        // pushes the 71-high node row down to 21 above the bottom edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_setPointTemp, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_humidity, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_chamberHumidity, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_temperature, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 148, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, -2, 71, -2)
                .addGap(21, 21, 21))
        );

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
}
