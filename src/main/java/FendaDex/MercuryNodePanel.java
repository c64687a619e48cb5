/*
 * One row of the node status page, showing a node's name, version and a coloured status dot. The
 * constructor draws the node's current state and registers as an Observer of the node. Each later
 * notification, whatever its tag, redraws the row through update, and dispose unregisters. Green
 * means online without active errors, red online with errors and grey offline; an optional node
 * never seen online gets no icon. Clicking the name while errors are active opens a page listing
 * the node's error messages.
 */
package FendaDex;

import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/* class that instantiates a node for system status page binds to interface identified for "view for system status page" */

public class MercuryNodePanel extends javax.swing.JPanel implements Observer,IMercuryPanel {

    IMercuryApp _app;
    MercuryNode _node;
    
    public MercuryNodePanel(IMercuryApp app, IMercuryNode node) {
        
        initComponents();
        _app = app;
        // The cast is needed because addObserver and deleteObserver come from Observable, not
        // IMercuryNode; any other IMercuryNode implementation throws ClassCastException here.
        _node = (MercuryNode)node;//TODO: find something better than this cast to add/remove observer
        _descriptionLabel.setText(node.role().getDescription());
        // Cleared so the placeholder text from initComponents is not left showing for an offline
        // node.
        _versionLabel.setText("");
        if( node.isOnline() ) {
            _versionLabel.setText(node.version().toString());
            // For MercuryNode, isOnline() is false while heartbeat() is null, so heartbeat() is
            // non-null here.
            if( node.heartbeat().hasActiveErrors() )
                setLabelShape(NodeLabelColorEnum.RED);
            else
                setLabelShape(NodeLabelColorEnum.GREEN);
        } else {
        
            // Only optional nodes can lose their icon; a required offline node is always grey.
            if( node.isOptional() ) {
                if( node.isPresent() )
                    setLabelShape(NodeLabelColorEnum.GREY);//present but offline - grey
                else
                    setLabelShape(NodeLabelColorEnum.NONE);//optional and not present
            } else 
                setLabelShape(NodeLabelColorEnum.GREY);
            
        } 
        
        /* sort of a hack, but if a node is optional and not offline, we can deduce if it's enabled or not */
        if( node.isOptional() ) {
            // Enabled state is set here only for optional nodes; update sets it for every node on
            // each notification.
            _descriptionLabel.setEnabled(node.isEnabled());
            _versionLabel.setEnabled(node.isEnabled());
        }
        
            
        // Registered after the labels are set, so no notification can reach this panel before it
        // is initialised.
        _node.addObserver(this);
    }
    
