/*
 * A Swing page for the FEP that shows three signal panels stacked above a row of three node panels
 * (FEP, GDM and humidity). The constructor builds the layout and sets the title. aboutToOpen binds
 * each panel to its signal or node and subscribes the page to the instrument's cortex.
 * aboutToRemove undoes each of those steps: it unsubscribes from the cortex and then disposes of
 * every panel that aboutToOpen bound.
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
public class BrineRoFEPInstallationPage extends MercuryBasePage {

    private Object bean;

    /** Creates new form BrineRoFEPInstallationPage */
    public BrineRoFEPInstallationPage(IMercuryApp app) {
        super(app);
        // initComponents creates every panel field, so it has to run before aboutToOpen touches
        // any of them.
        initComponents();
        setTitle("FEP");
    }

    public void setObject(final Object bean) {
        this.bean = bean;
    }

    @Override
    public void aboutToOpen() {

        //Setup the signals on this page.
        _balanceTemp.setApp(getApp());
        // The panel is keyed by the enum ordinal, which is the constant's position in SignalId.
        // Reordering those constants changes which signal this panel shows.
        _balanceTemp.setSignalOrdinal(BrineRoSignalResource.SignalId.IdBalanceTempCorrectedFilt_C.ordinal());
        _balanceTemp.makeFixed();

        _weight.setApp(getApp());
        _weight.setSignalOrdinal(BrineRoSignalResource.SignalId.IdWeightFilteredTared_mg.ordinal());
        _weight.makeFixed();

        _setPointTemp.setApp(getApp());
        _setPointTemp.setSignalOrdinal(BrineRoSignalResource.SignalId.IdSetPointTemperature_C.ordinal());
        _setPointTemp.makeFixed();

        //Setup the node panels.
        _fepNodePanel.setNode(getApp().instrument().fep());
        _gdmNodePanel.setNode(getApp().instrument().gdm());
        // Only an IBrineRoInstrument supplies the humidity node. Any other instrument fails this
        // cast with ClassCastException.
        _humidityNodePanel.setNode(((IBrineRoInstrument) getApp().instrument()).getSaHumidity());

        // This registration is paired with deleteObserver in aboutToRemove, so the page receives
        // cortex updates only while it is open.
        getApp().instrument().cortex().addObserver(this);
    }

    @Override
    public void aboutToRemove() {

        // The observer is removed before the panels are disposed, so a cortex update that arrives
        // on this thread after this point no longer reaches the page.
        getApp().instrument().cortex().deleteObserver(this);

        //Dispose the signal and node panels.
        _balanceTemp.dispose();
        _weight.dispose();
        _setPointTemp.dispose();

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
        _balanceTemp = new MercurySignalPanel();
        _weight = new MercurySignalPanel();
        _setPointTemp = new MercurySignalPanel();

        setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        // Equal minimum and maximum sizes pin the content panel at 1280 by 539.
        jPanel1.setMaximumSize(new Dimension(1280, 539));
        jPanel1.setMinimumSize(new Dimension(1280, 539));
        jPanel1.setName("");

        // These sizes apply only inside the BoxLayout. The GroupLayout below overrides them and
        // fixes this row at 544 wide by 71 tall.
        jPanelNodePanel.setMaximumSize(new Dimension(658, 60));
        jPanelNodePanel.setMinimumSize(new Dimension(658, 60));
        jPanelNodePanel.setOpaque(false);
        jPanelNodePanel.setPreferredSize(new Dimension(658, 60));
        // LINE_AXIS places the three node panels side by side, in the order they are added.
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
        // The horizontal layout has two rows. The node row is 544 wide and sits 250 from the right
        // edge, so it spans 486 to 1030 in a 1280-wide panel. The signal panels start 190 from the
        // left at a fixed width of 929, with a trailing gap of at least 161, and 190 + 929 + 161 =
        // 1280.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 544, GroupLayout.PREFERRED_SIZE)
                .addGap(250, 250, 250))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(190, 190, 190)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(_setPointTemp, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_weight, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_balanceTemp, GroupLayout.PREFERRED_SIZE, 929, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(161, Short.MAX_VALUE))
        );
        // Vertically, the three signals stack from the top with related gaps. A stretchable gap of
        // at least 224 pushes the 71-tall node row down to 21 above the bottom edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_balanceTemp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_weight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(_setPointTemp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 224, Short.MAX_VALUE)
                .addComponent(jPanelNodePanel, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                .addGap(21, 21, 21))
        );

        // CENTER makes the fixed-size content panel fill the page.
        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private MercurySignalPanel _balanceTemp;
    private MercurySmallNodePanel _fepNodePanel;
    private MercurySmallNodePanel _gdmNodePanel;
    private MercurySmallNodePanel _humidityNodePanel;
    private MercurySignalPanel _setPointTemp;
    private MercurySignalPanel _weight;
    private JPanel jPanel1;
    private JPanel jPanelNodePanel;
    // End of variables declaration//GEN-END:variables
}
