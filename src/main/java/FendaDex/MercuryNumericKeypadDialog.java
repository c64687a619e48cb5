/*
 * Edits a number for a text field without touching the field until OK. Show sets the bounds, hands
 * the keypad its limits and the display to write into, then blocks in the modal loop; okPressed or
 * cancelPressed hides the dialog and sets _accepted, which Show then returns. The instance is
 * reused, so each Show resets the target, bounds and result.
 */
package FendaDex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Number entry for a text field: the value is typed on the keys into the dialog's own display,
 * started from the field's text, and written to the field on OK when it lies within the minimum
 * and maximum (the range is shown, in red after a refused OK). Show waits until OK or Cancel and
 * tells whether the field got a value.
 */
public class MercuryNumericKeypadDialog extends JDialog {

    IMercuryApp _app;
    JTextComponent _target;
    double _min;
    double _max;
    /**
     * Set only by a successful OK; Show clears it first, so a leftover true cannot carry into the
     * next call.
     */
    boolean _accepted;

    public MercuryNumericKeypadDialog(IMercuryApp app, JFrame parent, boolean modal) {
        // Full-screen keys: 36-point Tahoma on 110 by 80 key buttons.
        this(app, parent, modal, new Font("Tahoma", 0, 36), new Dimension(110, 80));
    }

    MercuryNumericKeypadDialog(IMercuryApp app, JFrame parent, boolean modal, Font font, Dimension keySize) {
        super(parent, modal);
        _app = app;
        initComponents(font, keySize);
    }

    /**
     * Any value; decimals only if needsDecimalSeparator.
     */
    public boolean Show(boolean needsDecimalSeparator, JTextComponent ct) {
        // 20 decimal places stand for decimals allowed, 0 for whole numbers only.
        return Show(needsDecimalSeparator ? 20 : 0, ct, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public boolean Show(boolean needsDecimalSeparator, JTextComponent ct, double minimum, double maximum) {
        return Show(needsDecimalSeparator ? 20 : 0, ct, minimum, maximum);
    }

    public boolean Show(int numberOfDecimalPlaces, JTextComponent ct, double minimum, double maximum) {
        _target = ct;
        _min = minimum;
        _max = maximum;
        _accepted = false;
        // The keypad works in floats, so the limits are clamped to the float range;
        // Double.MAX_VALUE becomes Float.MAX_VALUE. The minus key is allowed only when the minimum
        // is negative.
        _keypad.setValueProperties((float) Math.min(maximum, Float.MAX_VALUE), (float) Math.max(minimum, -Float.MAX_VALUE),
                numberOfDecimalPlaces != 0, numberOfDecimalPlaces, minimum < 0);
        _keypad.setFields(_app, _display);
        _display.setText(ct.getText());
        _display.selectAll();
        _rangeLabel.setForeground(Color.gray);
        // Either finite limit shows the range: Show(1, field, 0, 100) shows "0 – 100", while an
        // unbounded call shows a blank line that keeps the label's height.
        boolean bounded = minimum > -Double.MAX_VALUE || maximum < Double.MAX_VALUE;
        _rangeLabel.setText(bounded ? format(minimum) + " \u2013 " + format(maximum) : " ");
        pack();
        // Waits here, the event thread still running, until OK or Cancel hides the dialog.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setVisible(true);
        return _accepted;
    }

    private String format(double d) {
        // Up to four decimals with trailing zeros dropped: 2.50 gives "2.5", 3.14159 gives
        // "3.1416".
        return new DecimalFormat("0.####").format(d);
    }

    private void okPressed() {
        String text = _display.getText();
        // An empty display or a lone minus sign is refused without parsing.
        if (!text.isEmpty() && !text.equals("-")) {
            double value = _app.localizedStringToDouble(text);
            // Both ends are inclusive, so 100 passes for a maximum of 100.
            if (value >= _min && value <= _max) {
                // The field gets the text as typed, not the parsed number.
                _target.setText(text);
                _accepted = true;
                setVisible(false);
                return;
            }
        }
        // A refused value leaves the dialog open with the range in red.
        _rangeLabel.setForeground(Color.red);
    }

    private void cancelPressed() {
        _accepted = false;
        setVisible(false);
    }

    private void initComponents(Font font, Dimension keySize) {
        setUndecorated(true);
        // Hiding rather than disposing keeps the dialog for the next Show.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBackground(Color.white);
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray, 2),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        _display = new JTextField();
        _display.setFont(font);
        _display.setEditable(false);
        _display.setHorizontalAlignment(SwingConstants.RIGHT);
        top.add(_display, BorderLayout.CENTER);
        _rangeLabel = new JLabel(" ");
        // The range label uses 60 percent of the key font: 36 points give 21.6.
        _rangeLabel.setFont(font.deriveFont(font.getSize2D() * 0.6f));
        _rangeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        top.add(_rangeLabel, BorderLayout.SOUTH);
        content.add(top, BorderLayout.NORTH);

        _keypad = new MercuryNumericKeypadPanelSm(font, keySize);
        content.add(_keypad, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new GridLayout(1, 2, 8, 0));
        buttons.setOpaque(false);
        _okButton = new JButton(_app.getLocalizedStringForKey("Ok"));
        _okButton.setFont(font);
        _okButton.setFocusable(false);
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okPressed();
            }
        });
        _cancelButton = new JButton(_app.getLocalizedStringForKey("Cancel"));
        _cancelButton.setFont(font);
        _cancelButton.setFocusable(false);
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelPressed();
            }
        });
        buttons.add(_okButton);
        buttons.add(_cancelButton);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        pack();
        // Centred once here; later Show calls repack but keep this position.
        setLocationRelativeTo(getParent());
    }

    JTextField _display;
    JLabel _rangeLabel;
    MercuryNumericKeypadPanelSm _keypad;
    JButton _okButton;
    JButton _cancelButton;
}
