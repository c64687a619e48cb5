/*
 * Shows a live, scrollable list of real-time signal names and values. While the page is open it
 * observes the app's TriosSignals source, and each notification carries an array of signals. The
 * list is rebuilt on the event dispatch thread: existing row panels are refreshed in place, new
 * ones are appended and surplus ones are removed from the end. Registration happens in aboutToOpen
 * and is undone in aboutToRemove, so updates arrive only between those two calls.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;

import TelmeVia.DHRCommands.DHRTriosRealTimeSignalsMessage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryDHRTriosSignalsPage extends MercuryBasePageSm {

    /**
     * Creates new form MercuryDHRTriosSignalsPage
     */
    public MercuryDHRTriosSignalsPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SignalsPage);
        this.initComponents();
        setTitle(app.getLocalizedStringForKey("DHROnlineSignals"));
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Only vertical scrolling is allowed, and its scrollbar gets the custom UI with a 40-pixel
        // width for touch use.
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));
    }
    
    
    @Override
    @SuppressWarnings("null")
    public void update(Observable o, Object arg){
        // Notifications from any other observable are ignored; for this one the payload is cast to
        // a signal array and held in a final local so the runnable can still use it after update
        // returns.
        if (o instanceof DHRTriosRealTimeSignalsMessage) {
            @SuppressWarnings("UnusedAssignment")
            final TriosRealTimeSignal [] signalList = (TriosRealTimeSignal[]) arg;
            // Swing components must be changed on the event dispatch thread, so the rebuild is
            // queued there rather than run on the notifying thread.
            EventQueue.invokeLater( new Runnable () { @Override public void run () {
                setupSignalsList(signalList);
            }});
        }
    }   

    @Override
    public void aboutToOpen() {
        // Only a MercuryDHRTouchscreenApp exposes TriosSignals; with any other app the page never
        // registers and its list stays empty.
        if(getApp() instanceof MercuryDHRTouchscreenApp) {
            MercuryDHRTouchscreenApp dhrApp = (MercuryDHRTouchscreenApp) getApp();
            dhrApp.TriosSignals.addObserver(this);
        }
    }   

    @Override
    public void aboutToRemove() {
        if(getApp() instanceof MercuryDHRTouchscreenApp) {
            MercuryDHRTouchscreenApp dhrApp = (MercuryDHRTouchscreenApp) getApp();
            dhrApp.TriosSignals.deleteObserver(this);
        }
    }
    
      
    /**
     * Rows are matched to signals by index and reused, so a refresh does not recreate panels. With
     * 2 rows and 4 signals, rows 0 and 1 get new content and rows 2 and 3 are added.
     */
    private void setupSignalsList(TriosRealTimeSignal[] signalList) {
        for(int i=0; i < signalList.length; i++) {
            if (i < jPanel1.getComponentCount()) {
                MercuryDHRTriosSignalPanelSm p = (MercuryDHRTriosSignalPanelSm) jPanel1.getComponent(i);
                p.setContent(signalList[i].name, signalList[i].valueWithUnit);
                
            } else {
                MercuryDHRTriosSignalPanelSm msp = new MercuryDHRTriosSignalPanelSm(getApp(), signalList[i].name, signalList[i].valueWithUnit);
                jPanel1.add(msp);
            }
        }
        // Surplus rows are cut from the end. With 5 rows and 3 signals, row 4 and then row 3 are
        // removed.
        while(jPanel1.getComponentCount() > signalList.length) {
            jPanel1.remove(jPanel1.getComponentCount()-1);
        }
        // After rows are added or removed, revalidate re-runs the layout and repaint clears the
        // pixels left by any removed rows.
        jPanel1.revalidate();
        jPanel1.repaint();
    }


    @Override
    public void licenseChanged(){
        Logger.getLogger("DefaultLogger").log(Level.INFO, "licenseChanged: MercurySignalsPage");

    }
    
    
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();

        setLayout(new AbsoluteLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setMaximumSize(new Dimension(175, 71));
        jScrollPane1.setMinimumSize(new Dimension(175, 71));

        jPanel1.setBackground(new Color(255, 255, 255));
        // A Y_AXIS BoxLayout stacks the row panels top to bottom inside the scroll viewport.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(jPanel1);

        add(jScrollPane1, new AbsoluteConstraints(0, 0, 770, 278));
    }

}
