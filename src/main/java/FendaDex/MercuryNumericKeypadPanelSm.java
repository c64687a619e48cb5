/*
 * Turns button presses into edits of one linked text field: each key builds the candidate text
 * with textAfter and checks it with isAllowed. The text is written back only when it both changes
 * and passes the check. updateKeys keeps the buttons in step with the link, the panel switch and
 * the value properties, so every setter ends by calling it. The separator key's label and the
 * character it types both come from decimalSeparator, which uses the app's locale when an app is
 * linked and '.' otherwise.
 */
package FendaDex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * On-screen number keys that type into the linked text field: digits, the locale's decimal
 * separator, a sign toggle, backspace and clear. A selection in the field is replaced, else keys
 * add to its end. A key is refused when the text would stop being a number of the allowed form
 * (sign, decimals) or would exceed the maximum; the minimum is left to whoever reads the field.
 */
public class MercuryNumericKeypadPanelSm extends javax.swing.JPanel {

    IMercuryApp _app;
    JTextComponent _field;
    float _max = Float.MAX_VALUE;
    float _min = 0f;
    boolean _allowDecimal = true;
    int _decimals = 20;
    boolean _allowNegative = false;
    boolean _panelEnabled = true;
    /**
     * Holds every key, including the separator and sign keys; updateKeys enables them all first,
     * then narrows those two.
     */
    ArrayList<JButton> _keys = new ArrayList<JButton>();
    JButton _separatorKey;
    JButton _signKey;

    public MercuryNumericKeypadPanelSm() {
        this(new Font("Tahoma", 0, 22), new Dimension(62, 50));
    }

    MercuryNumericKeypadPanelSm(Font keyFont, Dimension keySize) {
        // initComponents must run before updateKeys, which dereferences _separatorKey and
        // _signKey, and those are created there.
        initComponents(keyFont, keySize);
        updateKeys();
    }

    /**
     * Links the keys to this field (null unlinks them).
     */
    public void setFields(IMercuryApp app, JTextComponent field) {
        _app = app;
        _field = field;
        updateKeys();
    }

    public boolean isLinked(JTextComponent field) {
        return _field == field;
    }

    public void setPanelEnabled(boolean enabled) {
        _panelEnabled = enabled;
        updateKeys();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setPanelEnabled(enabled);
    }

    public void setValueProperties(float max, float min, boolean allowDecimal, int decimals, boolean allowNegative) {
        _max = max;
        _min = min;
        _allowDecimal = allowDecimal;
        _decimals = decimals;
        _allowNegative = allowNegative;
        updateKeys();
    }

    char decimalSeparator() {
        return _app != null ? _app.getLocalizedDecimalSeparator() : '.';
    }

    private void updateKeys() {
        // Keys work only when a field is linked and the panel flag is on; setEnabled feeds the
        // same flag.
        boolean on = _panelEnabled && _field != null;
        for (JButton key : _keys) {
            key.setEnabled(on);
        }
        // The label is refreshed only here, so a new locale separator shows after the next setter
        // call.
        _separatorKey.setText(String.valueOf(decimalSeparator()));
        // A _decimals of zero disables the separator, just as allowDecimal false does, because no
        // fraction digit could follow it.
        _separatorKey.setEnabled(on && _allowDecimal && _decimals != 0);
        _signKey.setEnabled(on && _allowNegative);
    }

    /**
     * The field's text with the key applied; the same text when the key changes nothing.
     */
    String textAfter(String text, int selStart, int selEnd, String key) {
        if ("C".equals(key)) {
            return "";
        }
        if ("\u2190".equals(key)) {
            // Backspace removes the selection if there is one, else the last character of the
            // text, whatever the caret position.
            if (selEnd > selStart) {
                return text.substring(0, selStart) + text.substring(selEnd);
            }
            return text.isEmpty() ? text : text.substring(0, text.length() - 1);
        }
        if ("\u00b1".equals(key)) {
            // The sign toggle ignores the selection and works on the whole text, so an empty field
            // becomes "-", which isAllowed accepts as the start of a number.
            return text.startsWith("-") ? text.substring(1) : "-" + text;
        }
        // Digits and the separator replace a selection, else they are appended at the end,
        // whatever the caret position.
        if (selEnd > selStart) {
            return text.substring(0, selStart) + key + text.substring(selEnd);
        }
        return text + key;
    }

    /**
     * Whether the text is (the start of) a number the properties allow.
     */
    boolean isAllowed(String text) {
        String body = text;
        if (body.startsWith("-")) {
            if (!_allowNegative) {
                return false;
            }
            body = body.substring(1);
        }
        String sep = String.valueOf(decimalSeparator());
        // Only the first separator splits the text. A second one lands in fraction and fails the
        // digit pattern, so with '.' the text "1.2." gives fraction "2." and is refused.
        int sepAt = body.indexOf(sep);
        String whole = sepAt < 0 ? body : body.substring(0, sepAt);
        String fraction = sepAt < 0 ? "" : body.substring(sepAt + 1);
        if (!whole.matches("[0-9]*") || !fraction.matches("[0-9]*")) {
            return false;
        }
        if (sepAt >= 0 && (!_allowDecimal || fraction.length() > _decimals)) {
            return false;
        }
        // A lone sign or separator, such as "-", "." or "-.", is accepted as an unfinished number.
        if (whole.isEmpty() && fraction.isEmpty()) {
            return true;
        }
        // The number is rebuilt with '.', whatever the locale separator, plus a trailing 0, so
        // that an empty whole or fraction still parses. With ',' as the separator, "-,5" gives
        // "-0.50" and "12," gives "12.0".
        double value = Double.parseDouble((text.startsWith("-") ? "-" : "") + (whole.isEmpty() ? "0" : whole) + "." + fraction + "0");
        // Only the maximum is checked here: with max 100, text "10" plus key 5 gives 105, so the
        // key is refused.
        return value <= _max;
    }

    private void keyPressed(String key) {
        if (_field == null) {
            return;
        }
        String text = _field.getText();
        String newText = textAfter(text, _field.getSelectionStart(), _field.getSelectionEnd(), key);
        // Unchanged text, such as backspace on an empty field, skips setText entirely.
        if (!newText.equals(text) && isAllowed(newText)) {
            _field.setText(newText);
        }
    }

    private void initComponents(Font keyFont, Dimension keySize) {
        setOpaque(false);
        // Five rows of three hold the 14 keys in the label order below, so the last cell stays
        // empty.
        setLayout(new GridLayout(5, 3, 4, 4));
        String[] labels = { "7", "8", "9", "4", "5", "6", "1", "2", "3", "\u00b1", "0", ".", "\u2190", "C" };
        for (String label : labels) {
            final JButton key = new JButton(label);
            key.setFont(keyFont);
            // Keys are not focusable, so a press leaves keyboard focus on the linked field.
            key.setFocusable(false);
            key.setPreferredSize(keySize);
            key.setMinimumSize(keySize);
            key.setBackground(new Color(240, 240, 240));
            key.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // The separator key types the current decimalSeparator rather than its label,
                    // which may be stale until updateKeys runs.
                    keyPressed(key == _separatorKey ? String.valueOf(decimalSeparator()) : key.getText());
                }
            });
            if (".".equals(label)) {
                _separatorKey = key;
            }
            if ("\u00b1".equals(label)) {
                _signKey = key;
            }
            _keys.add(key);
            add(key);
        }
    }
}
