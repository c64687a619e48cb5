/*
 * Displays one module's name and a colored status dot, and clicking the name opens an alert
 * listing the module's errors. The owning page calls startObserving and stopObserving. While the
 * panel is subscribed, each notification from the module state queues a redraw on the Swing event
 * thread. The display state picks the icon shown and decides whether the click alert appears.
 */
package TelmeVia;

import FendaDex.IMercuryApp;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;

/**
 * Defines the DHR's module state panel objects
 */
public class MercuryDHRModuleStatePanel extends javax.swing.JPanel implements Observer {
    
    /**
     * This is the module whose state the panel shows; startObserving, stopObserving and the click
     * handler all accept a null value here.
     */
    private final TelmeVia.DHRModuleErrorSupport.DHRModuleState moduleState;
    private final IMercuryApp app;
    
    /**
     * The icons are built once per panel, and updatePanel only swaps them onto the indicator.
     */
    Icon greenIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png")); 
    Icon yellowIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Yellow.png")); 
    Icon redIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Red.png"));
     Icon greyIcon = new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Grey.png"));
    
 
    /**
     * Creates new form MercuryDHRModuleStatePanel
     * @param moduleState A DHRModuleState object containing a module's error data
     * @param app Current application object ref
     */
    public MercuryDHRModuleStatePanel(IMercuryApp app, TelmeVia.DHRModuleErrorSupport.DHRModuleState moduleState) {
        
        this.moduleState = moduleState;
        this.app = app;
        
        initComponents();
        
        // The first redraw is queued after initComponents, so the labels exist when it runs.
        updatePanel();               
    }
    
   /**
    *  Update the display of a panel
    */
    private void updatePanel() {
           
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The name and icon are both reread from the module state on every redraw, so each
                // notification shows the state's current values.
                itemLabel.setText(app.getLocalizedStringForKey(moduleState.getModuleStringKey()));
                
                TelmeVia.DHRModuleErrorSupport.ModuleErrorType state = moduleState.getDisplayState();

                // NoError shows green, Warning yellow and Error red; any other display state, such
                // as Offline, shows grey.
                if (state == TelmeVia.DHRModuleErrorSupport.ModuleErrorType.NoError) {
                    indicatorLabel.setIcon(greenIcon);
                }
                else if (state == TelmeVia.DHRModuleErrorSupport.ModuleErrorType.Warning) {
                    indicatorLabel.setIcon(yellowIcon);
                }
                else if (state == TelmeVia.DHRModuleErrorSupport.ModuleErrorType.Error) {
                    indicatorLabel.setIcon(redIcon);
                }
                else {
                    indicatorLabel.setIcon(greyIcon);
                }
            }
        });
    }
   
    /**
     * Called by parent page when visible so this can subscribe to module state changes
     */
    public void startObserving() {
        
        // Because update reacts only to this panel's own module state, registering on any other
        // observable would have no effect.
        if (moduleState != null) 
            moduleState.addObserver(this);    
    }
    /**
     * Called by parent page when removed
     */
    public void stopObserving() {
        
        if (moduleState != null)
            moduleState.deleteObserver(this);
    }
    
    private String getModuleErrorsTitle() {
        
        // Uses the label's current text, which updatePanel fills from the localized module name; a
        // label reading X gives the title "X errors".
        return String.format("%s errors", itemLabel.getText());
    }
    
    /**
     * Build the StringKeyList to be displayed as a dialog message
     * @return String
     */
    private String getModuleErrorsContent() {
        
        StringBuilder sb = new StringBuilder();
        
        // An offline module shows only the localized offline message and skips both error lists.
        if (moduleState.getDisplayState() == TelmeVia.DHRModuleErrorSupport.ModuleErrorType.Offline) {
            
            sb.append(app.getLocalizedStringForKey("ModuleOffline"));
            return sb.toString();
        }

        List<TelmeVia.DHRModuleErrorSupport.ModuleError> runtimeErrors = moduleState.getRuntimeErrors();
        
        // Each section appears only when its list is not empty, and a blank line follows the
        // runtime section before the POST section.
        if (runtimeErrors.size() > 0) {
            
            sb.append(app.getLocalizedStringForKey("ModuleRuntimeErrors"));
            sb.append("\n");
            
            for(TelmeVia.DHRModuleErrorSupport.ModuleError me : runtimeErrors) {
               
                // Each error line is a space, the formatted hex code, a tab, the localized error
                // text and a newline.
                sb.append(String.format(" %s\t", me.getFormattedHexCode())); //NON-NLS
                sb.append(app.getLocalizedStringForKey(me.getStringKey()));
                sb.append("\n");
            }
            
            sb.append("\n"); 
        }

        List<TelmeVia.DHRModuleErrorSupport.ModuleError> pOSTErrors = moduleState.getPOSTErrors();
        
        if (pOSTErrors.size() > 0) {
            
            sb.append(app.getLocalizedStringForKey("ModulePOSTErrors"));
            sb.append("\n");
            
            for(TelmeVia.DHRModuleErrorSupport.ModuleError me : pOSTErrors) {
                
                sb.append(String.format(" %s\t", me.getFormattedHexCode())); //NON-NLS
                sb.append(app.getLocalizedStringForKey(me.getStringKey()));
                sb.append("\n");
            }
        }

        // If both lists are empty, the result is an empty string.
        return sb.toString();
    }

    /**
     * Creates form objects
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        itemLabel = new javax.swing.JLabel();
        indicatorLabel = new javax.swing.JLabel();

        this.setBackground(new java.awt.Color(255, 255, 255));
        this.setLayout(new java.awt.GridBagLayout());

        itemLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        itemLabel.setText("jLabel1");
        itemLabel.setMaximumSize(new java.awt.Dimension(220, 40));
        itemLabel.setMinimumSize(new java.awt.Dimension(220, 40));
        itemLabel.setName(""); // NOI18N
        itemLabel.setPreferredSize(new java.awt.Dimension(220, 40));
        
        itemLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent evt) {
                itemLabelMouseReleased(evt);
            }
        });
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // GridBag adds ipadx to the label's width, making the name 220 + 80 = 300 pixels wide; the
        // inset offsets it 20 pixels from the left.
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        add(itemLabel, gridBagConstraints);

        indicatorLabel.setBackground(new java.awt.Color(255, 102, 153));
        indicatorLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        indicatorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png"))); // NOI18N
        indicatorLabel.setMaximumSize(new java.awt.Dimension(350, 40));
        indicatorLabel.setMinimumSize(new java.awt.Dimension(200, 40));
        indicatorLabel.setName(""); // NOI18N
        indicatorLabel.setPreferredSize(new java.awt.Dimension(200, 40));
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The negative pad shrinks the indicator's 200-pixel width by 160, to 40 pixels.
        gridBagConstraints.ipadx = -160;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        
        add(indicatorLabel, gridBagConstraints);

    }//GEN-END:initComponents
    
    private void itemLabelMouseReleased(MouseEvent evt) {
        // No alert appears while the module has no errors; every other display state, Offline
        // included, opens one with the title and content built above.
        if (moduleState != null && moduleState.getDisplayState() != TelmeVia.DHRModuleErrorSupport.ModuleErrorType.NoError) 
            app.alert(getModuleErrorsTitle(), getModuleErrorsContent()); 
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other observable are ignored.
        if (o == moduleState) {
            updatePanel();
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel indicatorLabel;
    private javax.swing.JLabel itemLabel;
    // End of variables declaration//GEN-END:variables
}
