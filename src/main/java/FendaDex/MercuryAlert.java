/*
 * Shows an undecorated, application-modal Swing dialog, at least 1280x800, with a title, a
 * message, an icon and up to two buttons, and records which button closed it. The constructor
 * builds the components through initComponents. It then relabels or hides the buttons according to
 * the MercuryAlertType and sets the title and message; the five-argument constructor also swaps
 * the icon according to MercuryAlertProperty. Each button handler maps the current _type to a
 * MercuryAlertAnswer in _answer, fires WINDOW_CLOSING, then hides and disposes the dialog. Callers
 * read answer() once the modal setVisible(true) returns.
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

public class MercuryAlert extends javax.swing.JDialog implements IMercuryAlert {

    /**
     * Picks the icon that the five-argument constructor loads; each constant maps to one 70x70
     * image under /resources.
     */
    public enum MercuryAlertProperty {

        INFO,
        QUESTION,
        CAUTION,
        ERROR
    }

    /**
     * Selects the button labels and what each button reports; only OK, YESNO, OKCANCEL and
     * YESDONTSHOWAGAIN get their own cases, and the others keep the initial Ok and Cancel labels
     * with both buttons shown.
     */
    public enum MercuryAlertType {

        OK,
        OKCANCEL,
        ABORTRETRYIGNORE,
        YESNOCANCEL,
        YESNO,
        RETRYCANCEL,
        // The special response option will be shown in this order:
        // [ _okButton ] [ _cancelButton ]
        // Where [ _okButton ] has text "Ok" and [ _cancelButton ] has text "Don't show again" on two lines
        YESDONTSHOWAGAIN,
    }

    /**
     * Each answer carries a fixed integer from 1 to 8 through getValue, e.g. YES returns 6; the
     * handlers in this class set only OK, CANCEL, YES and NO.
     */
    public enum MercuryAlertAnswer {

        OK(1),
        CANCEL(2),
        ABORT(3),
        RETRY(4),
        IGNORE(5),
        YES(6),
        NO(7),
        CLOSE(8);
        private int value;

        public int getValue() {
            return value;
        }
        private MercuryAlertAnswer(int value) {
            this.value = value;
        }

    }

    /**
     * Starts as CANCEL, so for a type with no case in a handler, such as RETRYCANCEL, either
     * button reports CANCEL.
     */
    MercuryAlertAnswer _answer = MercuryAlertAnswer.CANCEL;

    @Override
    public MercuryAlertAnswer answer() {
        return _answer;
    }
    /**
     * Both button handlers read this at click time; the constructor sets it only after
     * initComponents has run.
     */
    MercuryAlertType _type = MercuryAlertType.OK;

    /**
     * Creates new form MercuryAlert
     */
    public MercuryAlert(javax.swing.JFrame mainFrame, MercuryAlertType alertType, String title, String message) {
        // APPLICATION_MODAL blocks input to the application's other windows and makes
        // setVisible(true) wait until a handler hides the dialog.
        super(mainFrame, Dialog.ModalityType.APPLICATION_MODAL);

        Locale currentLocale = Locale.getDefault();
        // getBundle, and getString below, throw MissingResourceException if the bundle or a key
        // such as Yes is absent.
        ResourceBundle rb = ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);

        // retry once if initComponents() throws
        try {
            // If the second attempt also throws, that exception leaves the constructor.
            initComponents();
        } catch (Exception e) {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAlert iniComponents() threw an exception, attempting REinitialization!", "");
            initComponents();
        }
        _type = alertType;

        // A null title keeps the label text set in initComponents.
        if (title != null) {
            _title.setText(title);
        }

        // set up the buttons
        switch (alertType) {
        case OK:
            // With cancel hidden, ok is the only button, and it reports OK.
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
        // In the handlers, Ok reports YES and the two-line button reports CANCEL.
        case YESDONTSHOWAGAIN:
            _okButton.setText(rb.getString("Ok"));
            String twoLines = "Don't show\nagain";
            // The html prefix makes Swing render the label as HTML, so the newline becomes a
            // break: the text is <html>Don't show<br>again</html> on two lines, and unlike the
            // other labels it is not read from the bundle.
            _cancelButton.setText("<html>" + twoLines.replaceAll("\\n", "<br>") + "</html>");
            break;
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
     * Runs the four-argument constructor first, then replaces the info icon; a null property
     * throws NullPointerException at the switch, and a missing resource makes getResource return
     * null so the ImageIcon cannot be built.
     */
    public MercuryAlert(javax.swing.JFrame mainFrame, MercuryAlertType alertType, String title, String message, MercuryAlertProperty property) {
        this(mainFrame, alertType, title, message);
        switch (property) {
        case INFO:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-info.png")));
            break;
        case QUESTION:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-ques.png")));
            break;
        case CAUTION:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-caut2.png")));
            break;
        case ERROR:
            _image.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-redX.png")));
            break;
        default:
            break;
        }
    }

    /**
     * initComponents calls pack while the dialog is not yet displayable, so setUndecorated(true)
     * succeeds the first time; later calls, after super.pack has made it displayable, throw
     * IllegalComponentStateException, which the empty catch swallows.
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

        // Close requests from the window system do nothing; only the button handlers hide and
        // dispose the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(1280, 800));
        setResizable(false);
        // AbsoluteLayout places each child at the x, y, width and height of its
        // AbsoluteConstraints, where -1 keeps the preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new java.awt.Font("Monospaced", 0, 36)); // NOI18N
        _message.setLineWrap(true);
        _message.setRows(5);
        // Constructors replace this text with their message argument right after initComponents
        // returns.
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**Sam**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new Dimension(1280, 539));
        _message.setMinimumSize(new Dimension(1280, 539));
        _message.setPreferredSize(new Dimension(1280, 539));
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, 1260, 530));

        jPanel1.setOpaque(false);

        GridBagLayout jPanel1Layout = new GridBagLayout();
        // Three columns: ok at gridx 0, cancel at gridx 2, and a middle column at least 7 pixels
        // wide as the gap between them.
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
        _okButton.setMaximumSize(new Dimension(200, 100));
        _okButton.setMinimumSize(new Dimension(200, 100));
        _okButton.setPreferredSize(new Dimension(200, 100));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(_okButton, gridBagConstraints);

        _cancelButton.setBackground(new java.awt.Color(102, 102, 102));
        _cancelButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _cancelButton.setText("Cancel");
        _cancelButton.setMaximumSize(new Dimension(200, 100));
        _cancelButton.setMinimumSize(new Dimension(200, 100));
        _cancelButton.setPreferredSize(new Dimension(200, 100));
        _cancelButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        jPanel1.add(_cancelButton, gridBagConstraints);

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 660, 1250, 120));

        // The info icon is the default; the five-argument constructor may replace it.
        _image.setIcon(new ImageIcon(getClass().getResource("/resources/70-x-70-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        // Font style 1 is Font.BOLD; the other fonts here use 0, Font.PLAIN.
        _title.setFont(new java.awt.Font("Tahoma", 1, 36)); // NOI18N
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new Dimension(1160, 70));
        _title.setMinimumSize(new Dimension(1160, 70));
        _title.setPreferredSize(new Dimension(1160, 70));
        _title.setVerticalTextPosition(SwingConstants.BOTTOM);
        getContentPane().add(_title, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 1160, -1));

        // This pack goes through the overridden pack above, which undecorates the dialog first;
        // setLocationRelativeTo(null) then centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__okButtonActionPerformed
        // OK and OKCANCEL give OK, YESNO and YESDONTSHOWAGAIN give YES; any other type leaves
        // _answer unchanged.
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
        case YESDONTSHOWAGAIN:
            _answer = MercuryAlertAnswer.YES;
            break;
        }
        // WINDOW_CLOSING still reaches registered WindowListeners even though the default close
        // does nothing; setVisible(false) then releases a caller blocked in the modal
        // setVisible(true), and dispose frees the native window resources.
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        setVisible(false);
        dispose();
    }//GEN-LAST:event__okButtonActionPerformed

    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__cancelButtonActionPerformed
        // YESNO gives NO, OKCANCEL and YESDONTSHOWAGAIN give CANCEL, and other types keep the
        // current _answer.
        switch (_type) {
        case YESNO:
            _answer = MercuryAlertAnswer.NO;
            break;
        case OKCANCEL:
            _answer = MercuryAlertAnswer.CANCEL;
            break;
        case YESDONTSHOWAGAIN:
            _answer = MercuryAlertAnswer.CANCEL;
            break;
        }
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
