/*
 * Holds menu buttons in a fixed-size panel centred on the page. addButton fills the grid in order
 * up to the cap, setLayout changes grid and cap together, and reLayout empties the panel first so
 * a new set of buttons can be added.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * Page of menu buttons in a grid (2 by 3 unless setLayout says otherwise). MercuryTitledMenuPage
 * is the same page with a title above the grid.
 */
public class MercuryMenuPage extends MercuryBasePage
{
    /**
     * The button cap; setLayout sets it to rows times columns.
     */
    int _maxNumberButtons = 6;

    public MercuryMenuPage(IMercuryApp app, MercuryPageRoleEnum role)
    {
        // Full-screen sizes: a 1280 by 539 page with a 1056 by 422 button grid.
        this(app, role, new Dimension(1280, 539), new Dimension(1056, 422));
    }

    protected MercuryMenuPage(IMercuryApp app, MercuryPageRoleEnum role, Dimension pageSize, Dimension buttonPanelSize)
    {
        super(app, role);
        initComponents(pageSize, buttonPanelSize);
    }

    /**
     * Buttons past the cap are dropped with an info log. A button whose node is not present is
     * replaced by a spacer, so later buttons keep their grid positions.
     */
    public void addButton(MercuryMenuButton mercuryMenuButton)
    {
        // Spacers count toward the cap: with the 2 by 3 default the seventh add is dropped
        // whatever the first six were.
        if (_maxNumberButtons == _buttonPanel.getComponentCount())
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryMenuPage: " + "_maxNumberOfComponents exceeded!");
            return;
        }

        // A button without a node is always shown.
        if (mercuryMenuButton.node() == null || mercuryMenuButton.node().isPresent())
            _buttonPanel.add(mercuryMenuButton);
        else
            _buttonPanel.add(new MercurySpacerMenuButton());
        _buttonPanel.revalidate();
    }

    /**
     * Removes every button and sets the new grid; callers add the buttons again.
     */
    public void reLayout(int r, int c)
    {
        _buttonPanel.removeAll();
        // Revalidate and repaint make the removed buttons vanish before the new grid is set.
        _buttonPanel.revalidate();
        _buttonPanel.repaint();

        setLayout(r, c);
    }

    /**
     * Overloads Container.setLayout and changes only the button grid. One row keeps the buttons
     * side by side at their preferred size.
     */
    public void setLayout(int r, int c)
    {
        // With r of 0 the cap is 0, so every later addButton is dropped.
        _maxNumberButtons = r * c;
        if (r == 1)
        {
            // GridBagLayout ignores c; the row length is held only by the cap.
            _buttonPanel.setLayout(new GridBagLayout());
        }
        else
        {
            // GridLayout with nonzero rows derives its columns from the button count: 3 buttons in
            // a 2 by 3 grid end up in 2 columns.
            _buttonPanel.setLayout(new GridLayout(r, c));
        }
    }

    private void initComponents(Dimension pageSize, Dimension buttonPanelSize)
    {
        setMaximumSize(pageSize);
        setMinimumSize(pageSize);
        setPreferredSize(pageSize);

        _buttonPanel = new JPanel();
        _buttonPanel.setOpaque(false);
        _buttonPanel.setMinimumSize(buttonPanelSize);
        _buttonPanel.setPreferredSize(buttonPanelSize);
        _buttonPanel.setLayout(new GridLayout(2, 3));

        // Flexible gaps on both sides of the fixed-size button panel centre it horizontally and
        // vertically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(_buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(_buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)
        );
    }

    private JPanel _buttonPanel;
}
