package FendaDex;

import ZalvaRix.ISDTCortex;
import ZalvaRix.ZalvaRixCortex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Page which displays the user's signal panels
 *
 */
public class MercurySignalsPage extends MercuryBasePage {
    /**
     * Rebuilt by setupSignalsList; aboutToRemove reads the ordinals from it in display order.
     */
    ArrayList<MercurySignalPanel> _signalPanels;
    /**
     * Creates new form MercurySignalsPage
     *
     * @param app the application, includes the instrument etc.
     */
    public MercurySignalsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SignalsPage);
        initComponents();
        setTitle(getApp().getLocalizedStringForKey("Signals"));
    }


    /**
     * if change the mode the signals might have to change
     *
     * @param o something changed, only a cortex is handled
     * @param arg the notification name sent by the cortex
     */
    public void update(Observable o, Object arg) {

        if (o instanceof ISDTCortex) {
            String notification = (String) arg;
            // A sample mode change replaces the user's signals with the defaults and rebuilds the
            // grid.
            if (notification.equals("SampleMode")) {
                FendaDexApp app = (FendaDexApp)getApp();
                app.setDefaultUserSignals();
                setupSignalsList();

            }
        }
    }



    @Override
    public void aboutToOpen() {
        if (getApp().instrument().cortex() != null) {
            getApp().instrument().cortex().addObserver(this);
            // Only an SDT cortex is asked for its sample mode; update reacts to its "SampleMode"
            // notification.
            if (getApp().instrument().cortex() instanceof ISDTCortex) {
                ZalvaRixCortex cortex = (ZalvaRixCortex)getApp().instrument().cortex();
                cortex.requestSampleMode();
            }
        }
        // ensures the panel can paint themselves when they're able at start up
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                setupSignalsList();
            }

        });
    }

    @Override
    public void aboutToRemove() {
        if (getApp().instrument().cortex() != null)
            getApp().instrument().cortex().deleteObserver(this);

        // The stored list is replaced by the panels' current ordinals, so choices made through the
        // chooser persist.
        getApp().userSignals().clear();

        for (MercurySignalPanel msp : _signalPanels)
            getApp().userSignals().add(msp._signalOrdinal);

        // Maintain a record of the signal screen layout
        getApp().writeUserSignals();

        // Disposed after their ordinals are read; each one stops observing the instrument.
        for (IMercuryPanel panel : _signalPanels)
            panel.dispose();
    }

    /**
     * Collect the user defined signals
     * Falls back to the default signals when fewer than six user signals are stored
     */
    private void setupSignalsList() {
        // Seven grid rows share 539 px, 77 px each. A GridLayout with fixed rows adds a column
        // once there are more than seven panels.
        int height = 539;
        // The previous grid is dropped from the page before the new one is added.
        if (_signalPanels != null) {
            for (IMercuryPanel panel : _signalPanels)
                panel.dispose();
        }
        removeAll();
        JPanel p = new JPanel();
        p.setSize(800, height);
        p.setLayout(new GridLayout(7, 1, 0, 0));
        _signalPanels = new ArrayList<>();
        // Fewer than six stored signals are discarded in favour of the defaults.
        if (getApp().userSignals().size() < 6) {
            getApp().userSignals().clear();
            getApp().setDefaultUserSignals();
        }

        for (Integer id : getApp().userSignals()) {
            MercurySignalPanel msp = new MercurySignalPanel(getApp(), id);
            p.add(msp);
            _signalPanels.add(msp);
        }
        p.setBackground(Color.white);
        // x 130 plus width 1040 ends at 1170, inside the 1280 px page.
        p.setBounds(130, 0, 780 + 260, height);
        add(p, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /* not obviously used anywhere */
    private void setupDefaultSignalsList() {
        int height = 539;
        removeAll();
        JPanel p = new JPanel();
        p.setSize(800, height);
        p.setLayout(new GridLayout(7, 1, 0, 0));
        _signalPanels = new ArrayList<>();

        for (Integer id : getApp().supportedSignals()) {

            MercurySignalPanel msp = new MercurySignalPanel(getApp(), id);
            p.add(msp);
            _signalPanels.add(msp);
        }
        p.setBackground(Color.white);
        p.setBounds(180, 0, 940, height);
        add(p, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    @Override
    public void licenseChanged() {
        Logger.getLogger("DefaultLogger").log(Level.INFO, "licenseChanged: MercurySignalsPage");
        // ensures the panel can paint themselves when they're able
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                setupSignalsList();
            }

        });
    }

    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 1280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 539, Short.MAX_VALUE)
        );
    }

}
