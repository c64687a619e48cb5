/*
 * Health page that lists one state panel per instrument module. It builds the panels on open and
 * tears them down on remove. Each panel subscribes to its module state when it is added and
 * unsubscribes when it is removed, so the page's open and remove calls bracket every subscription.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryPageRoleEnum;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

public class MercuryDHRModuleStatePage extends MercuryBasePage {

    private MercuryDHRInstrument inst;
    
    public MercuryDHRModuleStatePage(IMercuryApp app) {
  
        super(app, MercuryPageRoleEnum.UtilitiesPage);
        
         this.setTitle("Health");
         
        // The instrument is captured once, at construction, and the cast requires it to be a
        // MercuryDHRInstrument.
        inst = (MercuryDHRInstrument)app.instrument();
        
        initComponents();
    }
    
    /**
     * Override to initialize; 
     */
    @Override
    public void aboutToOpen() {

        // Without an instrument, the page opens empty.
        if (inst == null) return;
        int index = 0;
        for (TelmeVia.DHRModuleErrorSupport.DHRModuleState ms : inst.getModulesStates()) {
            
            MercuryDHRModuleStatePanel panel = new MercuryDHRModuleStatePanel(_app, ms);
            panel.startObserving();
            // Inserting at an increasing index keeps the panels in the order the module states are
            // returned.
            jPanel1.add(panel, index++);
           
        }
    }
    
    @Override
    public void aboutToRemove() {
        
        // Only module state panels are unsubscribed and removed, so none of them keeps listening
        // after the page is gone.
        for (Component c : jPanel1.getComponents()) {
            if (c instanceof MercuryDHRModuleStatePanel)
            {
                ((MercuryDHRModuleStatePanel)c).stopObserving();
                jPanel1.remove(c);
            }
        }
        
    }



    private void initComponents() {//GEN-BEGIN:initComponents
        
        jPanel1 = new javax.swing.JPanel();

        this.setMaximumSize(new java.awt.Dimension(800, 286));
        this.setMinimumSize(new java.awt.Dimension(800, 286));
        this.setPreferredSize(new java.awt.Dimension(800, 286));

        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 30, 5);
        flowLayout1.setAlignOnBaseline(true);
        this.setLayout(flowLayout1);
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        
        // With the row count fixed at 6, GridLayout derives the column count from the number of
        // panels: 12 panels fill 6 by 2, and 13 would need 3 columns.
        jPanel1.setLayout(new GridLayout(6, 2));
        this.add(jPanel1);

    }//GEN-END:initComponents
    

    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    // End of variables declaration
    
}
