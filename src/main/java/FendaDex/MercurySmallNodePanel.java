/*
 * Shows one instrument node as a small tile with its role description, its version text and a
 * status icon. The icon is chosen from the node's online state, its active errors, and whether the
 * node is optional and present. setNode fills the tile and subscribes it to the node; after that,
 * update recomputes the icon each time the node notifies its observers, and dispose ends the
 * subscription. setNode and update apply the same color rules. update differs in two ways: it
 * reads the online state from the heartbeat, and it leaves the version text unchanged while the
 * node is offline.
 */
package FendaDex;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

public class MercurySmallNodePanel extends javax.swing.JPanel implements Observer, IMercuryPanel {

    /**
     * The node given to setNode, kept so dispose can unsubscribe; it is null until setNode runs.
     */
    MercuryNode _node;

    public MercurySmallNodePanel() {
        initComponents();        
    }
    
    public void setNode(IMercuryNode node) {
        // The cast requires a MercuryNode, the observable type, and throws ClassCastException for
        // any other IMercuryNode.
        _node = (MercuryNode)node;
        _descriptionLabel.setText(node.role().getDescription());
        // Cleared first so that an offline node shows no version.
        _versionLabel.setText("");
        // Online nodes get red if the heartbeat reports active errors, otherwise green. Offline
        // nodes get grey if they are required or optional but present, and NONE if they are
        // optional and absent.
        if (node.isOnline()) {
            _versionLabel.setText(node.version().toString());  
            if (node.heartbeat().hasActiveErrors()) {
                setLabelShape(NodeLabelColorEnum.RED);
            } else {
                setLabelShape(NodeLabelColorEnum.GREEN);
            }
        } else {
          if (node.isOptional()){
            if (node.isPresent()) {
                setLabelShape(NodeLabelColorEnum.GREY); // This is a weird state, since we think the board is there but it seems to be off line. 
            } else {
                // NONE has no case in setLabelShape, so the icon keeps whatever it showed before,
                // which on a fresh tile is no icon at all.
                setLabelShape(NodeLabelColorEnum.NONE); // completely missing                   
            }
        } else {
            setLabelShape(NodeLabelColorEnum.GREY); // It is there, but off line now.                   
          }         
        }      

        MercuryNode aNode = (MercuryNode)node;
        aNode.addObserver(this);
       
    }

    /**
     * Loads a fresh icon from the class path on each call.
     */
    private void setLabelShape(NodeLabelColorEnum color) {
        switch (color) {
            case GREEN:
                _heartbeatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Green.png")));
                break;
            case RED:
                _heartbeatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Small_Red.png")));
                break;
            case YELLOW:
                _heartbeatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Yellow.png")));
                break;
            case GREY:
                _heartbeatLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/status_Circle_Big_Grey.png")));
                break;        
            default:
                break;
        }
    }

    
    private void initComponents() {

        _descriptionLabel = new javax.swing.JLabel();
        _heartbeatLabel = new javax.swing.JLabel();
        _versionLabel = new javax.swing.JLabel();

        setMaximumSize(new Dimension(100, 50));
        setMinimumSize(new java.awt.Dimension(100, 50));

        _descriptionLabel.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        // These sample texts are replaced once setNode runs.
        _descriptionLabel.setText("ABC");

        // Opaque with the window color, so the 25 by 25 square behind the icon is filled.
        _heartbeatLabel.setBackground(javax.swing.UIManager.getDefaults().getColor("window"));
        _heartbeatLabel.setMaximumSize(new Dimension(25,25));
        _heartbeatLabel.setMinimumSize(new Dimension(25,25));
        _heartbeatLabel.setOpaque(true);
        _heartbeatLabel.setPreferredSize(new Dimension(25,25));

        _versionLabel.setText("1.2.3.2345");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                                .addComponent(_descriptionLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(_heartbeatLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
                      .addComponent(_versionLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
            .addContainerGap())
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                      .addComponent(_descriptionLabel)
                      .addComponent(_heartbeatLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(_versionLabel)
            .addContainerGap())
            );
    }

    /**
     * Does nothing before setNode, because _node is still null then.
     */
    @Override
    public void dispose() {
        if (_node != null) {
            _node.deleteObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {        
        // The cast relies on setNode registering this panel only with nodes.
        IMercuryNode n = (IMercuryNode)o;
        // The version is refreshed only while the node is online, so an offline node keeps the
        // last version shown.
        if (n.heartbeat().isOnline()) {
            _versionLabel.setText(n.version().toString());  
            if (n.heartbeat().hasActiveErrors()) {
                setLabelShape(NodeLabelColorEnum.RED);
            } else {
                setLabelShape(NodeLabelColorEnum.GREEN);
            }        
        } else { // n.heartbeat().isOnline()==false
              if (n.isOptional()){
                if (n.isPresent()) {
                   setLabelShape(NodeLabelColorEnum.GREY); // This is a weird state, since we think the board is there but it seems to be off line. 
                } else {
                   setLabelShape(NodeLabelColorEnum.NONE); // completely missing 
                }      
            } else {
                setLabelShape(NodeLabelColorEnum.GREY); // It is there, but off line now.                   
              }      
        } 
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel _descriptionLabel;
    private javax.swing.JLabel _heartbeatLabel;
    private javax.swing.JLabel _versionLabel;
    // End of variables declaration
}
