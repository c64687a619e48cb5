/*
 * Lists one signal panel for each signal id held by the app, stacked in a single scrolling column,
 * and saves the on-screen order back to the app when the page closes. Opening registers the page
 * as an observer of the instrument's cortex and queues a rebuild of the list on the Swing event
 * thread. A license change queues the same rebuild. Closing removes the observer, rewrites the
 * app's user signal list from the panels' ordinals, persists that list and disposes each panel.
 */
package FendaDex;

import TelmeVia.MercuryDHRTouchscreenApp;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ScrollPaneConstants;

public class MercurySignalsPageSm extends MercuryBasePageSm {
    private static Logger _logger = Logger.getLogger("DefaultLogger");

    /**
     * Panels currently shown, in display order. setupSignalsList replaces this list and
     * aboutToRemove reads it to write the user signals back. It is null until the first rebuild
     * has run.
     */
    ArrayList<MercurySignalPanelSm> _signalPanels;

    public MercurySignalsPageSm(final IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SignalsPage);
        initComponents();

        this.jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // The 40 sets the scrollbar's width; the scroll pane sizes its height to the viewport.
        this.jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));

        this.setTitle(this.getApp().getLocalizedStringForKey("Signals"));

    }

    @Override
    public void aboutToOpen() {
        if (this.getApp().instrument().cortex() != null) {
            this.getApp().instrument().cortex().addObserver(this);
        }
        // The rebuild is queued rather than run here, so it happens on the event thread after this
        // call returns.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                setupSignalsList();
            }
        });
    }

    @Override
    public void aboutToRemove() {
        if (this.getApp().instrument().cortex() != null) {
            this.getApp().instrument().cortex().deleteObserver(this);
        }
        // Clearing first makes the saved list match the panels exactly, in the same order, with no
        // ids left over from before.
        this.getApp().userSignals().clear();
        for (MercurySignalPanelSm msp : _signalPanels) {
            this.getApp().userSignals().add(msp._signalOrdinal);
        }
        this.getApp().writeUserSignals();
        for (IMercuryPanel panel : _signalPanels) {
            panel.dispose();
        }
    }

    private void setupSignalsList() {
        // Each old panel is disposed before its reference is dropped, and removeAll has already
        // taken it out of the Swing tree.
        jPanel1.removeAll();
        if (_signalPanels != null) {
            for (IMercuryPanel panel : _signalPanels) {
                panel.dispose();
            }
        }
        _signalPanels = new ArrayList<MercurySignalPanelSm>();
        _logger.log(java.util.logging.Level.SEVERE, "setupSignalsList()");
        if (this.getApp() == null) {
            _logger.log(java.util.logging.Level.SEVERE, "setupSignalsList: getApp() is null");
            return;
        }
        // The defaults are set here, and the panels are built from them. The cast needs the app
        // to be a MercuryDHRTouchscreenApp, or it throws ClassCastException.
        if (this.getApp().userSignals() == null) {
            _logger.log(java.util.logging.Level.SEVERE, "setupSignalsList: userSignals() is null");
            ((MercuryDHRTouchscreenApp) this.getApp()).setDefaultUserSignals();
            if (this.getApp().userSignals() == null) {
                return;
            }
        }
        // Builds one panel per id, in list order, so a repeated id gives a repeated panel.
        for (Integer id : this.getApp().userSignals()) {

            MercurySignalPanelSm msp = new MercurySignalPanelSm(this.getApp(), id);
            jPanel1.add(msp);
            _signalPanels.add(msp);
        }
        // The panels were added after the last layout pass, so revalidate and repaint are needed
        // to make the new column appear.
        this.revalidate();
        this.repaint();
    }
    
        @Override
        public void licenseChanged() {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "licenseChanged: MercurySignalsPage");        
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setupSignalsList();
                }
            });
        
        }    


    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();

        setMinimumSize(new java.awt.Dimension(175, 50));
        setLayout(new java.awt.GridLayout(1, 1));

        // Zero rows with one column lets the grid grow by one row for each added panel.
        jPanel1.setLayout(new java.awt.GridLayout(0, 1));
        jScrollPane1.setViewportView(jPanel1);

        this.add(jScrollPane1);
    }

}
