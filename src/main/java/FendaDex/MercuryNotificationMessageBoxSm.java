/*
 * Shows a modal, undecorated dialog that pages through a history of notifications, each with a
 * title, body text and a level that picks the icon. Three parallel lists hold the history, and
 * _currentMessageIndex selects the entry on screen. Every change to either goes through
 * updateMessage and then updateButtonVisibility, so the text, icon and Previous/Next buttons stay
 * in step. The Previous, Next and Close buttons change the history locally and then report the
 * step to the optional callback, while updateDisplay applies the same steps from outside without
 * calling it. Closing empties the history and disposes the window, and a later addMessage starts a
 * fresh history and shows the dialog again.
 */
package FendaDex;

import TelmeVia.DHRCommands.DHRNotificationDisplayMessage;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class MercuryNotificationMessageBoxSm extends javax.swing.JDialog implements IMercuryAlert {

    /**
     * Optional listener told which navigation step a button press performed; while null, presses
     * only change the dialog itself.
     */
    private IMercuryAction<DHRNotificationDisplayMessage.DisplayState> _action = null;
    /**
     * Titles, contents and levels are parallel lists: entry i of each describes the same
     * notification, so they must always be added to and cleared together, or updateMessage would
     * pair a title with the wrong text or read past the end of a shorter list.
     */
    private List<String> _titles = new ArrayList<>();
    private List<String> _contents = new ArrayList<>();
    private List<MercuryAlert.MercuryAlertProperty> _notificationLevels = 
            new ArrayList<>();
    /**
     * Position in the three lists of the entry on screen; it stays within 0..size-1 while the
     * lists are non-empty.
     */
    private int _currentMessageIndex;

    public void setCallback(IMercuryAction<DHRNotificationDisplayMessage.DisplayState> action) {
        _action = action;
    }
    
    /**
     * The dialog offers the user no choice, so the answer is OK whichever button was pressed.
     */
    @Override
    public MercuryAlert.MercuryAlertAnswer answer() {
        return MercuryAlert.MercuryAlertAnswer.OK;
    }
    /**
     * Creates new form MercuryNotificationMessageBoxSm
     */
    public MercuryNotificationMessageBoxSm(JFrame mainFrame) {

        // Application-modal: while the dialog is shown, other windows of the application get no
        // input, and setVisible(true) does not return until the dialog is hidden.
        super(mainFrame,Dialog.ModalityType.APPLICATION_MODAL);
        //make the dialog initially invisible
        setVisible(false);
        Locale currentLocale ;
        currentLocale = Locale.getDefault();  
        String bundleName = "FendaDex.MercuryStringResource";
        ResourceBundle.getBundle(bundleName, currentLocale);     
        // If building the components throws, the build is retried once; a second failure
        // propagates out of the constructor.
        try {
            initComponents();
        } catch (Exception e) {
            java.util.logging.Logger LOG =  java.util.logging.Logger.getLogger("DefaultLogger");
            LOG.log(Level.INFO, "MercuryAlert iniComponents() threw an exception, attempting REinitialization!", "");
            initComponents();
        }
    }

    /**
     * Starts the history with one notification at index 0 and fills the view, but does not make
     * the dialog visible; the caller must show it or call addMessage.
     */
    public MercuryNotificationMessageBoxSm(JFrame mainFrame, String title, String message, MercuryAlert.MercuryAlertProperty property) {
        this(mainFrame);
        _titles.add( title);
        _contents.add( message);
        _notificationLevels.add( property);
        _currentMessageIndex = 0;
        updateMessage();
        updateButtonVisibility();
    }

    /*
        Override Pack() to set Undecorated to true, for this object now call the default pack().
    */
    @Override
    public void pack() {
        // Dialog.setUndecorated throws once the dialog is displayable, so the empty catch lets a
        // repeated pack still lay out the components with the existing decoration.
        try {
            this.setUndecorated(true);
        } catch (Exception ex) {
        }
        super.pack();
    }

    /**
     * Appends a notification without moving the current index, so the user keeps seeing the same
     * entry and Next appears. Example: with two entries at index 0, adding a third leaves index 0
     * with Next visible. The level comes first here, unlike in the constructor.
     */
    public void addMessage(MercuryAlert.MercuryAlertProperty property, String title, String content) {
        _notificationLevels.add( property);
        _titles.add( title);
        _contents.add( content);
        updateMessage();
        updateButtonVisibility();
        // Because the dialog is modal, showing it here blocks the caller until the dialog is
        // hidden again, by Close or by updateDisplay(CLOSE).
        if (!isVisible()) {
            setVisible(true);
        }
    }
    
    /**
     * Applies a navigation step requested from outside. It mirrors the button handlers but never
     * calls the callback, so a step received from the other side is not echoed back.
     */
    public void updateDisplay(DHRNotificationDisplayMessage.DisplayState displayState) {
        switch (displayState) {
            case PREVIOUS:
                // Already at the first entry, or the history is empty, so there is nothing to do.
                if (_currentMessageIndex < 1) return;
                _currentMessageIndex -=1;
                updateMessage();
                updateButtonVisibility();
                break;
            case NEXT:
                // At the last entry nothing changes; on an empty history size()-1 is -1, and 0 >=
                // -1 also returns early.
                if (_currentMessageIndex >= _titles.size()-1) return;
                _currentMessageIndex +=1;
                updateMessage();
                updateButtonVisibility();
                break;
            case CLOSE:
                //dispose messageBox and Clear the History
                dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
                // Hides the window and drops the whole history before dispose, and resets the
                // index to 0 so the next addMessage shows its entry as the first one.
                setVisible(false);
                _contents.clear();
                _titles.clear();
                _notificationLevels.clear();
                _currentMessageIndex = 0;
                dispose();
                break;
            
        }
    }
    /**
     * Previous shows only when an earlier entry exists and Next only when a later one does. With
     * three entries, index 1 shows both buttons and index 2 shows only Previous.
     */
    private void updateButtonVisibility() {
         _previousButton.setVisible(_currentMessageIndex > 0);
        _nextButton.setVisible(_currentMessageIndex < _contents.size() - 1);
    }

    /**
     * Copies the current entry into the title label, text area and icon; it needs a non-empty
     * history with the index in range, or the list get throws.
     */
    private void updateMessage() {
        _title.setText(_titles.get(_currentMessageIndex));
        _message.setText(_contents.get(_currentMessageIndex));
        // Each level maps to a bundled icon; a level matched by none of these cases leaves the
        // previously shown icon in place.
        switch(_notificationLevels.get(_currentMessageIndex)) {

                case INFO:
                    _image.setIcon( new ImageIcon( getClass().getResource("/resources/35-x-35-alert-info.png")));
                break;
                case QUESTION:
                    _image.setIcon( new ImageIcon( getClass().getResource("/resources/35-x-35-alert-ques.png")));
                break;
                case CAUTION:
                    _image.setIcon( new ImageIcon( getClass().getResource("/resources/35-x-35-alert-caut2.png")));                
                break;
                case ERROR:
                    _image.setIcon( new ImageIcon( getClass().getResource("/resources/35-x-35-alert-redX.png")));
                break;

            }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        _message = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        _previousButton = new javax.swing.JButton();
        _nextButton = new javax.swing.JButton();
        _closeButton = new javax.swing.JButton();
        _image = new javax.swing.JLabel();
        _title = new javax.swing.JLabel();

        // The window's own close control does nothing; closing happens only through the Close
        // button or updateDisplay(CLOSE), and both also clear the history.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(800, 480));
        setResizable(false);
        // With absolute layout, each component is placed at the pixel position and size given in
        // its AbsoluteConstraints.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new java.awt.Font("Monospaced", 0, 18)); // NOI18N
        _message.setLineWrap(true);
        _message.setRows(5);
        _message.setText("\nAlex,\nI noticed that when reading the results file from disk during a “resume procedure” the instrument type is “undefined”.\nThis is causing autosave to fail when attempting to append to the results file during a resume.\nHas something changed in this area?\n\n**Jordan**\n");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new java.awt.Dimension(1280, 539));
        _message.setMinimumSize(new java.awt.Dimension(1280, 539));
        _message.setPreferredSize(new java.awt.Dimension(1280, 539));
        // The text area is given an explicit 780x340 area at (10,55) inside the 800x480 window.
        getContentPane().add(_message, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setOpaque(false);
        java.awt.GridBagLayout jPanel1Layout = new java.awt.GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _previousButton.setBackground(new java.awt.Color(102, 102, 102));
        _previousButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _previousButton.setText("Previous");
        _previousButton.setBorder(null);
        _previousButton.setBorderPainted(false);
        _previousButton.setFocusPainted(false);
        _previousButton.setFocusable(false);
        _previousButton.setHorizontalTextPosition(0);
        _previousButton.setIconTextGap(0);
        _previousButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _previousButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _previousButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _previousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _previousButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_previousButton, new java.awt.GridBagConstraints());

        _nextButton.setBackground(new java.awt.Color(102, 102, 102));
        _nextButton.setFont(new java.awt.Font("Tahoma", 0, 24)); // NOI18N
        _nextButton.setText("Next");
        _nextButton.setBorder(null);
        _nextButton.setBorderPainted(false);
        _nextButton.setFocusPainted(false);
        _nextButton.setFocusable(false);
        _nextButton.setHorizontalTextPosition(0);
        _nextButton.setIconTextGap(0);
        _nextButton.setMaximumSize(new java.awt.Dimension(150, 60));
        _nextButton.setMinimumSize(new java.awt.Dimension(150, 60));
        _nextButton.setPreferredSize(new java.awt.Dimension(150, 60));
        _nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                _nextButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_nextButton, new java.awt.GridBagConstraints());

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

        // The button bar takes the bottom 90 pixels (y 390 to 480) of the window, and
        // GridBagLayout centres the three buttons in it.
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 35, 35));

        _title.setFont(new java.awt.Font("Tahoma", 1, 20)); // NOI18N
        _title.setText("< alert title goes here >");
        _title.setMaximumSize(new java.awt.Dimension(1160, 70));
        _title.setMinimumSize(new java.awt.Dimension(1160, 70));
        _title.setPreferredSize(new java.awt.Dimension(1160, 70));
        _title.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        getContentPane().add(_title, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 10, 730, 35));

        // This calls the overridden pack, so the dialog becomes undecorated before it is first
        // shown; it is then centred on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>

    /**
     * Steps back one entry and refreshes the view, then reports PREVIOUS to the callback; at the
     * first entry it returns without notifying anyone.
     */
    private void _previousButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (_currentMessageIndex < 1) return;
        _currentMessageIndex -=1;
        updateMessage();
        updateButtonVisibility();
        if (_action != null) {
            _action.action( DHRNotificationDisplayMessage.DisplayState.PREVIOUS); 
        }
    }

    /**
     * Works like Previous in the other direction, so the callback hears NEXT only when the index
     * actually moved.
     */
    private void _nextButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        if (_currentMessageIndex >= _titles.size()-1) return;
        _currentMessageIndex +=1;
        updateMessage();
        updateButtonVisibility();
        if (_action != null) {
            _action.action( DHRNotificationDisplayMessage.DisplayState.NEXT); 
        }
    }                                           

    /**
     * Does the same teardown as updateDisplay(CLOSE). WINDOW_CLOSING is dispatched first so window
     * listeners are notified, and under DO_NOTHING_ON_CLOSE that event does not itself hide the
     * dialog.
     */
    private void _closeButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        //dispose messageBox and Clear the History
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        setVisible(false);
        _contents.clear();
        _titles.clear();
        _notificationLevels.clear();
        _currentMessageIndex = 0;
     
        dispose();
        // The callback runs after dispose, so it sees an empty history and a disposed window.
        if (_action != null) {
            _action.action( DHRNotificationDisplayMessage.DisplayState.CLOSE); 
        }
    }                                           

    // Variables declaration - do not modify
    private javax.swing.JButton _closeButton;
    private javax.swing.JLabel _image;
    private javax.swing.JTextArea _message;
    private javax.swing.JButton _nextButton;
    private javax.swing.JButton _previousButton;
    private javax.swing.JLabel _title;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration                   
}
