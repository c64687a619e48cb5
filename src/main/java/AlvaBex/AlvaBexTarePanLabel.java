/*
 * Shows one numbered pan as a bold white number centred on a coloured circle icon, on a
 * transparent panel so the tray image shows through. setStatus picks the circle from a tare state.
 * A press on the number toggles selection, showing the selection icon when on and restoring the
 * last status icon when off. The tare page reads isSelected and getId to build its tare list.
 */
package AlvaBex;

import FendaDex.MercuryTareStateEnum;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlvaBexTarePanLabel extends JPanel {
    /** 
     * Creates new form AlvaBexTarePanLabel
     */
    public AlvaBexTarePanLabel() {
        initComponents();
    }
    
    /**
     * Last state given to setStatus, kept so that deselecting can restore its icon.
     */
    MercuryTareStateEnum _tareState;
    
    private boolean _isSelected = false;

    public void setId(String id) {
        idLabel.setText(id);
    }
    
    /**
     * Parses the visible text, so setId must be given a decimal integer; before setId is called
     * the text is 25.
     */
    public int getId() {
        return Integer.parseInt(idLabel.getText());
    }
    
    public boolean isSelected() {
        return _isSelected;
    }
            
    /**
     * Any state not listed gets the white circle. The selection flag is left unchanged.
     */
    public void setStatus(MercuryTareStateEnum mts) {
        
        _tareState = mts;
            
        switch(mts) {
            case Dirty : idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Yellow_Circle.png")));
                         break;
            case Tared : idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Green_Circle.png")));
                         break;
            case TareInProgress : idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Blue_Circle.png")));
                                  break;
            case TareFailed : idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Red_Circle.png")));
                              break;
            default : idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/White_Circle.png")));
        }
    }
        
    private void initComponents() {
        
        idLabel = new JLabel();

        setBackground(new Color(0, 255, 0));
        // The panel is not opaque, so the green background is never painted.
        setOpaque(false);

        idLabel.setBackground(new Color(66, 65, 67));
        // Style 1 is Font.BOLD.
        idLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        idLabel.setForeground(new Color(255, 255, 255));
        idLabel.setHorizontalAlignment(0);
        idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Green_Circle.png"))); // NOI18N
        idLabel.setText("25");
        // 0 centres the number over the circle icon.
        idLabel.setHorizontalTextPosition(0);
        idLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                idLabelMousePressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(idLabel)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(idLabel)
        );        
    }

    private void idLabelMousePressed(MouseEvent evt) {
        _isSelected = !_isSelected;
        
        if(_isSelected) {
            idLabel.setIcon(new ImageIcon(getClass().getResource("/resources/Tare_Select_Blue.png")));
        } else {
            setStatus(_tareState);
        }        
    }
    
    private JLabel idLabel;    
}
