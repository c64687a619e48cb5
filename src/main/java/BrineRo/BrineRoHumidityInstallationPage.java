/*
 * Swing page that shows two fixed signal panels and a strip of three small node panels for the
 * FEP, GDM and humidity nodes. The constructor builds the component tree and title. aboutToOpen
 * then binds the panels to the app, the chosen signals and the nodes, and registers the page as a
 * cortex observer. aboutToRemove undoes this: it unregisters the observer and disposes all five
 * panels. aboutToOpen relies on initComponents having created the panels, and each open must be
 * paired with a remove so that observer registration and panel disposal stay balanced.
 */
package BrineRo;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;

public class BrineRoHumidityInstallationPage extends MercuryBasePage
{
    public BrineRoHumidityInstallationPage(IMercuryApp app)
    {
        // Base setup runs before initComponents adds the panels to this page's layout.
        super(app);
        initComponents();
        
        setTitle("Humidity");
    }

    private Object bean;
    public void setObject(Object bean)
    {
        this.bean = bean;
    }
    
    
    @Override
    public void aboutToOpen()
    {
        // _0Rh is bound to the dry-sensor mass flow rate signal and _100Rh to the wet-sensor one.
        _0Rh.setApp(getApp());
        // Signals are chosen by SignalId ordinal, as in BrineRoInstrument, so reordering the
        // enum changes which signal is shown.
        _0Rh.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcDrySensor1MassFlowRate_sccm.ordinal());
        _0Rh.makeFixed();

        _100Rh.setApp(getApp());
        _100Rh.setSignalOrdinal(BrineRoSignalResource.SignalId.IdMfcWetSensor1MassFlowRate_sccm.ordinal());
        _100Rh.makeFixed();
        
        // The FEP and GDM nodes come from the generic instrument interface.
        _fepNodePanel.setNode(getApp().instrument().fep());
        _gdmNodePanel.setNode(getApp().instrument().gdm());
        // The humidity node is reached only through IBrineRoInstrument, so any other instrument
        // type throws ClassCastException here.
        _humidityNodePanel.setNode(((IBrineRoInstrument)getApp().instrument()).getSaHumidity());
        
        // Registered here and removed in aboutToRemove; each open/remove pair leaves the cortex's
        // observer list unchanged.
        getApp().instrument().cortex().addObserver(this);
    }
        
    @Override
    public void aboutToRemove()
    {
        // The page stops observing the cortex before its panels are disposed, the reverse of the
        // order in aboutToOpen.
        getApp().instrument().cortex().deleteObserver(this);
        
        _0Rh.dispose();
        _100Rh.dispose();
        _fepNodePanel.dispose();
        _gdmNodePanel.dispose();
        _humidityNodePanel.dispose();
    }
    
    /**
     * Builds the page's fixed-size layout: the signal panels stacked at the top and the node strip
     * near the bottom.
     */
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jPanelNodePanel = new javax.swing.JPanel();
        _fepNodePanel = new FendaDex.MercurySmallNodePanel();
        _gdmNodePanel = new FendaDex.MercurySmallNodePanel();
        _humidityNodePanel = new FendaDex.MercurySmallNodePanel();
        _0Rh = new FendaDex.MercurySignalPanel();
        _100Rh = new FendaDex.MercurySignalPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // Equal minimum and maximum sizes pin the content panel at 1280 by 539.
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 539));
        jPanel1.setName("");

        jPanelNodePanel.setMaximumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new java.awt.Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new java.awt.Dimension(658, 60));
        // LINE_AXIS places the node panels left to right in add order: FEP, GDM, then humidity.
        jPanelNodePanel.setLayout(new javax.swing.BoxLayout(jPanelNodePanel, javax.swing.BoxLayout.LINE_AXIS));

        _fepNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _fepNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_fepNodePanel);

        _gdmNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _gdmNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_gdmNodePanel);

        _humidityNodePanel.setBackground(new java.awt.Color(255, 255, 255));
        _humidityNodePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jPanelNodePanel.add(_humidityNodePanel);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        // The signal panels start 190 from the left and are 929 wide, which leaves 1280 - 190 -
        // 929 = 161 for the trailing gap. The node strip is held at 544 wide, 250 from the right
        // edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 544, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(250, 250, 250))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(_100Rh, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(_0Rh, javax.swing.GroupLayout.PREFERRED_SIZE, 929, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // Top to bottom: _0Rh, then _100Rh at preferred heights, a stretchable gap of at least
        // 300, the node strip at 71 high, and 21 at the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_0Rh, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_100Rh, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 300, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );

        // The CENTER slot of BorderLayout gives the content panel all of the page's space.
        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    // Variables declaration - do not modify                     
    private FendaDex.MercurySignalPanel _0Rh;
    private FendaDex.MercurySignalPanel _100Rh;
    private FendaDex.MercurySmallNodePanel _fepNodePanel;
    private FendaDex.MercurySmallNodePanel _gdmNodePanel;
    private FendaDex.MercurySmallNodePanel _humidityNodePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelNodePanel;
}
