/*
 * Shows a title label above a grid panel of menu buttons. setLayout sets the grid shape and also
 * the button cap, which is rows times columns. addButton fills cells until that cap is reached.
 * reLayout empties the panel and then applies a new shape, so it must run before the buttons for
 * the new shape are added. aboutToOpen copies the inherited _title into the label each time the
 * page opens.
 */
package FendaDex;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MercuryTitledMenuPage extends MercuryBasePage 
{

    /**
     * The default of 6 matches the 2-by-3 GridLayout that initComponents installs, so buttons can
     * be added before setLayout is ever called.
     */
    int _maxNumberButtons = 6;
    
    public MercuryTitledMenuPage(IMercuryApp app, MercuryPageRoleEnum role)
    {
        super(app, role);
        initComponents();
    }

    @Override
    public void aboutToOpen()
    {
        _titleLabel.setText(_title);
    }
    
     public void addButton(MercuryMenuButton mercuryMenuButton)
    {
        // Spacers count toward the cap, because it is checked against the panel's component count.
        // With a 2-by-3 grid, the seventh call is logged and the button is dropped.
        if(_maxNumberButtons == _buttonPanel.getComponentCount())
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO,"MercuryMenuPage: " + "_maxNumberOfComponents exceeded!");
            return;
        }
        
        // A button with no node is always added. If its node reports isPresent() as false, a
        // spacer takes the button's cell instead, so later buttons keep their grid positions.
        if(mercuryMenuButton.node() == null)
            _buttonPanel.add(mercuryMenuButton);
        else if(mercuryMenuButton.node().isPresent())
            _buttonPanel.add(mercuryMenuButton);
        else
            _buttonPanel.add(new MercurySpacerMenuButton());
    }
    
    public void reLayout(int r, int c)
    {
       // Removing the components and then revalidating and repainting clears the old buttons from
       // the screen. This also resets the component count that addButton checks against the cap.
       _buttonPanel.removeAll();
       _buttonPanel.revalidate();
       _buttonPanel.repaint();
       
       setLayout(r, c);
    }
    
    public void setLayout(int r, int c)
    {
        // For example, 2 by 3 gives a cap of 6. With one row the cap is still r*c, but c does not
        // fix the number of columns.
        _maxNumberButtons = r*c;
        if(r == 1)
        {
            // With default constraints, GridBagLayout places each added component side by side in
            // one row at its preferred size. It does not stretch them into equal cells as
            // GridLayout does.
            _buttonPanel.setLayout(new GridBagLayout());
        }
        else
        {
            _buttonPanel.setLayout(new GridLayout(r, c));
        }
    }
        
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        _buttonPanel = new javax.swing.JPanel();
        _titleLabel = new javax.swing.JLabel();

        // The width is 1056 in all three size hints. The vertical group below fixes the panel's
        // height at 422, overriding these height hints.
        _buttonPanel.setMaximumSize(new java.awt.Dimension(1056, 492));
        _buttonPanel.setMinimumSize(new java.awt.Dimension(1056, 246));
        _buttonPanel.setOpaque(false);
        _buttonPanel.setPreferredSize(new java.awt.Dimension(1056, 246));
        _buttonPanel.setLayout(new java.awt.GridLayout(2, 3));

        _titleLabel.setBackground(new java.awt.Color(255, 255, 255));
        _titleLabel.setFont(new java.awt.Font("Tahoma", 1, 36));
        _titleLabel.setForeground(java.awt.Color.gray);
        _titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        _titleLabel.setText("Title");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The title and the button panel share one column with a fixed 112-pixel gap on the right.
        // The gap on the left can grow to absorb extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(112, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(_buttonPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(_titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(112, 112, 112))
        );
        // From top to bottom: a top gap that grows with extra height, the title fixed at 38, an
        // 18-pixel gap, the panel fixed at 422, and a 44-pixel bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(25, Short.MAX_VALUE)
                .addComponent(_titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(_buttonPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 422, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44))
        );
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private javax.swing.JPanel _buttonPanel;
    private javax.swing.JLabel _titleLabel;
    // End of variables declaration                   
}
