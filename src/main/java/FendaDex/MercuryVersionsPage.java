/*
 * Builds a page of version rows stacked in one white panel. Each node the instrument reports as
 * present gets a name/value row. A touchscreen row follows when a cortex exists, and an OS image
 * row always comes last. Node rows are kept in a list so that aboutToRemove can dispose them when
 * the page is taken away.
 */
package FendaDex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class MercuryVersionsPage extends MercuryBasePage
{
    ArrayList<IMercuryPanel> _mercuryPanels;

    public MercuryVersionsPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.VersionsPage);

        initComponents();

        // Only node rows go into this list; the touchscreen and OS image rows are never added to
        // it.
        _mercuryPanels = new ArrayList<IMercuryPanel>();

        setTitle(getApp().getLocalizedStringForKey("Versions"));

        JPanel p = new JPanel();
        p.setSize(800, 539);
        // Nine rows of equal height; with more than nine components, GridLayout adds columns
        // rather than rows.
        p.setLayout(new GridLayout(9, 1, 0, 0));

        for (IMercuryNode node : app.instrument().nodes())
        {
            if (node.isPresent())
            {
                MercuryNameValuePanel nvp = new MercuryNameValuePanel(node);
                p.add(nvp);
                _mercuryPanels.add(nvp);
            }
        }

        // _instrument is inherited from the base page; with no cortex the touchscreen row is left
        // out.
        if (_instrument.cortex() != null)
            p.add(new MercuryNameValuePanel("TouchScreen", _instrument.cortex().touchscreenVersion().toString()));
        
        // The OS image row uses a localized label, while the touchscreen row's label is a fixed
        // string.
        p.add(new MercuryNameValuePanel(getApp().getLocalizedStringForKey("OSImage"), app.imageVersion()));

        p.setBackground(Color.white);
        p.setBounds(180, 2, 940, 539);
        add(p, BorderLayout.CENTER);
        
        revalidate();
        repaint();        
    }

    @Override
    public void aboutToRemove()
    {
        // Disposes only the node panels collected in the constructor.
        for (IMercuryPanel panel : _mercuryPanels)
        {
            panel.dispose();
        }
    }
    
    private void initComponents()
    {
        // Equal minimum and maximum sizes pin the page at 1280 by 539.
        setMaximumSize(new Dimension(1280, 539));
        setMinimumSize(new Dimension(1280, 539));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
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
