/*
 * A full-screen, borderless window for editing one value, either plain text or a password, with an
 * on-screen keyboard dialog placed just below the active field. ShowPage and ShowPasswordPage each
 * make one of two overlapping fields visible, build that field's keyboard on first use, hide the
 * other keyboard and show the frame. The first windowOpened event places the keyboards, and later
 * shows place them only once formLoaded is set. OK and Cancel pass the text field's contents to
 * the callback registered by ShowPage, OK also passes the password characters to the password
 * callback, and both hide the frame.
 */
package FendaDex;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.logging.Logger;

import javax.swing.JFrame;

import virtualkeyboard.gui.DialogVirtualKeyboardReal;

public class MercuryFieldEditor extends javax.swing.JFrame
{
    /**
     * Receives the password characters on OK and is cleared after one delivery, so each
     * ShowPasswordPage call yields at most one result.
     */
    IMercuryAction<char[]> _passwordCallback=null;

    String _password="";
    /**
     * Set by ShowPage and never cleared, so it stays registered across later password pages and
     * receives the text field's contents on every OK or Cancel.
     */
    private IMercuryEventReturnStringDelegate _callingPage = null;
    /**
     * Created by the first ShowPage call and reused afterwards; it is bound to editTextField,
     * while the password keyboard below is bound to _passwordField.
     */
    private DialogVirtualKeyboardReal _virtKeyBoard=null;
    private DialogVirtualKeyboardReal _virtPasswordKeyBoard = null;
    /**
     * Font and size are read only when a keyboard is first created, so changing them after a page
     * has been shown does not affect keyboards that already exist.
     */
    private Font _keyboardFont = new java.awt.Font("Tahoma", 0, 36);
    private Dimension _keyboardDimension = new Dimension(1260, 500);

    static Logger _logger = Logger.getLogger("DefaultLogger");

    /** Creates new MercuryFieldEditor */
    public MercuryFieldEditor()
    {
        initComponents();
        // initComponents adds both fields at the same point, so only one may be visible at a time;
        // the text field starts as the shown one.
        this.editTextField.setVisible(true);
        _passwordField.setVisible(false);
    }

    public MercuryFieldEditor(boolean smLayout)
    {
        this();
        // The keyboard font and size must be swapped here, before any ShowPage call creates a
        // keyboard, because creation is the only point that reads them: the small layout gives
        // 18-point keys on a 780 by 280 dialog instead of 36-point keys on 1260 by 500.
        if (smLayout)
        {
            setSmLayout();
            _keyboardFont = new java.awt.Font("Tahoma", 0, 18);
            _keyboardDimension = new Dimension(780,280);
        }
    }


