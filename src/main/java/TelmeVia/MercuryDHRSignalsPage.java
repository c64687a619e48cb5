/*
 * Signals page that fills a scrolling, one-column list with one fixed signal panel for each id in
 * the app's user signal list. The list is rebuilt on the event thread each time the page is about
 * to open. The panels it built are disposed when the page is about to be removed.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryPanel;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryScrollbarUI;
import FendaDex.MercurySignalPanelSm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryDHRSignalsPage 
        extends MercuryBasePageSm
    {
    private static Logger _logger = Logger.getLogger("DefaultLogger");

    /**
     * Rebuilt by setupSignalsList and null until that method first runs.
     */
    ArrayList<MercurySignalPanelSm> _signalPanels;     // this array contains the list of signal panels on this page

    /** Creates new form MercuryDHRSignalsPage */
    public MercuryDHRSignalsPage(IMercuryApp app)
        {
        super(app, MercuryPageRoleEnum.SignalsPage);

        initComponents();

        // load the title from properties
        setTitle(app.getLocalizedStringForKey("Signals"));

        // set scrollbar policies
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.getVerticalScrollBar().setUI(new MercuryScrollbarUI());
        // Widens the vertical bar to 40 px.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(40, 0));
        }

    @Override
    public void aboutToOpen()
        {
        // when this page is about to open, setup the signals list
        EventQueue.invokeLater(new Runnable()
            {
            public void run()
                {
                setupSignalsList();
                }
            });
        }

    @Override
    public void aboutToRemove()
        {
        // remove this page, perform cleanup
        for(IMercuryPanel panel : _signalPanels)
            {
            panel.dispose();
            }
        }

    private void setupSignalsList()
        {
        // create a new array of signal panels
        _signalPanels = new ArrayList<MercurySignalPanelSm>();
        this.jPanel1.removeAll();

        // add each of the currently present signal names
        _logger.log(Level.SEVERE, "setupSignalsList()");

        if(this.getApp() == null)
            {
            _logger.log(Level.SEVERE, "setupSignalsList: getApp() is null");
            return;
            }
        // With no user signals, defaults are installed and the method returns, so the list stays
        // empty until the next open. The cast requires the app to be a MercuryDHRTouchscreenApp.
        if(this.getApp().userSignals() == null)
            {
            _logger.log(Level.SEVERE, "setupSignalsList: userSignals() is null");
            ((MercuryDHRTouchscreenApp)this.getApp()).setDefaultUserSignals();
            return;
            }
        
        for(Integer id : this.getApp().userSignals())
            {
            MercurySignalPanelSm msp = new MercurySignalPanelSm(this.getApp(), id);
            msp.makeFixed();
            this.jPanel1.add(msp);
            this._signalPanels.add(msp);
            }
                
        // Components changed after layout, so revalidate and repaint are needed to show the new
        // panels.
        revalidate();
        repaint();
        }

    @Override
    public void licenseChanged()
        {
        Logger.getLogger("DefaultLogger").log(Level.INFO, "licenseChanged: MercurySignalsPage");
        }
  
    private void initComponents()
        {
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();

        setLayout(new AbsoluteLayout());

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMaximumSize(new Dimension(175, 71));
        jScrollPane1.setMinimumSize(new Dimension(175, 71));

        jPanel1.setBackground(new Color(255, 255, 255));
        // GridLayout(0, 1) gives one column with a row for each panel, each row stretched to the
        // viewport width.
        jPanel1.setLayout(new GridLayout(0, 1));
        jScrollPane1.setViewportView(jPanel1);

        // The scroll pane fills a 770x278 area at the page's top left.
        add(jScrollPane1, new AbsoluteConstraints(0, 0, 770, 278));
        }                       
 

    // Variables declaration - do not modify                     
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    // End of variables declaration                   

    }