    private void setLabelShape(NodeLabelColorEnum color) {
        final NodeLabelColorEnum fColor = color;
        // Icon changes are posted to the Swing event thread, since update can run on whichever
        // thread notifies the node, such as the heartbeat worker.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {                
                switch(fColor) {        
                    case NONE:
                        _heartbeatLabel.setIcon(null);
                        break;
                        
                    case GREEN:
                        _heartbeatLabel.setIcon(new ImageIcon(getClass().getResource("/resources/status_Circle_Big_Green.png")));
                        break;
                        
                    case YELLOW:
                        _heartbeatLabel.setIcon(new ImageIcon(getClass().getResource("/resources/status_Circle_Big_Yellow.png")));
                        break;
                        
                    case RED:
                        _heartbeatLabel.setIcon(new ImageIcon(getClass().getResource("/resources/status_Circle_Big_Red.png")));
                        break;
                        
                    case GREY:
                        _heartbeatLabel.setIcon(new ImageIcon(getClass().getResource("/resources/status_Circle_Big_Grey.png")));
                        break;
                }                
            }            
        });
    }
    
    /**
     * Fixed 1060x70 row with absolute placement; the sample label texts here are replaced by the
     * constructor.
     */
    private void initComponents() {

        _descriptionLabel = new javax.swing.JLabel();
        _versionLabel = new javax.swing.JLabel();
        _heartbeatLabel = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(1060, 70));
        setMinimumSize(new java.awt.Dimension(1060, 70));
        setPreferredSize(new java.awt.Dimension(1060, 70));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _descriptionLabel.setBackground(new java.awt.Color(255, 255, 255));
        _descriptionLabel.setFont(new java.awt.Font("Lucida Grande", 1, 36)); // NOI18N
        _descriptionLabel.setText("Autosampler 1.0.0.5");
        _descriptionLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _descriptionLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _descriptionLabelMouseClicked(evt);
            }
        });
        add(_descriptionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 368, 48));

        _versionLabel.setBackground(new java.awt.Color(255, 255, 255));
        _versionLabel.setFont(new java.awt.Font("Lucida Grande", 1, 36)); // NOI18N
        _versionLabel.setText("11.22.33.4444");
        _versionLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _versionLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _versionLabelMouseClicked(evt);
            }
        });
        add(_versionLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 0, 370, 48));

        _heartbeatLabel.setBackground(new java.awt.Color(255, 255, 255));
        _heartbeatLabel.setFont(new java.awt.Font("Lucida Grande", 1, 36)); // NOI18N
        _heartbeatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Green.png"))); // NOI18N
        _heartbeatLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        _heartbeatLabel.setOpaque(true);
        _heartbeatLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                _heartbeatLabelMouseClicked(evt);
            }
        });
        add(_heartbeatLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(870, 0, 50, 50));
    }                      

    private void _descriptionLabelMouseClicked(java.awt.event.MouseEvent evt) {
        
        // Lists whatever _errors holds at click time; the list is refilled asynchronously after an
        // error heartbeat, so it can still be empty. Each message becomes one line of a Swing HTML
        // label.
        if( _node.heartbeat() != null && _node.heartbeat().hasActiveErrors() ) {
            String message = "<html>";
            for(MercuryNodeError error: _node.errors()) {
                message += error.formattedMessage();
                message += "<br>";
            }
            message += "</html>";
            
            _app.next(new MercuryLabelPage(_app,message,MercuryPageRoleEnum.NodeErrorDescription));
        }
    }                                                
    
    private void _versionLabelMouseClicked(java.awt.event.MouseEvent evt) {                                               
        
    }                                              

    private void _heartbeatLabelMouseClicked(java.awt.event.MouseEvent evt) {                                             
        
    }                                            
    
    /**
     * Must be called when the row is discarded; otherwise the node keeps a reference to this panel
     * and keeps updating it.
     */
    @Override
    public void dispose() {
        if( _node != null )
            _node.deleteObserver(this);
    }
    
     /**
      * arg is ignored, so "HEARTBEAT" and "NodeErrorState" cause the same full redraw. Text and
      * enabled state are set on the calling thread; only the icon goes through setLabelShape.
      */
     @Override public void update(Observable o, Object arg) {
        IMercuryNode n = (IMercuryNode)o;
                
        if( n.isOnline() ) {
            _versionLabel.setText(n.version().toString());
            if( n.heartbeat().hasActiveErrors() )
                setLabelShape(NodeLabelColorEnum.RED);
            else
                setLabelShape(NodeLabelColorEnum.GREEN);
        } else {
            
            if( n.isOptional() ) {
                if( n.isPresent() )
                    setLabelShape(NodeLabelColorEnum.GREY);//present but offline - grey
                else
                    setLabelShape(NodeLabelColorEnum.NONE);//optional and not present
            } else 
                setLabelShape(NodeLabelColorEnum.GREY);
            
        }
        
        _versionLabel.setEnabled(n.isEnabled());
        _descriptionLabel.setEnabled(n.isEnabled());
    }
     
    // Variables declaration - do not modify                     
    private javax.swing.JLabel _descriptionLabel;
    private javax.swing.JLabel _heartbeatLabel;
    private javax.swing.JLabel _versionLabel;
    // End of variables declaration                   

}
