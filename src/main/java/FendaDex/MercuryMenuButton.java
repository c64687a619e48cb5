/*
 * Turns a click into an action through clicked: with no passwords configured it runs at once,
 * otherwise the app's password keyboard is shown and its callback picks what to run from the typed
 * text. runAction prefers the set action over navigating to the role's page. A set node is
 * observed, and every notification queues the update action on the event thread, where it can
 * restyle the button.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * Menu page button: an icon with its label above ("North") or below ("South"). A click runs the
 * action, or opens the page of the role given to the constructor. With passwords set, the password
 * keyboard is shown first and the typed password picks the action: one mapped by setActionFor,
 * else the button's action when it is one of the passwords; any other entry does nothing.
 */
public class MercuryMenuButton extends javax.swing.JButton implements IMercuryMenuButton, Observer {

    IMercuryApp _app;
    MercuryPageRoleEnum _role;
    IMercuryNode _node;
    IMercuryAction _action;
    /**
     * Called with the button on the event thread whenever the node notifies; null means no
     * restyling.
     */
    IMercuryAction _updateAction;
    ArrayList<String> _passwords = new ArrayList<String>();
    HashMap<String, IMercuryAction> _actionsForPasswords = new HashMap<String, IMercuryAction>();
    /**
     * One flag for all passwords: setPasswords and setActionFor both overwrite it, so the last
     * call decides the keyboard layout.
     */
    boolean _passwordSmLayout;

    public MercuryMenuButton() {
        // Large default: 340 by 200 pixels, bold 24-point Tahoma.
        this(new Dimension(340, 200), new Font("Tahoma", 1, 24));
    }

    /**
     * A click opens the page for the role. The node, if any, is observed like setNode.
     */
    public MercuryMenuButton(IMercuryApp app, MercuryPageRoleEnum role, IMercuryNode node) {
        this();
        _app = app;
        _role = role;
        setNode(node);
    }

    protected MercuryMenuButton(Dimension size, Font font) {
        setPreferredSize(size);
        setMinimumSize(size);
        setFont(font);
        setForeground(Color.gray);
        setOpaque(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setLabelPosition("North");
        // Every click goes through clicked, which applies the password rules before anything runs.
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clicked();
            }
        });
    }

    public void setApp(IMercuryApp app) {
        _app = app;
    }

    /**
     * "North" puts the label above the icon, "South" below it.
     */
    public void setLabelPosition(String position) {
        setVerticalTextPosition("South".equals(position) ? SwingConstants.BOTTOM : SwingConstants.TOP);
    }

    public void setButtonIcons(String resourceString, String pressedResourceString) {
        setIcon(resourceString == null ? null : new ImageIcon(getClass().getResource(resourceString)));
        setPressedIcon(pressedResourceString == null ? null : new ImageIcon(getClass().getResource(pressedResourceString)));
    }

    public void setButtonIcons(String resourceString, String pressedResourceString, String disabledResourceString) {
        setButtonIcons(resourceString, pressedResourceString);
        setDisabledIcon(disabledResourceString == null ? null : new ImageIcon(getClass().getResource(disabledResourceString)));
    }

    /**
     * Takes the action raw, so callers may type it for this class or a subclass; the action gets
     * the button itself.
     */
    @Override
    public void setAction(IMercuryAction action) {
        _action = action;
    }

    /**
     * Runs once on the event thread, then on every notification of the node.
     */
    @Override
    public void setUpdateAction(IMercuryAction updateAction) {
        _updateAction = updateAction;
        // Runs at once, even with no node set, so the button takes its state before the first
        // notification.
        runUpdateAction();
    }

    public void setNode(IMercuryNode node) {
        if (_node != null) {
            // Detaching from the old node stops its notifications from restyling this button.
            _node.deleteObserver(this);
        }
        _node = node;
        if (node != null) {
            node.addObserver(this);
            runUpdateAction();
        }
    }

    public IMercuryNode node() {
        return _node;
    }

    /**
     * The flag is handed to IMercuryApp.showPasswordKeyboard.
     */
    public void setPassword(String password, boolean smLayout) {
        setPasswords(new String[] { password }, smLayout);
    }

    public void setPasswords(String[] passwords, boolean smLayout) {
        // Replaces the list rather than adding to it; an empty array leaves only the setActionFor
        // mappings guarding the button.
        _passwords.clear();
        for (String password : passwords) {
            _passwords.add(password);
        }
        _passwordSmLayout = smLayout;
    }

    /**
     * Typing this password runs this action instead of the button's own.
     */
    public void setActionFor(String password, IMercuryAction action, boolean smLayout) {
        // A second call with the same password replaces the earlier action.
        _actionsForPasswords.put(password, action);
        _passwordSmLayout = smLayout;
    }

    @Override
    public void update(Observable o, Object arg) {
        runUpdateAction();
    }

    private void runUpdateAction() {
        final MercuryMenuButton fThis = this;
        // The update action is read when the queued task runs, so a later setUpdateAction also
        // governs tasks already queued.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (_updateAction != null) {
                    _updateAction.action(fThis);
                }
            }
        });
    }

    private void clicked() {
        // Only with both the list and the map empty does a click skip the keyboard.
        if (_passwords.isEmpty() && _actionsForPasswords.isEmpty()) {
            runAction();
            return;
        }
        final MercuryMenuButton fThis = this;
        _app.showPasswordKeyboard(new IMercuryAction<char[]>() {
            @Override
            public void action(char[] typed) {
                String password = new String(typed);
                // The map is checked first: with "1234" both mapped and listed, typing it runs the
                // mapped action and not the button's own.
                IMercuryAction action = _actionsForPasswords.get(password);
                if (action != null) {
                    action.action(fThis);
                } else if (_passwords.contains(password)) {
                    runAction();
                }
            }
        }, _passwordSmLayout);
    }

    private void runAction() {
        // An action set with setAction wins over the role; with neither, or with a role but no
        // app, a click does nothing.
        if (_action != null) {
            _action.action(this);
        } else if (_role != null && _app != null) {
            _app.next(_role);
        }
    }
}
