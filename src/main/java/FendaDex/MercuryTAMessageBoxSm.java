/*
 * A modal, undecorated Swing dialog shows a title, a message and a row of up to seven buttons,
 * then reports the pressed button as an answer through a single registered callback. The
 * constructor builds the components and fills _buttons. Both display methods rely on that array's
 * index order: OK, Yes, No, Retry, Continue, Cancel, Close. One display method picks the buttons
 * from an alert type; the other takes per-button visibility and enabled arrays plus an option for
 * the top-right image button. Because the dialog is application modal, a display call waits until
 * a button handler, the image button or dismiss hides it. The seven button handlers each run the
 * same closing steps and then pass their answer to the callback, if one is set.
 */
package FendaDex;

import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;

public class MercuryTAMessageBoxSm extends javax.swing.JDialog implements IMercuryAlert
{
    /**
     * Selects how the top-right image button behaves. Hide keeps it hidden and uses the wide
     * title. Close shows it beside the narrow title and closes without a callback. Stop does the
     * same with a stop icon and answers ABORT.
     */
    public enum ImageButtonOption {Hide,Stop,Close};
    
    /**
     * Must equal the number of buttons the constructor stores in _buttons, because the array-based
     * display loops over indexes 0 to 6 and reads each slot.
     */
    private final int BUTTON_COUNT = 7;
    /**
     * HTML wrapper that lets a JLabel wrap the title. The first argument sets the body width in
     * pixels and the second is the title text. For example, width 730 and title "Low battery" give
     * a paragraph that wraps at 730 pixels.
     */
    private final String TITLE_TEMPLATE = "<html><body style='width:%d'><p>%s</p></html>";
    
    
    /**
     * action to be called back when the alert returns a valued of the answer type
     */
    public void setCallback(IMercuryAction<MercuryAlert.MercuryAlertAnswer> action) { _action = action; }
    /**
     * Value returned by answer(); it starts as CANCEL.
     */
    MercuryAlert.MercuryAlertAnswer _answer = MercuryAlert.MercuryAlertAnswer.CANCEL;
    /**
     * the answer of the alert
     * @return the current answer member
     */
    public MercuryAlert.MercuryAlertAnswer answer() {return _answer;}
    /**
     * Alert type from the last display(MercuryAlertType, ...) call; it starts at OK.
     */
    MercuryAlert.MercuryAlertType _type = MercuryAlert.MercuryAlertType.OK;
    /**
     * Callback set by setCallback. When it is null, the handlers close the dialog without
     * reporting an answer. Only one callback is held, so a later setCallback replaces the earlier
     * one.
     */
    IMercuryAction<MercuryAlert.MercuryAlertAnswer> _action = null;
    
    /**
     * Buttons in the index order used by the boolean arrays of the array-based display: 0 OK, 1
     * Yes, 2 No, 3 Retry, 4 Continue, 5 Cancel, 6 Close.
     */
    JButton[] _buttons = new JButton[BUTTON_COUNT];
    
    /**
     * Image button mode from the last array-based display call. The image button's action and
     * mouse handlers read it, so it is set before the dialog is shown.
     */
    ImageButtonOption imageButtonOption = ImageButtonOption.Hide;
    
    /** Creates new form MercuryTAMessageBoxSm */
    public MercuryTAMessageBoxSm(JFrame mainFrame)
    {
        // Application modality makes setVisible(true) wait until the dialog is hidden again, so a
        // display call does not return while the alert is on screen.
        super(mainFrame, ModalityType.APPLICATION_MODAL);
        Locale currentLocale = Locale.getDefault();
        ResourceBundle.getBundle("FendaDex.MercuryStringResource", currentLocale);

        try
        {
            // initComponents creates every component and calls the overridden pack(). The array is
            // filled only afterwards, because the button fields are null until initComponents has
            // run.
            initComponents();
            _buttons[0] = _okButton;
            _buttons[1] = _yesButton;
            _buttons[2] = _noButton;
            _buttons[3] = _retryButton;
            _buttons[4] = _continueButton;
            _buttons[5] = _cancelButton;
            _buttons[6] = _closeButton;
        }
        catch (Exception ex)
        {
            Logger.getLogger("DefaultLogger").log(Level.INFO, "MercuryAlert iniComponents() threw an exception, attempting REinitialization!", "");
            initComponents();
        }
        // Keeps the dialog hidden after construction; it appears only when a display method is
        // called.
        this.setVisible(false);
    }
    
