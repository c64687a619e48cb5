/*
 * A white panel with an icon-only JButton over a text label. A click goes to either an
 * IMercuryAction, called directly in the click handler, or a Runnable, queued on the event thread.
 * The two setAction overloads each clear the other target, so only one is used. Icons come from
 * classpath resources, and setEnabled changes only the inner button.
 */
package JaltaRen.UserInterface.Components;

import FendaDex.IMercuryAction;

import Shared.StringHelper;
import Shared.UiHelper;

import java.awt.EventQueue;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

public class AresControlButton extends javax.swing.JPanel
{
    /**
     * Used only when _action is null; setAction(Runnable) clears _action.
     */
    private Runnable _runnable;
    private IMercuryAction _action;
    /**
     * Serialises click dispatch in _buttonActionPerformed.
     */
    private final Object lockObject = new Object();

    public AresControlButton()
    {
        initComponents();
    }

    /**
     * Each icon path that is null or empty leaves that icon state unset; the action is stored
     * directly, without clearing _runnable.
     */
    public AresControlButton(IMercuryAction action, String text, String iconResource, String iconResourcePressed,
                             String iconResourceDisabled)
    {
        initComponents();

        _action = action;

        _label.setText(text);
        setButtonIcons(iconResource, iconResourcePressed, iconResourceDisabled);
    }

    private void initComponents()
    {
        _button = new JButton();
        _label = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.GridBagLayout());

        _button.setBackground(new java.awt.Color(255, 255, 255));
        _button.setForeground(new java.awt.Color(255, 255, 255));
        _button.setBorder(null);
        _button.setBorderPainted(false);
        _button.setContentAreaFilled(false);
        // Setting minimum, maximum and preferred to the same 80x79 size keeps GridBagLayout from
        // resizing the button.
        _button.setMaximumSize(new java.awt.Dimension(80, 79));
        _button.setMinimumSize(new java.awt.Dimension(80, 79));
        _button.setPreferredSize(new java.awt.Dimension(80, 79));
        _button.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _buttonActionPerformed(evt);
            }
        });
        // Default constraints place the button in the first cell, above the label.
        add(_button, new java.awt.GridBagConstraints());

        _label.setFont(new java.awt.Font("Tahoma", 0, 18));
        _label.setText("jLabel1");
        // Puts the label in column 0, row 1, directly below the button, with a 5-pixel top inset.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(_label, gridBagConstraints);
    }

    /**
     * The action takes precedence over the runnable. Exceptions from the action are printed and
     * swallowed, so a failing action neither reaches Swing nor leaves the button unusable.
     */
    private void _buttonActionPerformed(java.awt.event.ActionEvent evt)
    {
        synchronized (lockObject)
        {
            if (_action != null)
            {
                try
                {
                    _action.action(this);
                }
                catch (Exception e)
                {
                    System.out.println("exception caught in action performed");
                    e.printStackTrace();
                }
            }
            else if (_runnable != null)
            {
                // invokeLater queues the runnable to run after the current event finishes, not
                // inside this handler.
                EventQueue.invokeLater(_runnable);
            }
        }
    }

    public void setText(String s)
    {
        _label.setText(s);
    }

    public String getText()
    {
        return _label.getText();
    }

    /**
     * A null or empty path clears the icon.
     */
    public void setButtonIcon(String resourceString)
    {
        Icon icon = loadIcon(resourceString);

        setButtonIcon(icon);
    }

    public void setButtonIcon(Icon icon)
    {
        _button.setIcon(icon);
    }

    public void setButtonIcons(String resourceString, String pressedResourceString)
    {
        Icon icon = loadIcon(resourceString);
        Icon pressedIcon = loadIcon(pressedResourceString);

        setButtonIcons(icon, pressedIcon);
    }

    public void setButtonIcons(Icon icon, Icon pressedIcon)
    {
        _button.setIcon(icon);
        _button.setPressedIcon(pressedIcon);
    }

    public void setButtonIcons(String resourceString, String pressedResourceString, String disabledResourceString)
    {
        Icon icon = loadIcon(resourceString);
        Icon pressedIcon = loadIcon(pressedResourceString);
        Icon disabledIcon = loadIcon(disabledResourceString);

        setButtonIcons(icon, pressedIcon, disabledIcon);
    }

    /**
     * Reuses the two-icon overload for the normal and pressed icons, then adds the disabled one.
     */
    public void setButtonIcons(Icon icon, Icon pressedIcon, Icon disabledIcon)
    {
        setButtonIcons(icon, pressedIcon);
        _button.setDisabledIcon(disabledIcon);
    }

    /**
     * Only the inner button is enabled or disabled; super.setEnabled is not called, so the panel's
     * own isEnabled keeps its old value.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                _button.setEnabled(enabled);
            }
        });
    }

    /**
     * Paths starting with "/" resolve from the classpath root. A non-empty path that does not
     * resolve gives getResource a null result, and ImageIcon then throws NullPointerException.
     */
    private Icon loadIcon(String resourceString)
    {
        return StringHelper.isNullOrEmpty(resourceString) ? null :
                new ImageIcon(getClass().getResource(resourceString));
    }

    // Variables declaration - do not modify
    private JButton _button;
    private JLabel _label;
    // End of variables declaration

    public void setAction(IMercuryAction action)
    {
        // Clearing the runnable makes the click handler use only this action.
        _runnable = null;
        _action = action;
    }

    public void setAction(Runnable runnable)
    {
        // Clearing the action is required, because the click handler checks _action first.
        _action = null;
        _runnable = runnable;
    }
}
