/*
 * Builds a white panel with an 80 by 79 pixel icon button above a text label, and routes clicks to
 * one of two handlers. A click sends the MercuryGenericAction when one is set; otherwise a set
 * Runnable is queued on the Swing event queue. The two setAction overloads keep the handlers
 * exclusive by clearing the other one. The icon setters load images from class path resources, and
 * a null resource clears that icon where the code checks for it.
 */
package TelmeVia;

import FendaDex.MercuryGenericAction;

import java.awt.EventQueue;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DHRControlButton extends JPanel
{
    /**
     * This click handler takes priority over _runnable and is set by the full constructor or by
     * setAction.
     */
    MercuryGenericAction _action;
    /**
     * Used only while _action is null; setAction(Runnable) clears _action so that this handler
     * applies.
     */
    Runnable _runnable;
    

    /**
     * Leaves both handlers null, so clicks do nothing until setAction is called, and the label
     * shows its placeholder text until setText is called.
     */
    public DHRControlButton()
    {
        initComponents();
    }

    /**
     * Each icon argument is resolved against this class with getResource. A null argument leaves
     * that icon empty instead of loading anything.
     */
    public DHRControlButton(MercuryGenericAction action, String label,
            String resourceImageIcon, String resourceImagePressed,
            String resourceImageDisabled)
    {
        // Must run before the lines below, because it creates _button and _label.
        initComponents();
        _action = action;
        _label.setText(label);
        if (resourceImageIcon == null)
        {
            _button.setIcon(null);
        }
        else
        {
            _button.setIcon(new ImageIcon(getClass().getResource(resourceImageIcon)));
        }

        if (resourceImagePressed == null)
        {
            _button.setPressedIcon(null);
        }
        else
        {
            _button.setPressedIcon(new ImageIcon(getClass().getResource(resourceImagePressed)));
        }

        if (resourceImageDisabled == null)
        {
            _button.setDisabledIcon(null);
        }
        else
        {
            _button.setDisabledIcon(new ImageIcon(getClass().getResource(resourceImageDisabled)));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {

        // Creates the two child components; every constructor calls this before it uses them.
        _button = new JButton();
        _label = new JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.GridBagLayout());

        _button.setBackground(new java.awt.Color(255, 255, 255));
        _button.setForeground(new java.awt.Color(255, 255, 255));
        // With no border and no content fill, only the icon images are visible.
        _button.setBorder(null);
        _button.setBorderPainted(false);
        _button.setContentAreaFilled(false);
        // Minimum, preferred and maximum sizes are all 80 by 79, so GridBagLayout keeps the button
        // at that size.
        _button.setMaximumSize(new java.awt.Dimension(80, 79));
        _button.setMinimumSize(new java.awt.Dimension(80, 79));
        _button.setPreferredSize(new java.awt.Dimension(80, 79));
        _button.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                _buttonActionPerformed(evt);
            }
        });
        // The button is added with default constraints. The label below is placed explicitly at
        // column 0, row 1, with a 5 pixel top inset, so it sits under the button.
        add(_button, new java.awt.GridBagConstraints());

        _label.setFont(new java.awt.Font("Tahoma", 0, 18));
        // Placeholder text, replaced by the constructor's label argument or by setText.
        _label.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(_label, gridBagConstraints);
    }

    /**
     * The action is sent directly on the event thread. The Runnable is instead posted with
     * invokeLater, so it runs after this event finishes. With neither handler set, the click is
     * ignored.
     */
    private void _buttonActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (_action != null)
        {
            _action.send();
        }
        else
        {
            if (_runnable != null)
            {
                EventQueue.invokeLater(_runnable);
            }
        }
    }


    public void setText(String text)
    {
        _label.setText(text);
    }

    /**
     * Sets only the normal icon and leaves the pressed and disabled icons as they were. The string
     * goes straight to getResource, with no null branch.
     */
    public void setButtonIcon(String resourceString)
    {
        _button.setIcon(new ImageIcon(getClass().getResource(resourceString)));
    }

    public void setButtonIcons(String resourceString, String resourceStringPressed)
    {
        if (resourceString == null)
        {
            _button.setIcon(null);
        }
        else
        {
            _button.setIcon(new ImageIcon(getClass().getResource(resourceString)));
        }
        if (resourceStringPressed == null)
        {
            _button.setPressedIcon(null);
        }
        else
        {
            _button.setPressedIcon(new ImageIcon(getClass().getResource(resourceStringPressed)));
        }
    }

    /**
     * Applies the normal and pressed icons through the two-argument overload, then sets the
     * disabled icon using the same null rule.
     */
    public void setButtonIcons(String resourceString, String resourceStringPressed, String resourceStringDisabled)
    {
        setButtonIcons(resourceString, resourceStringPressed);
        if (resourceStringDisabled == null)
        {
            _button.setDisabledIcon(null);
        }
        else
        {
            _button.setDisabledIcon(new ImageIcon(getClass().getResource(resourceStringDisabled)));
        }
    }

    /**
     * Forwards to the button only, so the panel's own enabled flag and the label stay unchanged. A
     * disabled button shows its disabled icon if one is set.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        _button.setEnabled(enabled);
    }

    /**
     * Clears any Runnable, so at most one handler is active.
     */
    public void setAction(MercuryGenericAction action)
    {
        _runnable = null;
        _action = action;
    }
    
    /**
     * Clears the action, so the Runnable becomes the click handler.
     */
    public void setAction(Runnable runnable)
    {
        _action = null;
        _runnable = runnable;
    }
    
    private javax.swing.JButton _button;
    private javax.swing.JLabel _label;
}