    /**
     * Makes the dialog undecorated before packing. setUndecorated throws once the dialog is
     * displayable, which the first pack makes it. On later calls that exception is ignored and
     * only the pack runs.
     */
    public void pack()
    {
        try
        {
            this.setUndecorated(true);
        }
        catch (Exception e){}
        
        super.pack();
    }
    
        /**
     * display the desired alert type.
     * @param alertType type of alert you want to display
     * @param title title displayed in the window
     * @param message message displayed on the alert
     */
    public void display(MercuryAlert.MercuryAlertType alertType, String title, String message)
    {
        // Clears what the option-based display() may have shown. Buttons are hidden and enabled
        // here.
        _titleNarrow.setVisible(false);
        // The wide title is used for type-based alerts, and the image button stays hidden, so the
        // Stop and Close modes have no effect here.
        _title.setVisible(true);
        _imageButton.setVisible(false);
        //start by hiding all buttons
        for (JButton button : _buttons)
        {
            // A hidden button takes no space in the GridBagLayout panel, so the buttons shown
            // below sit together in the centre of the bottom row.
            button.setVisible(false);
            button.setEnabled(true);
        }
        
        _type = alertType;
        // Each case shows the buttons for that type. For example, YESNOCANCEL shows Yes, No and
        // Cancel, and ABORTRETRYIGNORE shows OK, Retry and Close. The answer reported comes from
        // the handler of the button pressed, not from the type.
        switch (alertType)
        {
        case OK:
            _okButton.setVisible(true);
            break;
        case YESNO:
            _yesButton.setVisible(true);
            _noButton.setVisible(true);
            break;
        case OKCANCEL:
            _okButton.setVisible(true);
            _cancelButton.setVisible(true);
            break;
        case YESNOCANCEL:
            _cancelButton.setVisible(true);
            _yesButton.setVisible(true);
            _noButton.setVisible(true);
            break;
        case RETRYCANCEL:
            _cancelButton.setVisible(true);
            _retryButton.setVisible(true);
            break;
        case ABORTRETRYIGNORE:
            _okButton.setVisible(true);
            _retryButton.setVisible(true);
            _closeButton.setVisible(true);
            break;
        default:
            // A type without a case returns here with every button hidden, the title and message
            // unchanged and the dialog not shown.
            return;
        }
        
        // Unlike the array-based display, the title is set without TITLE_TEMPLATE, so the label
        // shows it as plain single-line text.
        _title.setText(title);
        _message.setText(message);
        // Waits here until the dialog is hidden, because the dialog is application modal.
        this.setVisible(true);
    }
    
