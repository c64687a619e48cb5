/*
 * Shows the same kind of alert dialog as MercuryAlert, sized for an 800x480 screen, with 35x35
 * icons and a smaller message and title font, and reuses MercuryAlert's enums. It adds an optional
 * IMercuryAction callback, set through setCallback, which the ok handler invokes with the answer
 * after hiding and disposing the dialog. The constructor builds the components, relabels or hides
 * the buttons by type, and sets the title and message; the five-argument form also swaps the icon.
 * Callers either read answer() after the modal setVisible(true) returns, or rely on the callback.
 */
package FendaDex;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteLayout;

import FendaDex.MercuryAlert.MercuryAlertAnswer;
import FendaDex.MercuryAlert.MercuryAlertProperty;
import FendaDex.MercuryAlert.MercuryAlertType;

/**
 * Alert dialog for small screen
 *
 */
public class MercuryAlertSm extends javax.swing.JDialog implements IMercuryAlert {

    /**
     * Starts as CANCEL and stays so for any type that a handler has no case for.
     */
    MercuryAlertAnswer _answer = MercuryAlertAnswer.CANCEL;
    /**
     * Both handlers read this; the constructor sets it only after initComponents.
     */
    MercuryAlertType _type = MercuryAlertType.OK;
    // callback invoked when the ok button is pressed
    IMercuryAction<MercuryAlertAnswer> _action = null;

    /**
     * Replaces any earlier callback, and null turns it off; only the ok handler calls it, the
     * cancel handler never does.
     */
    public void setCallback(IMercuryAction<MercuryAlertAnswer> action) {
        _action = action;
    }

    @Override
    public MercuryAlertAnswer answer() {
        return _answer;
    }

    /**
     * Creates new form MercuryAlert
     */
    public MercuryAlertSm(javax.swing.JFrame mainFrame, MercuryAlertType alertType, String title, String message) {
        // APPLICATION_MODAL makes setVisible(true) block the caller until a handler hides the
        // dialog, and the application's other windows get no input meanwhile.
        super(mainFrame, Dialog.ModalityType.APPLICATION_MODAL);

        Locale currentLocale = Locale.getDefault();
        // A missing bundle, or a missing key at getString, throws MissingResourceException.
        ResourceBundle rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);

