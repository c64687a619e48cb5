/*
 * Shows an undecorated OK/Cancel dialog whose message counts down once a second and answers OK by
 * itself when the time runs out. The constructor builds the widgets, fills in the title and the
 * formatted countdown text, starts a java.util.Timer whose ticks hop onto the Swing event thread,
 * and then shows the dialog. A button press and the timeout both go through closePage, which
 * cancels the timer and disposes the window, before the callback receives OK or CANCEL.
 */
package TelmeVia.RheoGuideSwitchMode;

import FendaDex.IMercuryAction;
import FendaDex.MercuryAlert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryTimedMessageBox extends JDialog {

    
    /**
     * Background timer that drives the one-second ticks; closePage cancels it so no further ticks
     * are scheduled.
     */
    private final Timer _countDownTimer;
    /**
     * Seconds still to display; it counts down past 0 to -1, and the next tick after that triggers
     * the automatic OK.
     */
    private int _timeLeftSec;
    /**
     * Told OK or CANCEL after the dialog has closed.
     */
    private final IMercuryAction<MercuryAlert.MercuryAlertAnswer> _callBack;
    private final static Logger _logger = Logger.getLogger("DefaultLogger");
    
    
    /**
     * countdownTextTemplate is formatted with one integer argument, so it needs a matching
     * specifier such as %d. With a timeout of 3 the message reads 3, 2, 1, 0 on the first four
     * ticks, and the fifth tick, about four seconds after opening, answers OK.
     */
    public MercuryTimedMessageBox(final IMercuryAction<MercuryAlert.MercuryAlertAnswer> callBack, String title, 
            final String countdownTextTemplate, final int userDecisionTimeoutSec,
            JFrame parent) {
        super(parent);
        
        // Runs first because the title label and message area filled in below are created there.
        initComponents();
        
        _callBack = callBack;
        _countDownTimer = new Timer();
        _timeLeftSec = userDecisionTimeoutSec;

        
        // Initialize page information
        _titleLabel.setText(title);
        _message.setText(String.format(countdownTextTemplate, _timeLeftSec));
        
        // Set count down; answers OK automatically once the time runs out
        _countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the timer's own thread; invokeLater moves the counter update
                // and any closing onto the Swing event thread.
                EventQueue.invokeLater(new Runnable () {
                    public void run() {
                        if (_timeLeftSec >= 0) {

                            _message.setText(String.format(countdownTextTemplate, _timeLeftSec));
                            _timeLeftSec--;
                        } else {
                            // Time is up, so this behaves as if OK were pressed, passing a null
                            // event.
                            _okButtonActionPerformed(null);
                        }
                    }
                });
            }
        }, 0, 1 * 1000);
        
        
        // The dialog becomes visible inside the constructor, so creating an instance is enough to
        // show it.
        setVisible(true);
        setAlwaysOnTop(true);
    }  
    
    /**
     * The timer is cancelled first so no further ticks are scheduled; dispose then releases the
     * window's native resources.
     */
    private void closePage() {
        _countDownTimer.cancel();
        setVisible(false);
        dispose();
    }
    /**
     * Removes the window decoration before packing. setUndecorated throws once the dialog is
     * displayable, and that exception is swallowed so later packs still run.
     */
    @Override
    public void pack() {
        try {
            setUndecorated(true);
        } catch(Exception e) {
        }
        super.pack();
    }
    
    
    /**
     * Builds a fixed 800x480 layout with absolute positions: a message panel in the middle, OK and
     * Cancel along the bottom, and an info icon and title at the top. Closing from the window
     * frame does nothing, so only the buttons or the timeout can close the dialog.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        _message = new JTextArea();
        jPanel1 = new JPanel();
        _okButton = new JButton();
        _cancelButton = new JButton();
        _image = new JLabel();
        _titleLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(800, 480));
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        _message.setEditable(false);
        _message.setColumns(20);
        _message.setFont(new Font("Monospaced", 0, 18)); // NOI18N
        _message.setLineWrap(true);
        _message.setRows(5);
        _message.setText("<message>");
        _message.setWrapStyleWord(true);
        _message.setMaximumSize(new Dimension(1280, 539));
        _message.setMinimumSize(new Dimension(1280, 539));
        _message.setPreferredSize(new Dimension(1280, 539));
        jPanel2.add(_message);

        getContentPane().add(jPanel2, new AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setOpaque(false);

        GridBagLayout jPanel1Layout = new GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _okButton.setBackground(new Color(102, 102, 102));
        _okButton.setFont(new Font("Tahoma", 0, 24));
        _okButton.setText("OK");
        _okButton.setActionCommand("OK");
        _okButton.setBorderPainted(false);
        _okButton.setFocusPainted(false);
        _okButton.setFocusable(false);
        _okButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _okButton.setIconTextGap(0);
        _okButton.setMaximumSize(new Dimension(150, 60));
        _okButton.setMinimumSize(new Dimension(150, 60));
        _okButton.setPreferredSize(new Dimension(150, 60));
        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _okButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_okButton, new GridBagConstraints());

        _cancelButton.setBackground(new Color(102, 102, 102));
        _cancelButton.setFont(new Font("Tahoma", 0, 24));
        _cancelButton.setText("Cancel");
        _cancelButton.setActionCommand("Cancel");
        _cancelButton.setBorderPainted(false);
        _cancelButton.setFocusPainted(false);
        _cancelButton.setFocusable(false);
        _cancelButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _cancelButton.setIconTextGap(0);
        _cancelButton.setMaximumSize(new Dimension(150, 60));
        _cancelButton.setMinimumSize(new Dimension(150, 60));
        _cancelButton.setPreferredSize(new Dimension(150, 60));
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _cancelButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_cancelButton, new GridBagConstraints());

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 390, 800, 90));

        // The icon is loaded from the classpath; if the resource is missing, getResource returns
        // null and the ImageIcon constructor throws.
        _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new AbsoluteConstraints(10, 10, 35, 35));

        _titleLabel.setFont(new Font("Tahoma", 1, 20)); // NOI18N
        _titleLabel.setText("< alert title goes here >");
        _titleLabel.setMaximumSize(new Dimension(1160, 70));
        _titleLabel.setMinimumSize(new Dimension(1160, 70));
        _titleLabel.setPreferredSize(new Dimension(1160, 70));
        _titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        getContentPane().add(_titleLabel, new AbsoluteConstraints(60, 10, 730, 35));

        // Calls the overridden pack, so decoration is removed while the dialog is not yet
        // displayable; the dialog is then centred on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Closes the dialog before calling back, so the callback runs with the dialog already gone;
     * the timer also reaches this with a null event.
     */
    private void _okButtonActionPerformed(ActionEvent evt) {
        closePage();
        _callBack.action(MercuryAlert.MercuryAlertAnswer.OK);
    }

    /**
     * Same order as OK: close first, then report CANCEL.
     */
    private void _cancelButtonActionPerformed(ActionEvent evt) {
        closePage();
        _callBack.action(MercuryAlert.MercuryAlertAnswer.CANCEL);
    }

    private JButton _cancelButton;
    private JLabel _image;
    private JTextArea _message;
    private JButton _okButton;
    private JLabel _titleLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;

    
}
