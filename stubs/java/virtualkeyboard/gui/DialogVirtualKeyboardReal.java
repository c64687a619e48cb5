/*
 * Stands in for the on-screen keyboard library virtualkeyboard.gui (not served by any
 * registry): a small replacement written from its callers, with only the members they use.
 */
package virtualkeyboard.gui;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * An on-screen keyboard window whose keys type straight into its target field (a JTextField or
 * JPasswordField) at the caret. Keys for the disabled characters are disabled. Shift changes
 * letters to capitals and digits/punctuation to their shifted forms for one key press; Caps
 * keeps letters in capitals. "Enter" is the exec key: it fires the target's action listeners,
 * and can be disabled with keyboardExeButtonEnable(false). The keys never take the focus.
 */
public class DialogVirtualKeyboardReal extends JDialog {

    private static final String[] LOWER = {
        "`1234567890-=", "qwertyuiop[]\\", "asdfghjkl;'", "zxcvbnm,./"
    };
    private static final String[] UPPER = {
        "~!@#$%^&*()_+", "QWERTYUIOP{}|", "ASDFGHJKL:\"", "ZXCVBNM<>?"
    };

    private final JTextField _target;
    private final String _disabledChars;
    private final List<JButton> _charKeys = new ArrayList<>();
    private final List<JButton> _allKeys = new ArrayList<>();
    private final JToggleButton _shift = new JToggleButton("Shift");
    private final JToggleButton _caps = new JToggleButton("Caps");
    private final JButton _exec = new JButton("Enter");
    private boolean _execEnabled = true;

    public DialogVirtualKeyboardReal(JFrame owner, boolean modal, JTextField target) {
        this(owner, modal, target, "");
    }

    public DialogVirtualKeyboardReal(JFrame owner, boolean modal, JTextField target, String disabledChars) {
        super(owner, modal);
        _target = target;
        _disabledChars = disabledChars == null ? "" : disabledChars;
        setUndecorated(true);
        setFocusableWindowState(false);
        // A modal dialog of the owner (an input pop-up) would block the keyboard's keys otherwise.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        JPanel rows = new JPanel(new GridLayout(5, 1));
        for (int r = 0; r < LOWER.length; r++) {
            JPanel row = new JPanel(new GridLayout(1, 0));
            for (int i = 0; i < LOWER[r].length(); i++) {
                JButton key = key(String.valueOf(LOWER[r].charAt(i)));
                final int fr = r, fi = i;
                key.addActionListener((ActionEvent e) -> type(currentChar(fr, fi)));
                _charKeys.add(key);
                row.add(key);
            }
            if (r == 0) {
                JButton back = key("Back");
                back.addActionListener((ActionEvent e) -> backspace());
                row.add(back);
            }
            rows.add(row);
        }
        JPanel last = new JPanel(new GridLayout(1, 0));
        _shift.setFocusable(false);
        _caps.setFocusable(false);
        _shift.addActionListener((ActionEvent e) -> relabel());
        _caps.addActionListener((ActionEvent e) -> relabel());
        last.add(_caps);
        last.add(_shift);
        JButton space = key("Space");
        space.addActionListener((ActionEvent e) -> type(' '));
        last.add(space);
        JButton clear = key("Clear");
        clear.addActionListener((ActionEvent e) -> _target.setText(""));
        last.add(clear);
        _exec.setFocusable(false);
        _exec.addActionListener((ActionEvent e) -> _target.postActionEvent());
        _allKeys.add(_exec);
        last.add(_exec);
        rows.add(last);
        _allKeys.add(space);
        _allKeys.add(clear);
        setContentPane(rows);
        setSize(800, 300);
        relabel();
    }

    private JButton key(String label) {
        JButton b = new JButton(label);
        b.setFocusable(false);
        _allKeys.add(b);
        return b;
    }

    private char currentChar(int row, int index) {
        char lower = LOWER[row].charAt(index);
        boolean shift = _shift.isSelected();
        if (Character.isLetter(lower)) {
            return (shift ^ _caps.isSelected()) ? UPPER[row].charAt(index) : lower;
        }
        return shift ? UPPER[row].charAt(index) : lower;
    }

    private void relabel() {
        int k = 0;
        for (int r = 0; r < LOWER.length; r++) {
            for (int i = 0; i < LOWER[r].length(); i++) {
                char c = currentChar(r, i);
                JButton key = _charKeys.get(k++);
                key.setText(String.valueOf(c));
                key.setEnabled(_disabledChars.indexOf(c) < 0);
            }
        }
        _exec.setEnabled(_execEnabled);
    }

    private void type(char c) {
        if (_disabledChars.indexOf(c) >= 0) {
            return;
        }
        _target.replaceSelection(String.valueOf(c));
        if (_shift.isSelected()) {
            _shift.setSelected(false);
            relabel();
        }
    }

    private void backspace() {
        int start = _target.getSelectionStart();
        int end = _target.getSelectionEnd();
        String text = _target.getText();
        if (start != end) {
            _target.replaceSelection("");
        } else if (start > 0) {
            _target.setText(text.substring(0, start - 1) + text.substring(start));
            _target.setCaretPosition(start - 1);
        }
    }

    public void setKeyFont(Font font) {
        for (JButton b : _allKeys) {
            b.setFont(font);
        }
        _shift.setFont(font);
        _caps.setFont(font);
    }

    /** Back to the first state: no shift, no caps, caret at the end of the target's text. */
    public void reset() {
        _shift.setSelected(false);
        _caps.setSelected(false);
        relabel();
        _target.setCaretPosition(_target.getText().length());
    }

    public void keyboardExeButtonEnable(boolean enable) {
        _execEnabled = enable;
        _exec.setEnabled(enable);
    }
}