        // retry once if initComponents() throws
        try {
            initComponents();
        } catch (Exception e) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAlert iniComponents() threw an exception, attempting REinitialization!", "");
            // If this second attempt throws too, the exception leaves the constructor.
            initComponents();
        }
        _type = alertType;

        // A null title keeps the label text from initComponents.
        if (title != null) {
            _title.setText(title);
        }

        // set up the buttons
        switch (alertType) {
        case OK:
            // Only ok stays visible, and it reports OK.
            _cancelButton.setVisible(false);
            break;
        case YESNO:
            _okButton.setText(rb.getString("Yes"));
            _cancelButton.setText(rb.getString("No"));
            break;
        case OKCANCEL:
            _okButton.setText(rb.getString("Ok"));
            _cancelButton.setText(rb.getString("Cancel"));
            break;
        // These types and, in this class, YESDONTSHOWAGAIN keep the initial Ok and Cancel labels
        // with both buttons shown.
        case RETRYCANCEL:
        case ABORTRETRYIGNORE:
        case YESNOCANCEL:
        default:
            break;
        }

        // set message
        _message.setText(message);
    }

    /**
     * Runs the four-argument constructor, then replaces the info icon; a null property throws
     * NullPointerException at the switch, and a missing resource leaves getResource returning null
     * so the icon cannot be built.
     */
    public MercuryAlertSm(javax.swing.JFrame mainFrame, MercuryAlertType alertType, String title, String message, MercuryAlertProperty property) {
        this(mainFrame, alertType, title, message);
        switch (property) {
        case INFO:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png")));
            break;
        case QUESTION:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-ques.png")));
            break;
        case CAUTION:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-caut2.png")));
            break;
        case ERROR:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-redX.png")));
            break;
        default:
            break;
        }
    }

    /**
     * The first call, from initComponents, comes before the dialog is displayable, so undecorating
     * works; later calls throw IllegalComponentStateException, which the empty catch ignores.
     */
    @Override
    public void pack() {
        // make dialog undecorated
        try {
            setUndecorated(true);
        } catch (Exception e) {
        }

        super.pack();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        _message = new JTextArea();
        jPanel1 = new JPanel();
        _okButton = new JButton();
        _cancelButton = new JButton();
        _image = new JLabel();
        _title = new JLabel();

        // Close requests from the window system do nothing, so the dialog ends only through the
        // button handlers.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(800, 480));
        setResizable(false);
        // Each child goes to the x, y, width and height in its AbsoluteConstraints, and -1 means
        // preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new java.awt.Font("Monospaced", 0, 18)); // NOI18N
        _message.setLineWrap(true);
        _message.setRows(5);
        // Constructors overwrite this with their message argument after initComponents returns.
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**Sam**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new Dimension(1280, 539));
        _message.setMinimumSize(new Dimension(1280, 539));
        _message.setPreferredSize(new Dimension(1280, 539));
        // The constraints give the area 780x340 at y 55, and AbsoluteLayout uses that size instead
        // of the preferred size above.
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setMinimumSize(new Dimension(800, 60));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(800, 60));

        GridBagLayout jPanel1Layout = new GridBagLayout();
        // The grid has the same three columns as the large dialog, but the default constraints
        // below use RELATIVE placement, so ok lands in column 0 and cancel follows in column 1.
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _okButton.setBackground(new java.awt.Color(102, 102, 102));
        _okButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _okButton.setText("Ok");
        _okButton.setBorder(null);
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new Dimension(150, 60));
        _okButton.setMinimumSize(new Dimension(150, 60));
        _okButton.setPreferredSize(new Dimension(150, 60));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        jPanel1.add(_okButton, gridBagConstraints);

        _cancelButton.setBackground(new java.awt.Color(102, 102, 102));
        _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _cancelButton.setText("Cancel");
        _cancelButton.setMaximumSize(new Dimension(150, 60));
        _cancelButton.setMinimumSize(new Dimension(150, 60));
        _cancelButton.setPreferredSize(new Dimension(150, 60));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        jPanel1.add(_cancelButton, gridBagConstraints);

        // The button row spans the full 800-pixel width from y 390 down to 480, the dialog's
        // bottom edge.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        // 35x35 matches the size of the icons this dialog loads.
        getContentPane().add(_image, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 35, 35));

        // Style 1 is bold.
        _title.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new Dimension(1160, 70));
        _title.setMinimumSize(new Dimension(1160, 70));
        _title.setPreferredSize(new Dimension(1160, 70));
        _title.setVerticalTextPosition(SwingConstants.BOTTOM);
        getContentPane().add(_title, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, 35));

        // This goes through the overridden pack, then setLocationRelativeTo(null) centres the
        // dialog on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__okButtonActionPerformed
        // OK and OKCANCEL give OK and YESNO gives YES; any other type, YESDONTSHOWAGAIN included,
        // leaves _answer as it was.
        switch (_type) {
        case OK:
            _answer = MercuryAlertAnswer.OK;
            break;
        case YESNO:
            _answer = MercuryAlertAnswer.YES;
            break;
        case OKCANCEL:
            _answer = MercuryAlertAnswer.OK;
            break;
        }
        // Listeners see WINDOW_CLOSING, setVisible(false) releases a caller blocked in the modal
        // setVisible(true), and dispose frees the window.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        setVisible(false);
        dispose();

        // notify callback, if any was registered
        if (_action != null) {
            // This runs after dispose, so the callback sees the dialog already closed and gets the
            // same value that answer() returns.
            _action.action(_answer);
        }
    }//GEN-LAST:event__okButtonActionPerformed

    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__cancelButtonActionPerformed
        // YESNO gives NO and OKCANCEL gives CANCEL; this path never calls the callback.
        switch (_type) {
        case YESNO:
            _answer = MercuryAlertAnswer.NO;
            break;
        case OKCANCEL:
            _answer = MercuryAlertAnswer.CANCEL;
            break;
        }
        // Closes the dialog in the same order as the ok handler.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        setVisible(false);
        dispose();
    }//GEN-LAST:event__cancelButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _cancelButton;
    private javax.swing.JLabel _image;
    private javax.swing.JTextArea _message;
    private javax.swing.JButton _okButton;
    private javax.swing.JLabel _title;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