    /**
     * display alert with multiple buttons
     * @param buttonsVisible visibility of each button
     * @param buttonsEnabled enabled state of each button
     * @param title title displayed in the window
     * @param message message displayed on the alert
     * @param option behaviour of the image button
     */
    public void display(boolean[] buttonsVisible, boolean buttonsEnabled[], String title, String message, ImageButtonOption option)
    {
        // Both strings empty dismisses the dialog instead of showing it. Lengths are never
        // negative, so the sum is 0 only when both are empty. For example, "" and "" give 0 and
        // dismiss, while "" and "Done" give 4 and show the alert. A null title or message throws a
        // NullPointerException here.
        if (title.length() + message.length() == 0)
        {
            dismiss();
            return;
        }
        
        // handle empty array passed
        for (int i=0; i<BUTTON_COUNT; i++)
        {
            // An index past the end of either array hides and disables that button, so short
            // arrays act as false. For example, a visible array of length 3 with an enabled array
            // of length 7 can show only OK, Yes and No, and indexes 3 to 6 are hidden and
            // disabled.
            if (i >= buttonsEnabled.length || i >= buttonsVisible.length)
            {
                _buttons[i].setVisible(false);
                _buttons[i].setEnabled(false);
            }
            else
            {
                _buttons[i].setVisible(buttonsVisible[i]);
                _buttons[i].setEnabled(buttonsEnabled[i]);
            }
        }
        
        // Stored before the dialog is shown, so the image button handlers act on this call's
        // option.
        imageButtonOption = option;
        switch (option)
        {
        case Hide:
            _title.setVisible(true);
            // The label's current laid-out width goes into the template, so the HTML wraps the
            // title within the label.
            _title.setText(String.format(TITLE_TEMPLATE, _title.getWidth(), title));
            _titleNarrow.setVisible(false);
            _imageButton.setVisible(false);
            break;
            
        // Close and Stop use the narrow title, which ends at x 720, clear of the 55-pixel image
        // button at x 735 in the top-right corner.
        case Close:
            _titleNarrow.setVisible(true);
            _titleNarrow.setText(String.format(TITLE_TEMPLATE, _titleNarrow.getWidth(), title));
            _title.setVisible(false);
            _imageButton.setVisible(true);
            break;
            
        case Stop:
            _titleNarrow.setVisible(true);
            _titleNarrow.setText(String.format(TITLE_TEMPLATE, _titleNarrow.getWidth(), title));
            _title.setVisible(false);
            _imageButton.setVisible(true);
            // Stop swaps in the stop image; the mouse handlers switch between its normal and
            // selected versions while it is pressed.
            _imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop_fasttrack.png")));
            break;
            
        }
        _message.setText(message);
        // Waits here until a button, the image button or dismiss hides the dialog.
        this.setVisible(true);
    }
    
    /**
     * Each setter changes the text of one button only. Neither display method resets button text,
     * so the text stays for later alerts.
     */
    public void setOkButtonText(String buttonText) {_okButton.setText(buttonText);}
    public void setYesButtonText(String buttonText) {_yesButton.setText(buttonText);}
    public void setNoButtonText(String buttonText) {_noButton.setText(buttonText);}
    public void setCancelButtonText(String buttonText) {_cancelButton.setText(buttonText);}
    public void setContinueButtonText(String buttonText) {_continueButton.setText(buttonText);}
    public void setCloseButtonText(String buttonText) {_closeButton.setText(buttonText);}
    public void setRetryButtonText(String buttonText) {_retryButton.setText(buttonText);}
    



