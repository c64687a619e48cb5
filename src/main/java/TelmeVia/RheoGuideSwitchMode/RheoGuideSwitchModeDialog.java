/*
 * Shows a full-window progress dialog while a mode switch is requested, driven by state
 * notifications from a handler it creates for the target mode. The constructor builds the widgets,
 * creates the handler, subscribes to its Observable and enters WaitingForAuthorization, which
 * starts a one-second countdown from the handler's total time. updateDialog applies each later
 * state on the Swing event thread: failure and rejection states show a localized message, stop the
 * countdown and reveal the Close button, while CompleteAccepted closes the dialog at once. Closing
 * closes the handler before disposing the window, and a handler that has closed successfully is
 * not closed again.
 */
package TelmeVia.RheoGuideSwitchMode;

import TelmeVia.IMercuryDHRTouchscreenApp;
import TelmeVia.SwitchModeEnum;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RheoGuideSwitchModeDialog extends JDialog {

    
    private final Timer _countDownTimer;
    private int _timeLeftSec;
    private final IRheoGuideSwitchModeHandler _handler;
    /**
     * Set only after a successful close, so a failed close is tried again on the next closePage.
     */
    boolean _handlerClosed = false;
    private final IMercuryDHRTouchscreenApp _app;
    
    /**
     * Ignores any notification whose argument is not a RheoGuideSwitchModeState; update runs on
     * whatever thread the handler notifies from, which is why updateDialog defers its work to the
     * event thread.
     */
    private final Observer _switchModeStateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            if (arg instanceof RheoGuideSwitchModeState)
            {
                RheoGuideSwitchModeState switchModeState = (RheoGuideSwitchModeState)arg;
                updateDialog(switchModeState);
            }
        }
    };
    
    private final static Logger _logger = Logger.getLogger("DefaultLogger");
    
    
    /**
     * parent is used only for placement: the dialog is created without an owner and placed at the
     * parent's top-left corner. app must supply localized strings for every key used in this
     * class.
     */
    public RheoGuideSwitchModeDialog(IMercuryDHRTouchscreenApp app, SwitchModeEnum targetMode, JFrame parent) {
        super((JFrame)null);
        initComponents();
        
        _handler = new RheoGuideSwitchModeHandler(app, targetMode);
        _app = app;

        _closeButton.setVisible(false);
        
        // The countdown starts from the handler's total: with 30 the label runs from "30 s" down
        // to "0 s" over about 30 seconds and then stays at "0 s".
        _timeLeftSec = _handler.getTotalTimeSec();

        
        // Initialize page information
        _titleLabel.setText(String.format(app.getLocalizedStringForKey("RheoGuideSwitchModeDialogHeaderTemplate"), app.getLocalizedStringForKey(targetMode.getLoalizedStringKey())));
        // Must exist before the WaitingForAuthorization state is applied, because that state
        // schedules the countdown on it.
        _countDownTimer = new Timer();

        // Subscribe to the switch mode handler
        _handler.getSwitchModeStateObservable().addObserver(_switchModeStateObserver);
        
        // The initial state is applied directly instead of waiting for the handler, so the prompt
        // and countdown appear as soon as the dialog shows.
        updateDialog(RheoGuideSwitchModeState.WaitingForAuthorization);

        setAlwaysOnTop(true);
        setLocation(parent.getX(), parent.getY());
        // APPLICATION_EXCLUDE keeps this dialog usable while an application-modal dialog is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setVisible(true);
    }  
    
    /**
     * Widget changes run later on the Swing event thread, in the order the states arrive. A
     * terminal state cancels the timer, and java.util.Timer throws IllegalStateException when a
     * task is scheduled after cancel, so WaitingForAuthorization cannot restart the countdown
     * after that.
     */
    private void updateDialog(final RheoGuideSwitchModeState switchModeState)
    {
        EventQueue.invokeLater(new Runnable () {
            public void run() {
                switch (switchModeState)
                {
                    case WaitingForAuthorization:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeWaitingForAuthorizationText"));

                        // Set countdown timer for TRIOS to accept the switch mode request
                        _countDownTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                EventQueue.invokeLater(new Runnable () {
                                    public void run() {
                                        // The countdown only updates the label; reaching zero does
                                        // not change the state, which changes only when the
                                        // handler sends a notification.
                                        if (_timeLeftSec >= 0) {

                                            _countDownText.setText(String.format("%d s", _timeLeftSec));
                                            _timeLeftSec--;
                                        }
                                    }
                                });
                            }
                        }, 0, 1 * 1000);
                        
                        break;
                    // Leaves the prompt and the running countdown unchanged until a later state
                    // arrives.
                    case Accepted:
                        
                        break;
                        
                    case RequestRejected:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeTRIOSUserRejected"));
                        setUserClosable();
                        break;
                        
                    case FailedToSwitchMode:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeTRIOSSwitchModeFailed"));
                        setUserClosable();
                        break;
                        
                    case NotAuthorized:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeTriosUserMissingPermission"));
                        setUserClosable();
                        break;
                        
                    case CheckModeMismatch:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeMismatch"));
                        setUserClosable();
                        break;
                        
                    // The timer is cancelled here because closePage does not cancel it.
                    case CompleteAccepted:
                        _countDownTimer.cancel();
                        closePage();
                        break;
                        
                    // Keeps the previous prompt text and only makes the dialog closable.
                    case CompleteRejected:
                        setUserClosable();
                        break;
                        
                    // Any state not listed above shows the timeout message.
                    default:
                        setPromptText(_app.getLocalizedStringForKey("RheoGuideSwitchModeTimeout"));
                        setUserClosable();
                        break;
                        
                }
            }
        });
    }
    
    /**
     * Wraps the text in html so the JLabel can wrap it, then sets the label height to fit. For
     * example, a measured width of 1500 against a preferred width of 600 gives 1500 / 600 + 1 = 3,
     * so the height becomes three font lines.
     */
    private void setPromptText(String  text)
    {
        String formatedText = String.format("<html>%s<html>", text);
        _promptText.setText(formatedText);
        FontMetrics fm = _promptText.getFontMetrics(_promptText.getFont());
        int textWidth = fm.stringWidth(formatedText);
        int labelWidth = _promptText.getPreferredSize().width;
        int textHeight = fm.getHeight();
        
        // Grow the label height by the number of lines the text wraps into
        _promptText.setPreferredSize(new Dimension(textWidth, textHeight * (textWidth / labelWidth + 1)));
    }
    
    /**
     * Used by the failure and rejection states: it stops the countdown, hides it and shows Close,
     * which is then the only way out because closing from the window frame does nothing.
     */
    private void setUserClosable()
    {
        _countDownTimer.cancel();
        _countDownText.setVisible(false);
        _closeButton.setVisible(true);
    }
    
    /**
     * Closes the handler first; reached from CompleteAccepted and from the Close button.
     */
    private void closePage() {
        
        closeHandler();
        setVisible(false);
        dispose();
    }
    
    /**
     * A failed close is logged and leaves _handlerClosed false, so a later call tries again; after
     * a success, further calls do nothing.
     */
    private void closeHandler()
    {
        if (!_handlerClosed) {
            try {

                _handler.close();
                _handlerClosed = true;
            } catch (Exception ex) {
                _logger.log(Level.SEVERE, "close MercuryDHRSwitchModeDialog failed");
            }

        }
        
    }
    
    /**
     * Same pattern as before: remove the decoration before packing, ignoring the exception thrown
     * once the dialog is displayable.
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
     * Builds a fixed 800x480 absolute layout with the prompt and countdown labels stacked in the
     * middle, one Close button at the bottom that the constructor hides, and an info icon and
     * title at the top.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        _promptText = new JLabel();
        _countDownText = new JLabel();
        jPanel1 = new JPanel();
        _closeButton = new JButton();
        _image = new JLabel();
        _titleLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMinimumSize(new Dimension(800, 480));
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        _promptText.setFont(new Font("Monospaced", 0, 18)); // NOI18N
        _promptText.setText("<text>");
        jPanel2.add(_promptText);

        _countDownText.setFont(new Font("Monospaced", 0, 18)); // NOI18N
        _countDownText.setText("<count down>");
        jPanel2.add(_countDownText);

        getContentPane().add(jPanel2, new AbsoluteConstraints(10, 55, 780, 340));

        jPanel1.setOpaque(false);

        GridBagLayout jPanel1Layout = new GridBagLayout();
        jPanel1Layout.columnWidths = new int[] {0, 7, 0};
        jPanel1Layout.rowHeights = new int[] {0};
        jPanel1.setLayout(jPanel1Layout);

        _closeButton.setBackground(new Color(102, 102, 102));
        _closeButton.setFont(new Font("Tahoma", 0, 24));
        _closeButton.setText("Close");
        _closeButton.setBorder(null);
        _closeButton.setBorderPainted(false);
        _closeButton.setFocusPainted(false);
        _closeButton.setFocusable(false);
        _closeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        _closeButton.setIconTextGap(0);
        _closeButton.setMaximumSize(new Dimension(150, 60));
        _closeButton.setMinimumSize(new Dimension(150, 60));
        _closeButton.setPreferredSize(new Dimension(150, 60));
        _closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _closeButtonActionPerformed(evt);
            }
        });
        jPanel1.add(_closeButton, new GridBagConstraints());

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 390, 800, 90));

        _image.setIcon(new ImageIcon(getClass().getResource("/resources/35-x-35-alert-info.png"))); // NOI18N
        getContentPane().add(_image, new AbsoluteConstraints(10, 10, 35, 35));

        _titleLabel.setFont(new Font("Tahoma", 1, 20)); // NOI18N
        _titleLabel.setText("< alert title goes here >");
        _titleLabel.setMaximumSize(new Dimension(1160, 70));
        _titleLabel.setMinimumSize(new Dimension(1160, 70));
        _titleLabel.setPreferredSize(new Dimension(1160, 70));
        _titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        getContentPane().add(_titleLabel, new AbsoluteConstraints(60, 10, 730, 35));

        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Reachable only after setUserClosable has shown the button.
     */
    private void _closeButtonActionPerformed(ActionEvent evt) {

        closePage();
        
    }

    private JButton _closeButton;
    private JLabel _countDownText;
    private JLabel _image;
    private JLabel _promptText;
    private JLabel _titleLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
}
