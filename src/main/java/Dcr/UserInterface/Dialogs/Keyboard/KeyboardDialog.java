/*
 * Builds a five-row key grid once in the constructor and reuses it. showPage stores the callback,
 * fills the title and text, places the dialog and blocks while it is modal. Letter keys, Space,
 * Del and Clear edit the text field, while OK, Enter and Cancel end the session through close.
 * accept takes the callback before close clears it.
 */
package Dcr.UserInterface.Dialogs.Keyboard;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IRunnableWithParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal on-screen keyboard over the window that is active when it opens (it has no parent of its own). The text
 * field also takes typed or scanned input; Enter accepts like OK.
 */
public final class KeyboardDialog extends JDialog implements IKeyboardDialog {

    /**
     * Four rows of ten characters give the 40 letter buttons; the fifth grid row holds the control
     * keys.
     */
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl-", "zxcvbnm_.,"};

    private final IDcrLogger logger;
    private final JLabel titleLabel = new JLabel();
    private final JTextField textField = new JTextField();
    /**
     * Filled in row order by initComponents and rewritten by setUpperCase; its size must match the
     * character count of ROWS.
     */
    private final JButton[] letterButtons = new JButton[40];
    private IRunnableWithParameter<String> accepted;
    private boolean upperCase = false;

    public KeyboardDialog(IDcrLogger logger) {
        // A modal dialog with a null owner, so setVisible(true) in showPage blocks until the
        // dialog is hidden.
        super((java.awt.Frame) null, true);
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        initComponents();
    }

    @Override
    public void showPage(String title, String initialText, IRunnableWithParameter<String> accepted) {
        logger.info("showPage title: '%s'", title);
        // The callback is replaced on every call, so only the latest showPage's callback can run.
        this.accepted = accepted;
        titleLabel.setText(title == null ? "" : title);
        textField.setText(initialText == null ? "" : initialText);

        // The dialog's top-left corner goes on the active window's top-left corner; with no active
        // window the dialog is centred on the screen.
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (owner != null) {
            setLocation(owner.getLocation());
        } else {
            setLocationRelativeTo(null);
        }
        setVisible(true);
    }

    @Override
    public void close() {
        accepted = null;
        setVisible(false);
        dispose();
    }

    private void accept() {
        // The callback is copied before close because close sets accepted to null.
        IRunnableWithParameter<String> callback = accepted;
        String text = textField.getText();
        close();
        logger.info("accepted: '%s'", text);
        if (callback != null) {
            callback.run(text);
        }
    }

    private void type(String text) {
        // replaceSelection inserts at the caret and replaces any selected text; focus is asked
        // back so later typing keeps going into the field.
        textField.replaceSelection(text);
        textField.requestFocusInWindow();
    }

    /**
     * Rewrites each letter button's text. Digits and the marks - _ . , look the same in both
     * cases, and a letter key types whatever text it currently shows.
     */
    private void setUpperCase(boolean upper) {
        upperCase = upper;
        for (JButton button : letterButtons) {
            String key = button.getText();
            button.setText(upper ? key.toUpperCase() : key.toLowerCase());
        }
    }

    private JButton key(String text, ActionListener action) {
        JButton button = new JButton(text);
        // Single-character keys get size 22 and word keys such as Shift or Cancel get size 14.
        button.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, text.length() > 1 ? 14 : 22));
        button.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Keys never take focus, so the text field keeps its caret and selection when a key is
        // pressed.
        button.setFocusable(false);
        button.addActionListener(action);
        return button;
    }

    private void initComponents() {
        setUndecorated(true);
        setSize(800, 480);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel mainPanel = new JPanel(new BorderLayout(0, 8));
        mainPanel.setBackground(new Color(237, 236, 236));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JPanel topPanel = new JPanel(new BorderLayout(0, 6));
        topPanel.setOpaque(false);
        titleLabel.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        textField.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 24));
        // Enter fires the field's action, which accepts the text like OK.
        textField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accept();
            }
        });
        topPanel.add(titleLabel, BorderLayout.PAGE_START);
        topPanel.add(textField, BorderLayout.CENTER);
        mainPanel.add(topPanel, BorderLayout.PAGE_START);

        // Five rows of ten: the 40 character keys, then Shift, Space, Del, Clear, four empty gaps,
        // Cancel and OK.
        JPanel keyPanel = new JPanel(new GridLayout(ROWS.length + 1, 10, 4, 4));
        keyPanel.setOpaque(false);
        int index = 0;
        for (String row : ROWS) {
            for (final char c : row.toCharArray()) {
                final JButton button = key(String.valueOf(c), null);
                button.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        type(button.getText());
                    }
                });
                letterButtons[index++] = button;
                keyPanel.add(button);
            }
        }

        keyPanel.add(key("Shift", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setUpperCase(!upperCase);
            }
        }));
        keyPanel.add(key("Space", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                type(" ");
            }
        }));
        keyPanel.add(key("Del", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Removes the last character of the text wherever the caret is; an empty field is
                // left as it is.
                String text = textField.getText();
                if (!text.isEmpty()) {
                    textField.setText(text.substring(0, text.length() - 1));
                }
            }
        }));
        keyPanel.add(key("Clear", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                textField.setText("");
            }
        }));
        // The four gaps push Cancel and OK into the last two cells of the bottom row.
        for (int i = 0; i < 4; i++) {
            JLabel gap = new JLabel();
            keyPanel.add(gap);
        }
        keyPanel.add(key("Cancel", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        }));
        keyPanel.add(key("OK", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                accept();
            }
        }));
        mainPanel.add(keyPanel, BorderLayout.CENTER);

        setContentPane(mainPanel);
    }
}
