/*
 * Builds the node status page: a white panel with a grid of single-column rows, one
 * MercuryNodePanel per node. Optional nodes are included only if they have already been seen
 * online. The row panels are kept so that aboutToRemove can dispose them and detach them from
 * their nodes.
 */
package FendaDex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

// node status page for FendaDex


public class MercuryNodeStatusPage extends MercuryBasePage {

    ArrayList<IMercuryPanel> _nodePanels;
    
    public MercuryNodeStatusPage(IMercuryApp app) {
        super(app,MercuryPageRoleEnum.NodeStatus);
        
        initComponents();
        this.setTitle(this.getApp().getLocalizedStringForKey("Node Status"));
       
        JPanel p = new JPanel();
        p.setSize(800, 539);
        
        // With a nonzero row count, GridLayout derives columns from the component count, so more
        // than 8 nodes add a column.
        p.setLayout(new GridLayout(8,1,0,0));
        _nodePanels = new ArrayList<>();
        
        /* add all present nodes to panel */
        for(IMercuryNode node: app.instrument().nodes()) {
            // The node list is read once here, so an optional node that comes online after the
            // page opens gets no row until the page is rebuilt.
            if( node.isOptional() ) {
                if( node.isPresent() )
                    addNode(p,node);
            } else
                addNode(p,node);
        }
        
        p.setBackground(Color.white);
        p.setBounds(180, 20, 940, 539);
        this.add(p, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
    
    private void addNode(JPanel p,IMercuryNode node) {
        MercuryNodePanel np = new MercuryNodePanel(getApp(),node);     
        p.add(np);
        _nodePanels.add(np);//keep this for properly disposing
    }
    
    @Override
    public void aboutToRemove() {
        // Every row is disposed so none stays registered on its node after the page is removed.
        for(IMercuryPanel panel: _nodePanels)
            panel.dispose();
    }
    
    private void initComponents() {

        this.setMaximumSize(new Dimension(1280,539));
        this.setMinimumSize(new Dimension(1280,539));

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
