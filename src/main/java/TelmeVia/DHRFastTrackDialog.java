/*
 * Shows an undecorated 800×480 alert window with a title, a message, up to four answer buttons
 * (Yes, No, Continue, Cancel) and a stop image button, and optionally a temperature field with a
 * numeric keypad. Callers drive it through showDialog, which sets visibility, enabled state and
 * texts, and CloseDialog, which clears them and hides the window. Each button handler first sends
 * a DHRFastTrackPageButtonPressedAction carrying the answer code and the parsed temperature, then
 * closes the dialog. While the field is shown, every caret change re-checks the 4–95 range that
 * decides whether Continue is enabled.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryReturnValuesyDelegate;
import FendaDex.MercuryAlert;
import FendaDex.MercuryNumericKeypadPanelSm;

import TelmeVia.DHRCommands.DHRFastTrackPageButtonPressedAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DHRFastTrackDialog extends javax.swing.JFrame {

   
    private JButton _CancelButton;
    private JPanel _buttonsPanel;
    private JButton _continueButton;
    private JLabel _image;
    private JButton _imageButton;
    private JTextArea _inputMessage;
    private JPanel _inputPanel;
    private JTextArea _message;
    private JButton _noButton;
    private JButton _yesButton;
    private JTextField _temperatureTextBox;
    private JLabel _title;
    private JLabel _unit;

    IMercuryApp _app;    // _instrument reference from main app

    IMercuryReturnValuesyDelegate _action;    // hold the confirmation action

    /**
     * Inclusive bounds for the typed temperature: Continue is enabled only for values from 4.0 to
     * 95.0, so 4 and 95 themselves pass.
     */
    private final double inputMaxValue = 95.0;
    private final double inputMinValue = 4.0;

    /**
     * The %d receives the label width in pixels and the %s the title, so width 670 and title
     * "Check" give <html><body style='width:670'><p>Check</p></html>, letting Swing wrap long
     * titles instead of running them past the label.
     */
    private final String TITLE_TEMPLATE = "<html><body style='width:%d'><p>%s</p></html>";
    /**
     * Shown only in temperature mode; setFields points its keys at the text component it should
     * type into.
     */
    private MercuryNumericKeypadPanelSm _keypadPanel;

   
    /**
     * Builds the components and leaves the window hidden until showDialog is called. If the first
     * initComponents call throws, the failure is logged and the whole build runs once more; an
     * exception in that second run reaches the caller.
     */
    public DHRFastTrackDialog(IMercuryApp app) {

        try{
            _app = app;
            initComponents();
        }
        catch(Exception e){
            Logger.getLogger("DefaultLogger")
                .log(Level.INFO, "MercuryDHRYesNoDialog iniComponents() "
            + "threw an exception, attempting REinitialization!", "");

            initComponents();
        }

        this.setVisible(false);
    }
    
    @Override
    public void pack(){
    
        try {
            this.setUndecorated(true);
        } 
        catch(Exception e) {};

        super.pack();
    }
    
    /**
     * buttonsVisiblity and buttonsEnabled are read by index 0 Yes, 1 No, 2 Continue, 3 Cancel, so
     * each needs at least four entries. title and message must be non-null, since isEmpty is
     * called on both.
     */
    public void showDialog(String title, String message, 
            boolean[] buttonsVisiblity, boolean[] buttonsEnabled, 
            boolean showTemperature, double temperature){
    
        // Both strings empty means there is nothing to show, so the call hides and resets the
        // dialog instead; one empty string alone still shows it.
        if (title.isEmpty() && message.isEmpty()){
            CloseDialog();
            return;
        }

        // The field, its unit, the input message and the keypad appear together only in
        // temperature mode; the wide message area stays visible in both modes.
        _temperatureTextBox.setVisible(showTemperature);
        _unit.setVisible(showTemperature); 
        _inputMessage.setVisible(showTemperature);        
        _keypadPanel.setVisible(showTemperature);
        _message.setVisible(true);
        
        _yesButton.setVisible(buttonsVisiblity[0]);
        _yesButton.setEnabled(buttonsEnabled[0]);
        _noButton.setVisible(buttonsVisiblity[1]);
        _noButton.setEnabled(buttonsEnabled[1]);
        _continueButton.setVisible(buttonsVisiblity[2]);
        _continueButton.setEnabled(buttonsEnabled[2]);
        _CancelButton.setVisible(buttonsVisiblity[3]);
        _CancelButton.setEnabled(buttonsEnabled[3]);
        
        // wrap the title to the label's current width
        _title.setText(String.format(TITLE_TEMPLATE, _title.getWidth(), title));
      
        // In temperature mode the text goes to the narrower input area beside the keypad and the
        // wide area is emptied, so no text sits behind the keypad and the field.
        if (showTemperature){
    
            _inputMessage.setText(message);
            // This overrides buttonsEnabled[2]: in temperature mode Continue follows the field's
            // current text, so the empty field left by CloseDialog starts it disabled.
            tweakContinueButtonEnbabled();
            _keypadPanel.setFields(_app,_temperatureTextBox);
            _message.setText("");
        }
        else{
        
           // Without the temperature field the full-width area carries the message.
           _message.setText(message);  
        }

        repaint();
        this.setVisible(true);        
    }
    
    /**
     * Clears every text, drops the stored action and hides the window. It also serves an empty
     * showDialog call, and each button handler calls it after its answer is sent.
     */
    public void CloseDialog(){

        _title.setText("");
        _inputMessage.setText("");
        _message.setText("");
        _temperatureTextBox.setText("");

        _action = null;
        this.setVisible(false);
    }

    
    /**
     * Parses the field as a double and enables Continue only inside the inclusive range: "37.5"
     * enables it, "3.9" or "96" disables it, and empty or non-numeric text throws during parsing
     * and disables it too.
     */
    private void tweakContinueButtonEnbabled(){
    
        try{
            double value = Double.parseDouble(_temperatureTextBox.getText());
           _continueButton.setEnabled(value >= inputMinValue && value <= inputMaxValue); 
        }
        catch(Exception e){      
            _continueButton.setEnabled(false);
        }
    }
    
    /**
     * Reads the field as a float for the outgoing command. Empty or unparsable text yields 0, so
     * answers given without a temperature, such as No or stop, carry 0; no range check happens
     * here.
     */
    private float getInputValue(){
    
        try{
            return Float.parseFloat(_temperatureTextBox.getText());   
        }
        catch(Exception e){
            
            return 0;
        }
    }
    
    /**
     * Builds one action from the app's instrument, the answer's numeric value and the current
     * field value, and sends it at once. It has to run before CloseDialog, which empties the field
     * and would make the value 0.
     */
    private void sendCommand(MercuryAlert.MercuryAlertAnswer result){
    
        // send the answer together with the entered temperature
        DHRFastTrackPageButtonPressedAction action = new DHRFastTrackPageButtonPressedAction(
                _app.instrument(), result.getValue(), getInputValue());
        action.sendAction();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        _buttonsPanel = new JPanel();
        _yesButton = new JButton();
        _noButton = new JButton();
        _continueButton = new JButton();
        _CancelButton = new JButton();
        _image = new JLabel();
        _title = new JLabel();
        _keypadPanel = new MercuryNumericKeypadPanelSm();
        _inputPanel = new JPanel();
        _temperatureTextBox = new JTextField();
        _unit = new JLabel();
        _inputMessage = new JTextArea();
        _imageButton = new JButton();
        _message = new JTextArea();

        // Closing from the window frame does nothing, so the dialog leaves the screen only through
        // a button or CloseDialog; the fixed 800×480 size matches the pixel positions given to
        // AbsoluteLayout below.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(800, 480));
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        _buttonsPanel.setOpaque(false);

        // Each button is added with default GridBagConstraints, so they fall into successive
        // columns of one row; GridBagLayout skips hidden components, so only the visible buttons
        // take space.
        GridBagLayout jPanel1Layout = new GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        _buttonsPanel.setLayout(jPanel1Layout);

        _yesButton.setBackground(new Color(102, 102, 102));
        _yesButton.setFont(new Font("Tahoma", Font.PLAIN, 24));
        _yesButton.setText("Yes");
        _yesButton.setBorder(null);
        _yesButton.setBorderPainted(false);
        _yesButton.setFocusPainted(false);
        // Buttons take no focus, so clicking one leaves keyboard focus, and with it the keypad
        // target, on the temperature field.
        _yesButton.setFocusable(false);
        _yesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _yesButton.setIconTextGap(0);
        _yesButton.setMaximumSize(new Dimension(150, 60));
        _yesButton.setMinimumSize(new Dimension(150, 60));
        _yesButton.setPreferredSize(new Dimension(150, 60));
        _yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _yesButtonActionPerformed(evt);
            }
        });
        _buttonsPanel.add(_yesButton, new GridBagConstraints());

        _noButton.setBackground(new Color(102, 102, 102));
        _noButton.setFont(new Font("Tahoma", Font.PLAIN, 24));
        _noButton.setText("No");
        _noButton.setBorder(null);
        _noButton.setBorderPainted(false);
        _noButton.setFocusPainted(false);
        _noButton.setFocusable(false);
        _noButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _noButton.setIconTextGap(0);
        _noButton.setMaximumSize(new Dimension(150, 60));
        _noButton.setMinimumSize(new Dimension(150, 60));
        _noButton.setPreferredSize(new Dimension(150, 60));
        _noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _noButtonActionPerformed(evt);
            }
        });
        _buttonsPanel.add(_noButton, new GridBagConstraints());

        _continueButton.setBackground(new Color(102, 102, 102));
        _continueButton.setFont(new Font("Tahoma", Font.PLAIN, 24));
        _continueButton.setText("Continue");
        _continueButton.setBorder(null);
        _continueButton.setBorderPainted(false);
        _continueButton.setFocusPainted(false);
        _continueButton.setFocusable(false);
        _continueButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _continueButton.setIconTextGap(0);
        _continueButton.setMaximumSize(new Dimension(150, 60));
        _continueButton.setMinimumSize(new Dimension(150, 60));
        _continueButton.setPreferredSize(new Dimension(150, 60));
        _continueButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _continueButtonActionPerformed(evt);
            }
        });
        _buttonsPanel.add(_continueButton, new GridBagConstraints());

        _CancelButton.setBackground(new Color(102, 102, 102));
        _CancelButton.setFont(new Font("Tahoma", Font.PLAIN, 24));
        _CancelButton.setText("Cancel");
        _CancelButton.setBorder(null);
        _CancelButton.setBorderPainted(false);
        _CancelButton.setFocusPainted(false);
        _CancelButton.setFocusable(false);
        _CancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _CancelButton.setIconTextGap(0);
        _CancelButton.setMaximumSize(new Dimension(150, 60));
        _CancelButton.setMinimumSize(new Dimension(150, 60));
        _CancelButton.setPreferredSize(new Dimension(150, 60));
        _CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _CancelButtonActionPerformed(evt);
            }
        });
        _buttonsPanel.add(_CancelButton, new GridBagConstraints());

        // The button strip fills the bottom 90 pixels of the window, from y 390 to 480.
        getContentPane().add(_buttonsPanel, new AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new AbsoluteConstraints(10, 10, 35, 35));

        _title.setFont(new Font("Tahoma", Font.BOLD, 20));
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new Dimension(1160, 70));
        _title.setMinimumSize(new Dimension(1160, 70));
        _title.setPreferredSize(new Dimension(1160, 70));
        _title.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Placed 670 pixels wide; showDialog reads this width back to size the HTML wrapping of
        // the title.
        getContentPane().add(_title, new AbsoluteConstraints(60, 0, 670, 55));
        // -1 width and height let the keypad take its preferred size, at the left below the title.
        getContentPane().add(_keypadPanel, new AbsoluteConstraints(15, 60, -1, -1));

        _inputPanel.setOpaque(false);

        _temperatureTextBox.setFont(new Font("Tahoma", Font.PLAIN, 18));
        _temperatureTextBox.setMaximumSize(new Dimension(100, 35));
        _temperatureTextBox.setMinimumSize(new Dimension(100, 35));
        _temperatureTextBox.setName(""); // NOI18N
        _temperatureTextBox.setPreferredSize(new Dimension(100, 35));
        // Every caret move, including those caused by typing, re-runs the Continue range check.
        _temperatureTextBox.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                _temperatureTextBoxCaretUpdate(evt);
            }
        });
        // Focus gain rebinds the keypad and selects the text; see _temperatureTextBoxFocusGained.
        _temperatureTextBox.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                _temperatureTextBoxFocusGained(evt);
            }
        });
        _inputPanel.add(_temperatureTextBox);

        _unit.setFont(new Font("Tahoma", Font.PLAIN, 18));
        _unit.setHorizontalAlignment(SwingConstants.LEFT);
        _unit.setText("°C");
        _unit.setFocusable(false);
        _unit.setMaximumSize(new Dimension(70, 35));
        _unit.setMinimumSize(new Dimension(70, 35));
        _unit.setName(""); // NOI18N
        _unit.setPreferredSize(new Dimension(70, 35));
        _inputPanel.add(_unit);

        // Field and unit sit to the right of the keypad, below the input message.
        getContentPane().add(_inputPanel, new AbsoluteConstraints(220, 140, 570, 40));

        _inputMessage.setEditable(false);
        _inputMessage.setColumns(51);
        _inputMessage.setFont(new Font("Monospaced", Font.PLAIN, 18));
        _inputMessage.setLineWrap(true);
        _inputMessage.setRows(5);
        _inputMessage.setText("Text");
        _inputMessage.setWrapStyleWord(true);
        _inputMessage.setAlignmentX(4.0F);
        _inputMessage.setBorder(null);
        _inputMessage.setFocusable(false);
        _inputMessage.setMaximumSize(new Dimension(570, 200));
        _inputMessage.setMinimumSize(new Dimension(570, 100));
        _inputMessage.setPreferredSize(null);
        _inputMessage.setRequestFocusEnabled(false);
        _inputMessage.setVerifyInputWhenFocusTarget(false);
        // Starts at x 215, right of the keypad, and is shown only in temperature mode.
        getContentPane().add(_inputMessage, new AbsoluteConstraints(215, 60, 570, -1));

        _imageButton.setIcon(new ImageIcon(getClass().getResource("/resources/stop_fasttrack.png"))); // NOI18N
        _imageButton.setBorder(null);
        _imageButton.setBorderPainted(false);
        _imageButton.setContentAreaFilled(false);
        _imageButton.setMaximumSize(new Dimension(150, 60));
        _imageButton.setMinimumSize(new Dimension(150, 60));
        _imageButton.setPreferredSize(new Dimension(150, 60));
        // Press and release swap between the selected and normal icons for visual feedback; the
        // action listener below sends the stop answer separately.
        _imageButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _imageButtonMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                _imageButtonMouseReleased(evt);
            }
        });
        _imageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _imageButtonActionPerformed(evt);
            }
        });
        // The stop button takes the 55×55 top-right corner beside the title.
        getContentPane().add(_imageButton, new AbsoluteConstraints(735, 0, 55, 55));

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new Font("Monospaced", Font.PLAIN, 18));
        _message.setLineWrap(true);
        _message.setRows(5);
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**jordan**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new Dimension(1280, 539));
        _message.setMinimumSize(new Dimension(1280, 539));
        _message.setPreferredSize(new Dimension(1280, 539));
        // Covers the whole band between the title and the button strip; in temperature mode it is
        // left empty.
        getContentPane().add(_message, new AbsoluteConstraints(10, 55, 780, 340));

        // This pack runs the override above, so the frame is undecorated before it is first shown,
        // then centred on screen.
        pack();
        setLocationRelativeTo(null);
    }

    private void _yesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__yesButtonActionPerformed
      
        // Sending before closing keeps the field's text available to getInputValue; the same order
        // holds in every handler below.
        sendCommand(MercuryAlert.MercuryAlertAnswer.YES);
        CloseDialog();
    }//GEN-LAST:event__yesButtonActionPerformed

    private void _temperatureTextBoxCaretUpdate(CaretEvent evt) {//GEN-FIRST:event__temperatureTextBoxCaretUpdate
        tweakContinueButtonEnbabled();
    }//GEN-LAST:event__temperatureTextBoxCaretUpdate

    private void _imageButtonMousePressed(MouseEvent evt) {//GEN-FIRST:event__imageButtonMousePressed

        // Shows the highlighted icon while the mouse button is held down.
        _imageButton.setIcon(new ImageIcon(getClass().getResource("/resources/stop_fasttrack_selected.png")));
    }//GEN-LAST:event__imageButtonMousePressed

    private void _imageButtonMouseReleased(MouseEvent evt) {//GEN-FIRST:event__imageButtonMouseReleased

        // Restores the normal icon when the mouse button is released.
        _imageButton.setIcon(new ImageIcon(getClass().getResource("/resources/stop_fasttrack.png")));
    }//GEN-LAST:event__imageButtonMouseReleased

    private void _imageButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__imageButtonActionPerformed
       
        // The stop image button answers ABORT.
        sendCommand(MercuryAlert.MercuryAlertAnswer.ABORT);
        CloseDialog();
    }//GEN-LAST:event__imageButtonActionPerformed

    private void _noButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__noButtonActionPerformed
        sendCommand(MercuryAlert.MercuryAlertAnswer.NO);
        CloseDialog();
    }//GEN-LAST:event__noButtonActionPerformed

    private void _continueButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__continueButtonActionPerformed

        // Continue answers IGNORE; in temperature mode it is only enabled, and so only clickable,
        // while the field holds a value from 4 to 95.
        sendCommand(MercuryAlert.MercuryAlertAnswer.IGNORE);
        CloseDialog();
    }//GEN-LAST:event__continueButtonActionPerformed

    private void _CancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__CancelButtonActionPerformed
        
        sendCommand(MercuryAlert.MercuryAlertAnswer.CANCEL);
        CloseDialog();
    }//GEN-LAST:event__CancelButtonActionPerformed

    private void _temperatureTextBoxFocusGained(FocusEvent evt) {//GEN-FIRST:event__temperatureTextBoxFocusGained
     // Binds the keypad to the component that gained focus and selects its text, so the next key
     // press replaces the old value instead of appending to it.
     _keypadPanel.setFields(_app, (JTextComponent)evt.getComponent());
     ((JTextComponent)evt.getComponent()).selectAll();
    }//GEN-LAST:event__temperatureTextBoxFocusGained

}
