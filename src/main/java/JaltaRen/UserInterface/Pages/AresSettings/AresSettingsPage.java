/*
 * Shows a Swing settings page where the user turns the screensaver on or off and edits its
 * hour:minute:second interval, and hands all loading and saving to the page controller. When the
 * page opens, aboutToOpen resets the keypad and asks the controller to load settings. The
 * controller then calls back through setScreenSaverEnableFromSettings, setScreenSaverTime and
 * setPageEnabled. Toggling the switch makes the controller save the on/off state and then sends
 * the current interval. The apply button sends only the interval. The three time fields bind the
 * on-screen keypad only while the switch is selected. The close method holds a lock so that the
 * controller is closed at most once.
 */
package JaltaRen.UserInterface.Pages.AresSettings;

import FendaDex.IMercuryApp;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.IExceptionManager;
import JaltaRen.UserInterface.Pages.AresBasePage;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class AresSettingsPage extends AresBasePage<IAresSettingsPageController> implements IAresSettingsPage {
    private final ILogger logger;

    public AresSettingsPage(IMercuryApp app, IAresSettingsPageController controller, IExceptionManager exceptionManager, ILogger logger) {
        super(app, MercuryPageRoleEnum.SettingsPage, controller, exceptionManager);
        setTitle("Screensaver");
        // initComponents never touches logger itself; only the listeners it registers use it, and
        // those run on later user events, after the assignment below.
        initComponents();
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
    }

    @Override
    public void aboutToOpen() {
        super.aboutToOpen();

        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {

                // The keypad is reset each time the page opens, before the controller reloads the
                // values it will edit; the arguments are passed as given.
                keypad.setValueProperties(1.0E6f, 0, false, 0, false);

                // The controller disables the page, reads the global settings, pushes the switch
                // state and interval back through this page, and re-enables the page in a finally
                // block.
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToRemove() {
        super.aboutToRemove();

        // A failing close is logged rather than thrown, so removing the page always completes.
        try {
            close();
        } catch (Exception ex) {
            logger.error(ex);
        }
    }

    @Override
    public void setPageEnabled(final boolean enable) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                screensaverSwitch.setEnabled(enable);
                // The apply button and the three time fields need both the page enabled and the
                // switch selected; for example, enable=true with the switch off leaves only the
                // switch and keypad usable.
                applyButton.setEnabled(enable && screensaverSwitch.isSelected());
                keypad.setEnabled(enable);
                hours.setEnabled(enable && screensaverSwitch.isSelected());
                minutes.setEnabled(enable && screensaverSwitch.isSelected());
                seconds.setEnabled(enable && screensaverSwitch.isSelected());
            }
        });
    }

    @Override
    public void setScreenSaverTime(final long hour, final long minute, final long second) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // Values are written as plain decimals with no zero padding: 2, 0, 0 shows as
                    // "2", "0", "0", unlike the initial "00" texts.
                    hours.setText(Long.toString(hour));
                    minutes.setText(Long.toString(minute));
                    seconds.setText(Long.toString(second));
                } catch (Exception ex) {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }

    @Override
    public void setScreenSaverEnableFromSettings(final boolean isEnable){
        UiHelper.setSafely(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    screensaverSwitch.setSelected(isEnable);
                    // Only the apply button follows the switch here; the time fields catch up at
                    // the next setPageEnabled call, which getReadyForDisplay issues after this one
                    // in its finally block.
                    applyButton.setEnabled(screensaverSwitch.isSelected());
                }
                catch (Exception ex)
                {
                    exceptionManager.handleException(ex);
                }
            }
        });
    }
    /**
     * Runs on the caller's thread and returns once the controller's background task is submitted,
     * without waiting for it: that task may open an alert, which needs the event thread. The task
     * handles its own errors and re-enables the page.
     */
    private void setScreenSaver()
    {
        try
        {
            // Long.parseLong rejects empty text, spaces and non-digits, and the catch below runs
            // before the controller is reached, so the page is never disabled on bad input.
            // Negative text such as "-5" parses and is left to the controller's interval check.
            long h = Long.parseLong(hours.getText()),
                    m = Long.parseLong(minutes.getText()),
                    s = Long.parseLong(seconds.getText());
            controller.updateScreenSaverTimeAsync(h, m, s);
        } catch (Exception ex)
        {
            exceptionManager.handleException(ex, "Failed to parse screensaver time parameters");
        }
    }

    /**
     * These flags are read and written only inside the synchronized block on synchronizer; they
     * are marked volatile so their values are visible across threads.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();

    @Override
    public void close() throws Exception {
        synchronized (synchronizer) {
            // A second or concurrent call returns at once without closing the controller again.
            if (closed || isClosing) {
                return;
            }
            isClosing = true;

            try {
                controller.close();
            } finally {
                // This is set in finally, so even when controller.close throws, the page counts as
                // closed and later calls do not retry. The exception still reaches the caller;
                // aboutToRemove logs it.
                closed = true;
                isClosing = false;
            }
        }
    }

    private JPanel actionPanel;
    private JButton applyButton;
    private JLabel colon1;
    private JLabel colon2;
    private JTextField hours;
    private JPanel inputPanel;  
    private MercuryNumericKeypadPanelSm keypad; 
    private JPanel keypadPanel;
    private JTextField minutes;
    private JPanel namePanel;
    private JLabel screensaverStateLB;
    private JCheckBox screensaverSwitch;
    private JLabel screensaverTimerLB;
    private JTextField seconds;

    /**
     * Builds four columns from left to right: keypad, labels, time fields, and switch plus apply
     * button. Each is added with fresh default GridBagConstraints, so they fall into consecutive
     * cells of one row.
     */
    private void initComponents() {

        keypadPanel = new JPanel();
        keypad = new MercuryNumericKeypadPanelSm();
        namePanel = new JPanel();
        screensaverStateLB = new JLabel();
        screensaverTimerLB = new JLabel();
        inputPanel = new JPanel();
        hours = new JTextField();
        colon1 = new JLabel();
        minutes = new JTextField();
        colon2 = new JLabel();
        seconds = new JTextField();
        actionPanel = new JPanel();
        screensaverSwitch = new JCheckBox();
        applyButton = new JButton();
        java.awt.GridBagConstraints gridBagConstraints;

        setBackground(new Color(255, 255, 255));
        setAlignmentX(20);
        setMaximumSize(new Dimension(780, 45));
        setMinimumSize(new Dimension(600, 45));
        setPreferredSize(new Dimension(350, 25));
        setLayout(new GridBagLayout());

        keypadPanel.setBackground(new Color(255, 255, 255));
        keypadPanel.setPreferredSize(new Dimension(250, 326));
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.LEFT);
        keypadPanel.setLayout(flowLayout1);

        keypadPanel.add(keypad);

        gridBagConstraints = new GridBagConstraints();
        add(keypadPanel, gridBagConstraints);

        namePanel.setBackground(new Color(255, 255, 255));
        namePanel.setPreferredSize(new Dimension(200, 326));
        // Three rows with 20-pixel gaps, of which two are used; actionPanel uses the same grid
        // shape for the switch and apply button.
        namePanel.setLayout(new GridLayout(3, 1, 0, 20));

        screensaverStateLB.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        screensaverStateLB.setHorizontalAlignment(SwingConstants.RIGHT);
        screensaverStateLB.setText("Screensaver State");
        namePanel.add(screensaverStateLB);

        screensaverTimerLB.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        screensaverTimerLB.setHorizontalAlignment(SwingConstants.RIGHT);
        screensaverTimerLB.setText("Screensaver Timer");
        namePanel.add(screensaverTimerLB);

        gridBagConstraints = new GridBagConstraints();
        // EAST anchoring pushes the right-aligned labels against the time-field column.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(namePanel, gridBagConstraints);

        inputPanel.setBackground(new Color(255, 255, 255));
        inputPanel.setPreferredSize(new Dimension(250, 326));
        inputPanel.setLayout(new GridBagLayout());

        hours.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        // The placeholder 2:00:00 (7200 seconds) shows until setScreenSaverTime overwrites it with
        // the stored interval.
        hours.setText("2");
        hours.setMaximumSize(new Dimension(50, 40));
        hours.setMinimumSize(new Dimension(50, 40));
        hours.setPreferredSize(new Dimension(50, 40));
        // The keypad is bound on a mouse click only; focusing the field by other means does not
        // bind it.
        hours.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                hoursMouseClicked(evt);
            }
        });

        inputPanel.add(hours, new GridBagConstraints());

        colon1.setBackground(new Color(255, 255, 255));
        colon1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        colon1.setText(":");
        colon1.setMaximumSize(new Dimension(10, 35));
        colon1.setMinimumSize(new Dimension(10, 35));
        colon1.setName("");
        colon1.setPreferredSize(new Dimension(10, 35));
        inputPanel.add(colon1, new GridBagConstraints());

        minutes.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        minutes.setText("00");
        minutes.setMaximumSize(new Dimension(50, 40));
        minutes.setMinimumSize(new Dimension(50, 40));
        minutes.setPreferredSize(new Dimension(50, 40));
        minutes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                minutesMouseClicked(evt);
            }
        });

        inputPanel.add(minutes, new GridBagConstraints());

        colon2.setBackground(new Color(255, 255, 255));
        colon2.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        colon2.setText(":");
        colon2.setMaximumSize(new Dimension(10, 35));
        colon2.setMinimumSize(new Dimension(10, 35));
        colon2.setName("");
        colon2.setPreferredSize(new Dimension(10, 35));
        inputPanel.add(colon2, new GridBagConstraints());

        seconds.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        seconds.setText("00");
        seconds.setMaximumSize(new Dimension(50, 40));
        seconds.setMinimumSize(new Dimension(50, 40));
        seconds.setPreferredSize(new Dimension(50, 40));
        seconds.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                secondsMouseClicked(evt);
            }
        });

        inputPanel.add(seconds, new GridBagConstraints());

        add(inputPanel, new GridBagConstraints());

        actionPanel.setBackground(new Color(255, 255, 255));
        actionPanel.setPreferredSize(new Dimension(100, 300));
        actionPanel.setLayout(new GridLayout(3, 1, 0, 20));

        screensaverSwitch.setBackground(new Color(255, 255, 255));
        screensaverSwitch.setActionCommand("saverEnable");
        // getResource returns null when an image is missing from the classpath, and constructing
        // the ImageIcon then fails, so every icon path here must exist for the page to be built.
        screensaverSwitch.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        screensaverSwitch.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        screensaverSwitch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                screensaverSwitchActionPerformed(evt);
            }
        });

        actionPanel.add(screensaverSwitch);

        applyButton.setBackground(new Color(255, 255, 255));
        applyButton.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        applyButton.setIcon(new ImageIcon(getClass().getResource("/resources/Apply_normal.png"))); // NOI18N
        applyButton.setContentAreaFilled(false);
        applyButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/Apply_disabled.png"))); // NOI18N
        applyButton.setMargin(new Insets(0, 0, 0, 0));
        applyButton.setMaximumSize(new Dimension(29, 29));
        applyButton.setMinimumSize(new Dimension(29, 29));
        applyButton.setPreferredSize(new Dimension(29, 29));
        applyButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/Apply_pressed.png"))); // NOI18N
        // The apply click only sends the current fields; it does not change the on/off setting.
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        actionPanel.add(applyButton);

        add(actionPanel, new GridBagConstraints());
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run()
            {
                setScreenSaver();
            }
        });
    }

    private void screensaverSwitchActionPerformed(ActionEvent evt) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    // The apply button follows the new switch state at once, before the background
                    // save finishes.
                    applyButton.setEnabled(screensaverSwitch.isSelected());

                    // get() blocks until the background save ends, so setScreenSaver runs only
                    // after the on/off state is written. The task handles its own errors, so get
                    // returns normally in that case; anything get itself throws is logged below.
                    controller.toggleScreenSaverAsync(screensaverSwitch.isSelected()).get();
                    // This runs for both on and off and re-sends whatever the fields hold; for
                    // example, switching on with 0:00:03 brings up the under-five-seconds alert.
                    setScreenSaver();
                } catch (Exception ex) {

                    logger.error("Screensaver switch action failed", ex);
                }
            }
        });
    }

    /**
     * The three click handlers differ only in the field and the log text, and each acts only while
     * the switch is selected.
     */
    private void hoursMouseClicked(MouseEvent evt) {
        if (screensaverSwitch.isSelected())
        {
            logger.info("Enabled keypad for hours field");                     
            // The cast holds because this listener is registered only on the hours JTextField.
            final JTextField component = (JTextField) evt.getComponent();
            component.selectAll();
            keypad.setFields(_app, (JTextComponent) evt.getComponent());
        } else{
            logger.info("Cannot set hours, select enable button");
        }
    }

    private void minutesMouseClicked(MouseEvent evt) {        
        if (screensaverSwitch.isSelected())        {          
            logger.info("Enabled keypad for minutes field"); 
            // The cast holds because this listener is registered only on the minutes field.
            final JTextField component = (JTextField) evt.getComponent();
            component.selectAll();
            keypad.setFields(_app, (JTextComponent) evt.getComponent());
        } else{
            logger.info("Cannot set minutes, select enable button");
        }
    }

    private void secondsMouseClicked(MouseEvent evt) {        
        if (screensaverSwitch.isSelected())        {          
            logger.info("Enabled keypad for seconds field");                   
            // The cast holds because this listener is registered only on the seconds field.
            final JTextField component = (JTextField) evt.getComponent();
            component.selectAll();
            keypad.setFields(_app, (JTextComponent) evt.getComponent());
        } else{
            logger.info("Cannot set seconds, select enable button");
        }
    }
}