    /**
     * The work is queued on the event dispatch thread, so the method returns before the page
     * changes; the parameters are copied into final locals because the anonymous Runnable can only
     * read final values. disabledText is used only when the keyboard is first built, so a
     * different value on a later call has no effect.
     */
    public void ShowPage(String label, String existingText, IMercuryEventReturnStringDelegate callback, final String disabledText )
    {
        final String fLabel = label;
        final String fExistingText = existingText;
        final IMercuryEventReturnStringDelegate fCallback = callback;
        final JFrame fThis = this;
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                _passwordField.setVisible(false);
                editTextField.setVisible(true);

                // The keyboard is built before setVisible below, so on the very first show the
                // windowOpened handler, which runs after this Runnable, finds it and places it.
                if (_virtKeyBoard == null)
                {
                    _virtKeyBoard = new DialogVirtualKeyboardReal(fThis, false, editTextField, disabledText);
                    _virtKeyBoard.setKeyFont(_keyboardFont);
                    _virtKeyBoard.setSize(_keyboardDimension);
                }

                editFieldLabel.setText(fLabel);
                editTextField.setText(fExistingText);
                _callingPage = fCallback;
                _virtKeyBoard.reset();

                setVisible(true);
                // Hides the password keyboard so that only the keyboard of the visible field stays
                // on screen.
                if (_virtPasswordKeyBoard != null)
                {
                    _virtPasswordKeyBoard.setVisible(false);
                }
                // Until the first windowOpened has run, placement is left to that handler; after
                // that, the keyboard is positioned and shown here on every call.
                if (formLoaded)
                {
                    showKeyboardBelow(_virtKeyBoard, editTextField);
                }
            }
        });

    }

    /**
     * Reworks the form for an 800 by 480 screen. AbsoluteLayout takes a component's position when
     * the component is added, so each moved component is removed and added again with new
     * constraints. A width of -1 means the preferred width, so the text field shrinks from the 520
     * pixels forced in initComponents to its 400-pixel preferred width. The content pane then gets
     * a new GroupLayout, and pack() sizes the frame from the panel's 800 by 480 preferred size.
     */
    public void setSmLayout()
    {
            this.setMaximumSize(new java.awt.Dimension(800, 480));
            this.setMinimumSize(new java.awt.Dimension(800, 480));
            this.setPreferredSize(new java.awt.Dimension(800, 480));

            jPanel1.setBackground(new java.awt.Color(240, 240, 250));
            jPanel1.setMaximumSize(new java.awt.Dimension(800, 480));
            jPanel1.setMinimumSize(new java.awt.Dimension(800, 480));
            jPanel1.setPreferredSize(new java.awt.Dimension(800, 480));
            jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

            editTextField.setFont(new java.awt.Font("Tahoma", 0, 18));
            editTextField.setMaximumSize(new java.awt.Dimension(400, 40));
            editTextField.setMinimumSize(new java.awt.Dimension(400, 40));
            editTextField.setName(""); // NOI18N
            editTextField.setPreferredSize(new java.awt.Dimension(400, 40));

            _passwordField.setFont(new java.awt.Font("Tahoma", 0, 18));

            jPanel2.setBackground(new java.awt.Color(153, 255, 153));
            jPanel2.setMaximumSize(new java.awt.Dimension(800, 60));
            jPanel2.setMinimumSize(new java.awt.Dimension(800, 60));
            jPanel2.setOpaque(false);
            jPanel2.setPreferredSize(new java.awt.Dimension(800, 60));

            GridBagLayout jPanel2Layout = new GridBagLayout();
            jPanel2Layout.columnWidths = new int[]
            {
                0, 14, 0
            };
            jPanel2Layout.rowHeights = new int[]
            {
                0
            };
            jPanel2.setLayout(jPanel2Layout);

            jPanel1.remove(jPanel2);
            // The button row moves from y 689 to y 400; with its 60-pixel height it ends at 460,
            // inside the 480-pixel height.
            jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 400, -1, -1));

            _okButton.setBackground(new java.awt.Color(200, 200, 200));
            _okButton.setFont(new java.awt.Font("Tahoma", 0, 24));
            _okButton.setMaximumSize(new java.awt.Dimension(150, 60));
            _okButton.setMinimumSize(new java.awt.Dimension(150, 60));
            _okButton.setPreferredSize(new java.awt.Dimension(150, 60));

            _cancelButton.setBackground(new java.awt.Color(200, 200, 200));
            _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24));
            _cancelButton.setText("Cancel");
            _cancelButton.setMaximumSize(new java.awt.Dimension(150, 60));
            _cancelButton.setMinimumSize(new java.awt.Dimension(150, 60));
            _cancelButton.setPreferredSize(new java.awt.Dimension(150, 60));

            editFieldLabel.setFont(new java.awt.Font("Tahoma", 0, 18));
            editFieldLabel.setText("Value Label");
            editFieldLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
            editFieldLabel.setMinimumSize(new java.awt.Dimension(386, 50));
            editFieldLabel.setPreferredSize(new java.awt.Dimension(720, 50));

            jPanel1.remove(editFieldLabel);
            jPanel1.add(editFieldLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 5, -1, -1));

            jPanel1.remove(editTextField);
            jPanel1.add(editTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

            // The password field is re-added at the text field's spot, x 10 and y 60, so the two
            // fields still overlap as in the full layout and the keyboard placement fits whichever
            // one is visible.
            jPanel1.remove(_passwordField);
            _passwordField.setPreferredSize(new java.awt.Dimension(720, 50));

            jPanel1.add(_passwordField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10,60 , -1, -1));

            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            );
            this.pack();
    }

    /**
     * Unlike ShowPage, this runs directly on the calling thread rather than through EventQueue, so
     * it is meant to be called on the event dispatch thread. The password field is emptied on
     * every call, while the hidden text field keeps its text.
     */
    public void ShowPasswordPage(IMercuryAction<char[]> callback)
    {
        this._passwordCallback = callback;
        editFieldLabel.setText("Password (This option is only accessible by TA Service)");
        editTextField.setVisible(false);

        _passwordField.setText("");
        _passwordField.setVisible(true);
        if (_virtPasswordKeyBoard == null)
        {
            // Built without the extra text argument that the text keyboard receives, and it uses
            // the same font and size fields.
            _virtPasswordKeyBoard = new DialogVirtualKeyboardReal(MercuryFieldEditor.this, false, _passwordField);
            _virtPasswordKeyBoard.setKeyFont( _keyboardFont);
            _virtPasswordKeyBoard.setSize(_keyboardDimension);
        }
        _virtPasswordKeyBoard.reset();

        this.setVisible(true);
        // Hides the text keyboard so that only the password keyboard shows with the password
        // field.
        if (_virtKeyBoard != null)
        {
            _virtKeyBoard.setVisible(false);
        }
        if (formLoaded)
        {
            showKeyboardBelow(_virtPasswordKeyBoard, _passwordField);
        }
    }

    /**
     * Placement used for every show after the first: the field's location within its panel, moved
     * down by the field's height, becomes the dialog's location, so the keyboard's top edge meets
     * the field's bottom edge. It repeats, for one keyboard, the steps of the first-open handler.
     */
    private void showKeyboardBelow(DialogVirtualKeyboardReal keyboard, java.awt.Component field)
    {
        Point fieldLocation = field.getLocation();
        keyboard.setLocation(fieldLocation.x, fieldLocation.y + (int) field.getSize().getHeight());
        keyboard.keyboardExeButtonEnable(false);
        keyboard.setVisible(true);
    }
    
    public String GetTextValue()
    {
        // Reads the field directly, so the result includes edits in progress whether or not OK was
        // pressed.
        return editTextField.getText();
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        editTextField = new javax.swing.JTextField();
        _passwordField = new javax.swing.JPasswordField();
        jPanel2 = new javax.swing.JPanel();
        _okButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        editFieldLabel = new javax.swing.JLabel();

        // Closing this frame through the window system exits the whole application; it has no
        // title bar of its own.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1280, 800));
        setUndecorated(true);
        // windowOpened drives the first keyboard placement; the windowActivated handler does
        // nothing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(240, 240, 250));
        jPanel1.setMaximumSize(new java.awt.Dimension(1280, 800));
        jPanel1.setMinimumSize(new java.awt.Dimension(1280, 800));
        jPanel1.setPreferredSize(new java.awt.Dimension(1280, 800));
        jPanel1.setRequestFocusEnabled(false);
        jPanel1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jPanel1FocusGained(evt);
            }
        });
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        editTextField.setFont(new java.awt.Font("Tahoma", 0, 36));
        editTextField.setMinimumSize(new java.awt.Dimension(386, 50));
        editTextField.setName(""); // NOI18N
        editTextField.setPreferredSize(new java.awt.Dimension(386, 50));
        // The text field is forced to 520 pixels wide at y 100; the password field is added at the
        // same point, so the two overlap and visibility decides which one shows.
        jPanel1.add(editTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 520, -1));

        _passwordField.setFont(new java.awt.Font("Tahoma", 0, 36));
        _passwordField.setMinimumSize(new java.awt.Dimension(386, 50));
        _passwordField.setPreferredSize(new java.awt.Dimension(386, 50));
        jPanel1.add(_passwordField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        jPanel2.setBackground(new java.awt.Color(153, 255, 153));
        jPanel2.setMaximumSize(new java.awt.Dimension(1280, 120));
        jPanel2.setMinimumSize(new java.awt.Dimension(1280, 120));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(1280, 120));

        GridBagLayout jPanel2Layout = new GridBagLayout();
        // Three grid columns: OK in column 0, Cancel in column 2, and an empty 14-pixel column
        // between them as a gap.
        jPanel2Layout.columnWidths = new int[] {0, 14, 0};
        jPanel2Layout.rowHeights = new int[] {0};
        jPanel2.setLayout(jPanel2Layout);

        _okButton.setBackground(new java.awt.Color(200, 200, 200));
        _okButton.setFont(new java.awt.Font("Tahoma", 0, 24));
        _okButton.setText("OK");
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        // The OK button takes no focus, so pressing it leaves keyboard focus on the field being
        // edited.
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new java.awt.Dimension(200, 100));
        _okButton.setMinimumSize(new java.awt.Dimension(200, 100));
        _okButton.setPreferredSize(new java.awt.Dimension(200, 100));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 1;
        jPanel2.add(_okButton, gridBagConstraints);

        _cancelButton.setBackground(new java.awt.Color(200, 200, 200));
        _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24));
        _cancelButton.setText("Cancel");
        _cancelButton.setMaximumSize(new java.awt.Dimension(200, 100));
        _cancelButton.setMinimumSize(new java.awt.Dimension(200, 100));
        _cancelButton.setPreferredSize(new java.awt.Dimension(200, 100));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 1;
        jPanel2.add(_cancelButton, gridBagConstraints);

        // The button row sits near the bottom of the 800-pixel panel.
        jPanel1.add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 689, -1, -1));

        editFieldLabel.setFont(new java.awt.Font("Tahoma", 0, 36));
        editFieldLabel.setText("Value Label");
        editFieldLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        editFieldLabel.setMaximumSize(new java.awt.Dimension(1280, 50));
        editFieldLabel.setMinimumSize(new java.awt.Dimension(386, 50));
        editFieldLabel.setPreferredSize(new java.awt.Dimension(1280, 50));
        jPanel1.add(editFieldLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 1280, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 800, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jPanel1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jPanel1FocusGained
}//GEN-LAST:event_jPanel1FocusGained

    /**
     * windowOpened fires only on the first show, and formLoaded also guards it, so this places and
     * shows keyboards only once; later shows are handled by ShowPage and ShowPasswordPage. Only a
     * keyboard created before that first show appears here.
     * Each keyboard goes just below its field: in the full layout the text field is at y=100 with
     * height 50, giving y=150; in the small layout 60 plus 40 gives 100.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        if (!formLoaded)
        {
            if (_virtKeyBoard != null)
            {
                Point textFieldLocation = editTextField.getLocation();
                _virtKeyBoard.setLocation(textFieldLocation.x, textFieldLocation.y + (int) editTextField.getSize().getHeight());
                // Setting the flag here hands all later placement to showKeyboardBelow, called
                // from ShowPage and ShowPasswordPage.
                formLoaded = true;
                _virtKeyBoard.keyboardExeButtonEnable(false);
                _virtKeyBoard.setVisible(true);
            }
            
            if (_virtPasswordKeyBoard != null)
            {
                Point textFieldLocation = _passwordField.getLocation();
                _virtPasswordKeyBoard.setLocation(textFieldLocation.x, textFieldLocation.y + (int) _passwordField.getSize().getHeight());
                formLoaded = true;
                _virtPasswordKeyBoard.keyboardExeButtonEnable(false);
                _virtPasswordKeyBoard.setVisible(true);
            }
        }

}//GEN-LAST:event_formWindowOpened

    /**
     * Read by ShowPage and ShowPasswordPage and set by the first-open handler; nothing ever sets
     * it back to false.
     */
    private boolean formLoaded = false;

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
}//GEN-LAST:event_formWindowActivated

    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__okButtonActionPerformed
        // The text callback is notified even while the password page is showing, since this check
        // ignores which field is visible.
        if (_callingPage != null)
        {
            _callingPage.setString(editTextField.getText());
        }
        // Check if the password is getting entered

        if ((_passwordCallback != null) && (_passwordField.isVisible()))
        {
            // The password is sent only while the password field is visible, so a callback left
            // over after ShowPage switched back to text is not fired. getPassword yields a fresh
            // char array, and the callback is cleared afterwards so a second OK on the same page
            // delivers nothing.
            _passwordCallback.action(_passwordField.getPassword());
            _passwordCallback=null;
        }

        setVisible(false);
}//GEN-LAST:event__okButtonActionPerformed

    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__cancelButtonActionPerformed
        // Cancel passes the field's current text to the same callback that OK uses, not the text
        // originally given to ShowPage, and it never calls the password callback, which therefore
        // stays set.
        if (_callingPage != null)
        {
            String text= editTextField.getText();
            _callingPage.setString(text);
        }
        setVisible(false);
}//GEN-LAST:event__cancelButtonActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
        */
        try {
            // Picks Nimbus if it is installed and otherwise keeps the default; any failure is
            // logged and startup continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger("DefaultLogger").log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A standalone launch shows the plain text page with no callbacks and no keyboard,
                // because keyboards are created only by ShowPage or ShowPasswordPage.
                new MercuryFieldEditor().setVisible(true);
            }
        });
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _cancelButton;
    private javax.swing.JButton _okButton;
    private javax.swing.JPasswordField _passwordField;
    private javax.swing.JLabel editFieldLabel;
    private javax.swing.JTextField editTextField;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    // End of variables declaration//GEN-END:variables

}
