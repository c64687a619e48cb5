/*
 * A borderless 800x480 text-entry window with a title, a prompt, a pre-filled single-line field,
 * an on-screen keyboard tied to that field, and OK and Cancel buttons. ShowPage records the
 * starting text at once. It then queues a task on the event thread that creates the keyboard on
 * first use, fills the labels and the field, stores the callback, resets the keyboard and shows
 * the frame. The first time the frame opens, the keyboard is placed just below the field and
 * shown. OK reports {1, current field text} and Cancel reports {2, starting text}; both then hide
 * the frame. ClosePage drops the callback and the starting text.
 */
package TelmeVia.BlocklyForms;

import FendaDex.IMercuryReturnValuesyDelegate;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

import virtualkeyboard.gui.DialogVirtualKeyboardReal;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions", "unused", "ImplicitArrayToString"})
public class DHRInputDialog extends javax.swing.JFrame {

    public DHRInputDialog() {
        initComponents();
    }

    // The arguments are copied into final locals for the anonymous Runnable. _existingText is set
    // on the calling thread before the task is queued, so Cancel reports this page's starting text
    // once the frame is up.
    public void ShowPage (String title, String prompt, String existingText, int inputMode, IMercuryReturnValuesyDelegate callback)
    {
        final String fTitle = title;
        final String fPrompt = prompt;
        final String fExistingText = existingText;
        _existingText = existingText;
        final IMercuryReturnValuesyDelegate fCallback = callback;
        // Inside the Runnable, this would mean the Runnable itself, so the frame is captured here
        // to be passed as the keyboard's owner.
        final JFrame fThis = this;
        final int fInputMode = inputMode;
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The keyboard is built only once, by the first ShowPage, and reused afterwards.
                // Its font and size are applied only at that moment.
                if (_virtKeyBoard == null)
                {
                    _virtKeyBoard = new DialogVirtualKeyboardReal(fThis, false, editTextField);
                    _virtKeyBoard.setKeyFont(_keyboardFont);
                    _virtKeyBoard.setSize(_keyboardDimension);
                }
                editTextField.setText(fExistingText);
                promptLabel.setText(fPrompt);
                titleLabel.setText(fTitle);
                _callingPage = fCallback;
                _virtKeyBoard.reset();
                // The first showing fires windowOpened. The keyboard already exists by then
                // because it was created earlier in this same task, so formWindowOpened can place
                // it.
                DHRInputDialog.this.setVisible(true);
            }
        });
    }

    // The starting text is reset to "", so a Cancel press without a new ShowPage would report "".
    // With the callback cleared, though, no report is sent at all.
    public void ClosePage ()
    {
        _callingPage = null;
        _existingText = "";
        this.setVisible(false);
    }

    // Reads the field as it is now. After Cancel the field still holds whatever was typed, unlike
    // the starting text that Cancel reports.
    public String GetTextValue (){
        return editTextField.getText();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        editTextField = new javax.swing.JTextField();
        promptLabel = new javax.swing.JLabel();
        titleLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        _okButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        // Closing the frame through the window system ends the whole application. Being
        // undecorated, it has no title-bar close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setUndecorated(true);
        // Swing sends windowOpened only the first time a window is made visible, so the keyboard
        // is positioned once, not on every ShowPage.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        getContentPane().setLayout(null);

        jPanel1.setBackground(new java.awt.Color(240, 240, 250));
        jPanel1.setMaximumSize(new java.awt.Dimension(800, 480));
        jPanel1.setMinimumSize(new java.awt.Dimension(800, 480));
        jPanel1.setPreferredSize(new java.awt.Dimension(800, 480));
        jPanel1.setRequestFocusEnabled(false);
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        editTextField.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        editTextField.setMinimumSize(new java.awt.Dimension(386, 40));
        editTextField.setName(""); // NOI18N
        editTextField.setPreferredSize(new java.awt.Dimension(386, 40));
        // The field sits at (10, 80) with its preferred height of 40, so its bottom edge is at
        // y=120.
        jPanel1.add(editTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 520, -1));

        promptLabel.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        promptLabel.setText("Prompt");
        promptLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        promptLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        promptLabel.setPreferredSize(new java.awt.Dimension(800, 35));
        jPanel1.add(promptLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 780, -1));

        titleLabel.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        titleLabel.setText("Title");
        titleLabel.setMaximumSize(new java.awt.Dimension(2147483647, 35));
        titleLabel.setMinimumSize(new java.awt.Dimension(74, 35));
        titleLabel.setPreferredSize(new java.awt.Dimension(400, 35));
        jPanel1.add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, -1));

        jPanel2.setBackground(new java.awt.Color(153, 255, 153));
        jPanel2.setMaximumSize(new java.awt.Dimension(1280, 120));
        jPanel2.setMinimumSize(new java.awt.Dimension(1280, 120));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(1280, 120));

        java.awt.GridBagLayout jPanel2Layout = new java.awt.GridBagLayout();
        jPanel2Layout.columnWidths = new int[] {0, 14, 0};
        jPanel2Layout.rowHeights = new int[] {0};
        jPanel2.setLayout(jPanel2Layout);

        _okButton.setBackground(new java.awt.Color(200, 200, 200));
        _okButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _okButton.setText("OK");
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _okButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _okButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        jPanel2.add(_okButton, new java.awt.GridBagConstraints());

        _cancelButton.setBackground(new java.awt.Color(200, 200, 200));
        _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _cancelButton.setText("Cancel");
        _cancelButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _cancelButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _cancelButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(_cancelButton, new java.awt.GridBagConstraints());

        jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-ques.png"))); // NOI18N
        jLabel1.setText("jLabel1");
        jLabel1.setMaximumSize(new java.awt.Dimension(35, 35));
        jLabel1.setMinimumSize(new java.awt.Dimension(35, 35));
        jLabel1.setPreferredSize(new java.awt.Dimension(35, 35));
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 800, 480);

        pack();
    }

    // The keyboard's y is the field's top plus its height: 80 + 40 gives (10, 120). formLoaded
    // stays false if no keyboard exists yet, and is set only once the keyboard has been placed.
    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        if (!formLoaded)
        {
            if ( _virtKeyBoard != null )
            {
                Point textFieldLocation = editTextField.getLocation();
                _virtKeyBoard.setLocation(textFieldLocation.x, (int)(textFieldLocation.y + editTextField.getSize().getHeight()));
                formLoaded = true;
                _virtKeyBoard.keyboardExeButtonEnable(false);
                _virtKeyBoard.setVisible(true);
            }
        }
    }

    private boolean formLoaded = false;
    // Text the current page opened with. Cancel reports it back, and ClosePage resets it to "".
    private String _existingText = "";
    private javax.swing.JButton _cancelButton;
    private javax.swing.JButton _okButton;
    private javax.swing.JTextField editTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel promptLabel;
    private javax.swing.JLabel titleLabel;

    private IMercuryReturnValuesyDelegate _callingPage = null;
    // Created lazily by the first ShowPage on the event thread, then kept for the life of the
    // frame.
    private DialogVirtualKeyboardReal _virtKeyBoard = null;

    // Reports {1, field text} only when a callback is set, then hides the frame. The callback
    // remains stored afterwards.
    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if ( _callingPage != null)
        {
            Object[] values = {1, editTextField.getText()};
            _callingPage.processValues(values );
        }
        DHRInputDialog.this.setVisible(false);
    }

    // Reports {2, starting text} regardless of any edits. The field itself is not reverted to the
    // starting text.
    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if ( _callingPage != null)
        {
            Object[] values = {2, _existingText};
            _callingPage.processValues(values );
        }
        DHRInputDialog.this.setVisible(false);
    }

    // A width of 780 matches the 10-pixel margins inside the 800-pixel frame.
    private final Font _keyboardFont = new Font("Tahoma", Font.PLAIN, 18);
    private final Dimension _keyboardDimension = new Dimension(780, 280);
}
