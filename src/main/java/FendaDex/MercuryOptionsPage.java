/*
 * Rebuilds a grid of name and value rows from the app's option properties each time the page is
 * about to show, so changed options appear without rebuilding the page.
 */
package FendaDex;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;

/**
 * About tab listing the instrument's options (IMercuryApp.options()) as name and value rows, read
 * again each time the tab shows.
 */
public class MercuryOptionsPage extends MercuryBasePage
{
    JPanel _optionsPanel;

    public MercuryOptionsPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.OptionsPage);
        setTitle(getApp().getLocalizedStringForKey("Options"));
        setLayout(null);

        _optionsPanel = new JPanel();
        // With rows fixed at nine, GridLayout adds columns for more options; twelve options, for
        // example, make two columns.
        _optionsPanel.setLayout(new GridLayout(9, 1, 0, 0));
        _optionsPanel.setBackground(Color.white);
        _optionsPanel.setBounds(180, 2, 940, 450);
        add(_optionsPanel);
    }

    @Override
    public void aboutToShow()
    {
        _optionsPanel.removeAll();
        Properties options = getApp().options();
        // The TreeSet sorts the names, because Properties keeps no order, and stringPropertyNames
        // also includes names from its defaults.
        for (String name : new TreeSet<String>(options.stringPropertyNames()))
        {
            _optionsPanel.add(new MercuryNameValuePanel(name, options.getProperty(name)));
        }
        // The children changed after layout, so revalidate and repaint are needed for the new rows
        // to appear.
        _optionsPanel.revalidate();
        _optionsPanel.repaint();
        super.aboutToShow();
    }
}