    /**
     * Closes the dialog the same way the button handlers do but reports no answer to the callback.
     * The array-based display also uses it when both strings are empty.
     */
    public void dismiss()
    {
        // mimic the closings sequence performed by a button press...
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        // With DO_NOTHING_ON_CLOSE, the WINDOW_CLOSING event only notifies window listeners.
        // setVisible(false) is what hides the dialog and ends the modal wait, and dispose releases
        // its native resources; a later display call shows it again.
        this.setVisible(false);
        this.dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        _imageButton = new javax.swing.JButton();
        _message = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        _okButton = new javax.swing.JButton();
        _yesButton = new javax.swing.JButton();
        _noButton = new javax.swing.JButton();
        _retryButton = new javax.swing.JButton();
        _continueButton = new javax.swing.JButton();
        _cancelButton = new javax.swing.JButton();
        _closeButton = new javax.swing.JButton();
        _image = new javax.swing.JLabel();
        _titleNarrow = new javax.swing.JLabel();
        _title = new javax.swing.JLabel();

        // A close request from the window system does not hide the dialog by itself; the dialog
        // closes through its own buttons, the image button or dismiss.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // The fixed 800 by 480 size matches the absolute positions below, which all fall inside
        // 800 by 480; the button panel ends exactly at y 480.
        setMinimumSize(new java.awt.Dimension(800, 480));
        setResizable(false);
        // Each component is placed by an x, y, width, height constraint, so moving or resizing one
        // means editing its constraint.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/close_window.png"))); // NOI18N
        _imageButton.setBorder(null);
        _imageButton.setBorderPainted(false);
        _imageButton.setContentAreaFilled(false);
        _imageButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _imageButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _imageButton.setPreferredSize(new java.awt.Dimension(150, 60));
        // Press and release give the Stop icon a pressed look; the click itself is handled by the
        // action listener.
        _imageButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                _imageButtonMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                _imageButtonMouseReleased(evt);
            }
        });
        _imageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _imageButtonActionPerformed(evt);
            }
        });
        // The image button sits in the top-right corner at x 735, y 0, with a 55 by 55 constraint.
        getContentPane().add(_imageButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(735, 0, 55, 55));

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new java.awt.Font("Monospaced", 0, 18));
        _message.setLineWrap(true);
        _message.setRows(5);
        // Both display methods replace this text with setText before showing the dialog.
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**sam**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new java.awt.Dimension(1280, 539));
        _message.setMinimumSize(new java.awt.Dimension(1280, 539));
        _message.setPreferredSize(new java.awt.Dimension(1280, 539));
        // The read-only, word-wrapping message area fills the middle of the dialog: x 10, y 55,
        // 780 wide and 340 high, between the title row and the button panel.
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setOpaque(false);

        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _okButton.setBackground(new java.awt.Color(102, 102, 102));
        _okButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _okButton.setText("OK");
        _okButton.setBorder(null);
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(0);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _okButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _okButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        // Default GridBagConstraints put each button in the next column of a single row, in the
        // order they are added.
        jPanel1.add(_okButton, new java.awt.GridBagConstraints());

        _yesButton.setBackground(new java.awt.Color(102, 102, 102));
        _yesButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _yesButton.setText("Yes");
        _yesButton.setBorder(null);
        _yesButton.setBorderPainted(false);
        _yesButton.setFocusPainted(false);
        _yesButton.setFocusable(false);
        _yesButton.setHorizontalTextPosition(0);
        _yesButton.setIconTextGap(0);
        _yesButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _yesButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _yesButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _yesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _yesButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_yesButton, new java.awt.GridBagConstraints());

        _noButton.setBackground(new java.awt.Color(102, 102, 102));
        _noButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _noButton.setText("No");
        _noButton.setBorder(null);
        _noButton.setBorderPainted(false);
        _noButton.setFocusPainted(false);
        _noButton.setFocusable(false);
        _noButton.setHorizontalTextPosition(0);
        _noButton.setIconTextGap(0);
        _noButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _noButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _noButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _noButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _noButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_noButton, new java.awt.GridBagConstraints());

        _retryButton.setBackground(new java.awt.Color(102, 102, 102));
        _retryButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _retryButton.setText("Retry");
        _retryButton.setBorder(null);
        _retryButton.setBorderPainted(false);
        _retryButton.setFocusPainted(false);
        _retryButton.setFocusable(false);
        _retryButton.setHorizontalTextPosition(0);
        _retryButton.setIconTextGap(0);
        _retryButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _retryButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _retryButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _retryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _retryButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_retryButton, new java.awt.GridBagConstraints());

        _continueButton.setBackground(new java.awt.Color(102, 102, 102));
        _continueButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _continueButton.setText("Continue");
        _continueButton.setBorder(null);
        _continueButton.setBorderPainted(false);
        _continueButton.setFocusPainted(false);
        _continueButton.setFocusable(false);
        _continueButton.setHorizontalTextPosition(0);
        _continueButton.setIconTextGap(0);
        _continueButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _continueButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _continueButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _continueButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _continueButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_continueButton, new java.awt.GridBagConstraints());

        _cancelButton.setBackground(new java.awt.Color(102, 102, 102));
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
        jPanel1.add(_cancelButton, new java.awt.GridBagConstraints());

        _closeButton.setBackground(new java.awt.Color(102, 102, 102));
        _closeButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _closeButton.setText("Close");
        _closeButton.setBorder(null);
        _closeButton.setBorderPainted(false);
        _closeButton.setFocusPainted(false);
        _closeButton.setFocusable(false);
        _closeButton.setHorizontalTextPosition(0);
        _closeButton.setIconTextGap(0);
        _closeButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _closeButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _closeButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _closeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_closeButton, new java.awt.GridBagConstraints());

        // The button panel spans the full 800-pixel width along the bottom 90 pixels, from y 390
        // to 480.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        // Fixed info icon at the top left; both title labels start at x 60, to its right.
        getContentPane().add(_image, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 35, 35));

        _titleNarrow.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        _titleNarrow.setText("< alert title goes here >");
        _titleNarrow.setMaximumSize(new java.awt.Dimension(1160, 90));
        _titleNarrow.setMinimumSize(new java.awt.Dimension(1160, 90));
        _titleNarrow.setPreferredSize(new java.awt.Dimension(1160, 90));
        _titleNarrow.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The narrow title is 660 wide and ends at x 720, before the image button; the Close and
        // Stop options use it.
        getContentPane().add(_titleNarrow, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 660, 55));

        _title.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new java.awt.Dimension(1160, 70));
        _title.setMinimumSize(new java.awt.Dimension(1160, 70));
        _title.setPreferredSize(new java.awt.Dimension(1160, 70));
        _title.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The wide title is 730 wide and ends at x 790. It covers the same spot as the narrow
        // title, and each display method makes just one of the two visible.
        getContentPane().add(_title, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 0, 730, 55));

        // The overridden pack also makes the dialog undecorated; setLocationRelativeTo(null) then
        // centres it on the screen.
        pack();
        this.setLocationRelativeTo(null);
    }//GEN-END:initComponents

    /**
     * The button handlers share one sequence: notify window listeners with WINDOW_CLOSING, hide,
     * dispose, and only then report the answer. The callback therefore runs with the dialog
     * already closed.
     */
    private void _okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__okButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.OK);
    }//GEN-LAST:event__okButtonActionPerformed

    /**
     * Cancel reports CANCEL, the same value _answer starts with.
     */
    private void _cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__cancelButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.CANCEL);
    }//GEN-LAST:event__cancelButtonActionPerformed

    private void _retryButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__retryButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.RETRY);
    }//GEN-LAST:event__retryButtonActionPerformed

    private void _yesButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__yesButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.YES);
    }//GEN-LAST:event__yesButtonActionPerformed

    private void _noButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__noButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.NO);
    }//GEN-LAST:event__noButtonActionPerformed

    private void _closeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__closeButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.CLOSE);
    }//GEN-LAST:event__closeButtonActionPerformed
 
    /**
     * The Continue button reports IGNORE.
     */
    private void _continueButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__continueButtonActionPerformed
        this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        this.setVisible(false);
        this.dispose();
        if (_action != null)
            _action.action(MercuryAlert.MercuryAlertAnswer.IGNORE);
    }//GEN-LAST:event__continueButtonActionPerformed
 
    /**
     * Hide has no case, so a click then does nothing; the button is also hidden in that mode.
     */
    private void _imageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event__imageButtonActionPerformed
        switch (imageButtonOption)
        {
        case Close:
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            this.setVisible(false);
            this.dispose();
            // closes without calling back
            break;
            
        // Stop closes the same way as the other buttons and reports ABORT to the callback.
        case Stop:
            this.dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            this.setVisible(false);
            this.dispose();
            if (_action != null)
                _action.action(MercuryAlert.MercuryAlertAnswer.ABORT);
            break;
            
        }
        
    }//GEN-LAST:event__imageButtonActionPerformed

    /**
     * The icon swaps only in Stop mode; in Close mode the close icon set in initComponents is left
     * alone.
     */
    private void _imageButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__imageButtonMousePressed
        if (imageButtonOption == ImageButtonOption.Stop)
           _imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop_fasttrack_selected.png")));
    }//GEN-LAST:event__imageButtonMousePressed

    private void _imageButtonMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event__imageButtonMouseReleased
        // Restores the normal stop image when the press ends, whether or not the click completes.
        if (imageButtonOption == ImageButtonOption.Stop)
           _imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/stop_fasttrack.png")));
    }//GEN-LAST:event__imageButtonMouseReleased
 
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton _cancelButton;
    private javax.swing.JButton _closeButton;
    private javax.swing.JButton _continueButton;
    private javax.swing.JLabel _image;
    private javax.swing.JButton _imageButton;
    private javax.swing.JTextArea _message;
    private javax.swing.JButton _noButton;
    private javax.swing.JButton _okButton;
    private javax.swing.JButton _retryButton;
    private javax.swing.JLabel _title;
    private javax.swing.JLabel _titleNarrow;
    private javax.swing.JButton _yesButton;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
}
