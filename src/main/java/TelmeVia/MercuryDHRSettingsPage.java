/*
 * Builds a fixed-size settings page with three groups of controls: a screensaver on/off switch
 * with an hours:minutes:seconds interval, a button that moves the app into RheoGuide mode, and a
 * cylinder temperature offset that is read from and written to the instrument. Between aboutToOpen
 * and aboutToRemove the page observes both the app and the instrument, and the notifications it
 * handles re-derive which controls are visible or enabled, with most UI changes posted to the
 * Swing event thread. One on-screen numeric keypad is shared: focus or a press on a field links it
 * there, and the screensaver switch or a status change can unlink it. Offset reads and writes run
 * on worker threads, and their result comes back through the text field, whose document listener
 * re-checks the offset's save button.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryAlert;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryGlobalSettings;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;

import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRCommands.KeyedOption;
import TelmeVia.DHRStatus.TemperatureSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Map;
import java.util.Observable;
import java.util.logging.Level;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Extends the small-page base, which supplies the _app and _instrument references and the
 * instrument(), getApp() and logger() helpers used throughout; none of them are declared here.
 */
public class MercuryDHRSettingsPage extends MercuryBasePageSm
{
    /**
     * Inclusive range accepted for the offset before its save button is enabled, so -2 and 2 both
     * pass while -2.01 or 2.5 do not.
     */
    private final static double MIN_CYLINDER_TEMP_OFFSET = -2;
    private final static double MAX_CYLINDER_TEMP_OFFSET = 2;

    /**
     * Icons swapped by hand on the screensaver save button for its enabled, disabled and pressed
     * looks; they load the same resources that initComponents assigns.
     */
    private final ImageIcon saveImageNormal = new ImageIcon(getClass().getResource("/resources/Apply_normal.png"));
    private final ImageIcon saveImageDisabled = new ImageIcon(getClass().getResource("/resources/Apply_disabled.png"));
    private final ImageIcon saveImagePressed = new ImageIcon(getClass().getResource("/resources/Apply_pressed.png"));

    /** Creates new form MercuryDHRSettingsPage */
    public MercuryDHRSettingsPage(IMercuryApp app)
    {
        // Registers the page under the settings role before the controls are built.
        super(app, MercuryPageRoleEnum.SettingsPage);

        initComponents();
        // The title comes from the localized string table, while the labels built in
        // initComponents keep fixed English text.
        setTitle(_app.getLocalizedStringForKey("DHRSettingsTabTitle"));
    }

    /**
     * Runs each time the page is shown, and aboutToRemove undoes the listener and observer
     * registrations made here, so the two must stay paired or duplicate callbacks pile up on
     * reopen.
     */
    @Override
    public void aboutToOpen()
    {
        // get initial disposition of screen saver
        boolean isChecked = MercuryGlobalSettings.settings().getSwitchState();

        // Restores the switch from the persisted disposition; setSelected does not fire the action
        // listener, so nothing is written back to settings here.
        _screensaverCheckBox.setSelected(isChecked);
        // The listener is attached on every open and detached in aboutToRemove, so it only reacts
        // while the page is live.
        _cylinderTempOffsetEdit.getDocument().addDocumentListener(_cylinderTempOffsetEditListener);
        // get initial values for time editor
        long hh = MercuryGlobalSettings.settings().screensaverIntervalH();
        long mm = MercuryGlobalSettings.settings().screensaverIntervalM();
        long ss = MercuryGlobalSettings.settings().screensaverIntervalS();

        _hhEdit.setText(String.valueOf(hh));
        _mmEdit.setText(String.valueOf(mm));
        _ssEdit.setText(String.valueOf(ss));

        // Enabling follows the restored switch state first; the visibility and status checks after
        // it then apply the instrument-dependent rules on top.
        updateTimeEditEnabled();
        tweakSwitchToRheoGuideModeControlVisibility();
        tweakTemperatureOffsetControlVisibility();
        tweakControlsEnableStates();

        // subscribe to communication events
        ((Observable)_app).addObserver(this);
        instrument().addObserver(this);

        // Only in DCR mode is the offset fetched, and it runs on a new thread so this method
        // returns without waiting for the instrument; the reply is written into the field on the
        // event thread.
        if (((IMercuryDHRTouchscreenApp)_app).IsDcr()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateCylinderTempOffsetEditWithInstrumentValue();
                }
            }).start();
        }
    }

    /**
     * Mirrors aboutToOpen so a removed page no longer reacts to app, instrument or document
     * events.
     */
    @Override
    public void aboutToRemove()
    {
        // unsubscribe to communication events
        ((Observable)_app).deleteObserver(this);
        instrument().deleteObserver(this);
        _cylinderTempOffsetEdit.getDocument().removeDocumentListener(_cylinderTempOffsetEditListener);
    }

    /**
     * Routes notifications by source and argument type: string events from the app, generic online
     * events and DHR-specific events from the instrument; anything else is only handled by the
     * base class.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        super.update(o, arg);

        // A status change re-runs the enable rules and a change of keyed options re-checks whether
        // the RheoGuide row should show.
        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            String eventType = (String)arg;
            switch (eventType) {
                case "RealTimeStatusChanged":
                    tweakControlsEnableStates();
                    break;
                case "KeyedOptionsChanged":
                    tweakSwitchToRheoGuideModeControlVisibility();
                    break;
            }
        }
        else if (o instanceof MercuryDHRInstrument && arg instanceof MercuryInstrument.MercuryEventType) {
            switch ((MercuryInstrument.MercuryEventType)arg) {
                case IsOnlineChanged:
                    tweakControlsEnableStates();
                    break;
            }
        }
        else if (o instanceof MercuryDHRInstrument && arg instanceof MercuryDHRInstrument.DHRInstEventType) {
            switch ((MercuryDHRInstrument.DHRInstEventType)arg) {
                case TempSysChanged:
                    tweakTemperatureOffsetControlVisibility();
                    break;
            }
        }
    }

    /**
     * Enables the offset save button only when the field holds a number inside the allowed range,
     * for example "1.5" enables it and "2.5" or "-3" disables it.
     */
    private void tweakSaveCylinderTempOffsetButtonEnabled() {
        String cylinderTempOffsetAsString = _cylinderTempOffsetEdit.getText();
        boolean enabled;

        // An empty field or a lone minus sign, the first key of a negative entry, cannot be parsed
        // yet, so the button stays disabled instead of parsing it.
        if (cylinderTempOffsetAsString.length() == 0 || cylinderTempOffsetAsString.equals("-")) {
            enabled = false;
        } else {
            // Parsing goes through the app so the decimal separator follows the current locale.
            double cylinderTempOffset = _app.localizedStringToDouble(cylinderTempOffsetAsString);
            enabled = cylinderTempOffset >= MIN_CYLINDER_TEMP_OFFSET && cylinderTempOffset <= MAX_CYLINDER_TEMP_OFFSET;
        }

        // Called both from the event thread and from other threads, so the change is applied
        // directly when already on the event thread and posted otherwise.
        if (EventQueue.isDispatchThread()) {
            _saveCylinderTempOffsetButton.setEnabled(enabled);
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    _saveCylinderTempOffsetButton.setEnabled(enabled);
                }
            });
        }
    }

    /**
     * The offset row is shown only in DCR mode when the instrument reports a Peltier concentric
     * cylinder temperature system; the label, unit, field and save button always change together.
     */
    private void tweakTemperatureOffsetControlVisibility() {
        // The decision is taken on the calling thread and only the Swing updates are posted, so
        // the captured flag must be final.
        final boolean isVisible = ((IMercuryDHRTouchscreenApp)_app).IsDcr() &&
                ((MercuryDHRInstrument)instrument()).getTempSys() == TemperatureSystem.PELTIER_CONCENTRIC_CYLINDER;

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                _cylinderTempOffsetEdit.setVisible(isVisible);
                _cylinderTempOffsetLabel.setVisible(isVisible);
                _cylinderTempOffsetUnitLabel.setVisible(isVisible);
                _saveCylinderTempOffsetButton.setVisible(isVisible);
            }
        });
    }


    /**
     * Button should only be visible in DCR mode or when the RheoGuide option is valid
      */
    private void tweakSwitchToRheoGuideModeControlVisibility() {

        boolean isVisible;

        // In DCR mode the row always shows; otherwise the RheoGuide keyed option must be present
        // and its expiry date still in the future, so a key that expired yesterday hides the
        // button.
        if (((IMercuryDHRTouchscreenApp)_app).IsDcr()) {
            isVisible = true;
        }
        else {
            Map<Long, Date> keyedOptions = ((MercuryDHRTouchscreenApp)_app).getKeyedOptions();
            long rheoGuideKey = KeyedOption.RheoGuide.getValue();
            isVisible = keyedOptions.containsKey(rheoGuideKey) && keyedOptions.get(rheoGuideKey).after(new Date());
        }

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                _switchButton.setVisible(isVisible);
                _dcrModeChangeLabel.setVisible(isVisible);
            }
        });
    }

    /**
     * Offset controls may be used when the instrument is idle or offline, while the RheoGuide
     * switch needs idle; for example a running status disables both.
     */
    private void tweakControlsEnableStates() {

        MercuryDHRRealTimeStatus rtStatus = ((MercuryDHRTouchscreenApp)_app).realTimeStatus();

        final boolean isIdle = rtStatus == MercuryDHRRealTimeStatus.StatusIdle;
        final boolean enableCylinderOffsetControls = isIdle || rtStatus == MercuryDHRRealTimeStatus.StatusOffline;

        // free up keypad from controls if needed
        if (_keypad.isLinked(_cylinderTempOffsetEdit)) {
            _keypad.setFields(_app, null);
        }

        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                _cylinderTempOffsetEdit.setEnabled(enableCylinderOffsetControls);
                // When enabled, the save button is not simply turned on but re-checked against the
                // current text and range.
                if (enableCylinderOffsetControls) {
                    tweakSaveCylinderTempOffsetButtonEnabled();
                } else {
                    _saveCylinderTempOffsetButton.setEnabled(false);
                }
                _switchButton.setEnabled(isIdle);
            }
        });
    }

    /**
     * This follows the screensaver checkbox. The time edits, the keypad and the save button are
     * all enabled only while it is checked; the offset field enables the keypad when it takes it.
     */
    private void updateTimeEditEnabled()
    {
        // The switch state drives the three time fields, the keypad panel and the save button
        // together.
        boolean state = _screensaverCheckBox.isSelected();

        _hhEdit.setEnabled(state);
        _mmEdit.setEnabled(state);
        _ssEdit.setEnabled(state);
        _keypad.setPanelEnabled(state);

        updateSaveButtonEnabled(state);

        // When turned on, the keypad is linked to the hours field with the same value properties
        // that linkKeyPadForTimeInput applies; when turned off it is detached.
        if (state) {
            // initialize the keypad to "HH"
            _keypad.setValueProperties(59f, 0f, false, 0, false);
            _keypad.setFields(_app, _hhEdit);
        }
        else {
            _keypad.setFields(_app, null);
        }
    }

    /**
     * The icon is set explicitly alongside the enabled flag so the button looks disabled even
     * though a normal icon was assigned directly.
     */
    private void updateSaveButtonEnabled(boolean state) {
        _saveButton.setEnabled(state);
        if (state)
            _saveButton.setIcon(saveImageNormal);
        else
            _saveButton.setIcon(saveImageDisabled);
    }

    /**
     * Does nothing for a disabled field, so presses on the time fields are ignored while the
     * screensaver is off.
     */
    private void linkKeyPadForTimeInput(JTextField jTextField) {
        if (jTextField.isEnabled()) {
            _keypad.setValueProperties(59f, 0f, false, 0, false);
            // The whole text is selected and the selection forced visible so the user sees which
            // field the keypad now feeds.
            jTextField.selectAll();
            jTextField.getCaret().setSelectionVisible(true);
            _keypad.setFields(_app, jTextField);
        }
    }

    /**
     * Uses decimal value properties instead of the time ones, and enables the keypad panel itself,
     * since the panel's enabled state otherwise follows the screensaver switch.
     */
    private void linkKeyPadForDecimalInput(JTextField jTextField) {
        if (jTextField.isEnabled()) {
            _keypad.setValueProperties(Float.MAX_VALUE, Float.MIN_VALUE, true, 5, true);
            jTextField.selectAll();
            jTextField.getCaret().setSelectionVisible(true);
            _keypad.setFields(_app, jTextField);
            _keypad.setPanelEnabled(true);
        }
    }

    /**
     * Sends the offset as the payload of a set command, with command completion reported through
     * the app.
     */
    private void setCylinderTemperatureOffset(float cylinderTemperatureOffset) {
        MercuryGenericAction action = new MercuryGenericAction(getApp().instrument(),
                DHRRequestId.DCRSetConcentricCylinderTemperatureOffsetCommand.getValue(),
                new MercuryCommandCompletionAdapter(_app, DHRRequestId.DCRSetConcentricCylinderTemperatureOffsetCommand.getDescription()));

        // Encodes the float as four little-endian IEEE 754 bytes, so 1.5f (bits 0x3FC00000) is
        // sent as 00 00 C0 3F.
        byte[] dataToSend = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(cylinderTemperatureOffset).array();

        action.send(dataToSend);
    }

    /**
     * Issues a get command whose reply is decoded in an anonymous override of receiveResponse, and
     * the decoded value becomes the field text.
     */
    private void updateCylinderTempOffsetEditWithInstrumentValue() {

        MercuryGenericGet cylinderTemperatureOffsetGetter = new MercuryGenericGet(_instrument,
                DHRRequestId.DCRGetConcentricCylinderTemperatureOffsetCommand.getValue(),
                new MercuryCommandCompletionAdapter(this.getApp(), DHRRequestId.DCRGetConcentricCylinderTemperatureOffsetCommand.getDescription()))
        {
            @Override
            public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

                // The base handling runs first, then the payload is decoded.
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                // Reads four little-endian bytes from startingOffset, the inverse of the encoding
                // used when sending; a reply shorter than four bytes makes getFloat throw
                // BufferUnderflowException.
                final float cylinderTemperatureOffset =
                        ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN).getFloat();

                EventQueue.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Setting the text fires the document listener, which re-evaluates the
                        // save button; for example 1.5f is shown as "1.5".
                        _cylinderTempOffsetEdit.setText(String.valueOf(cylinderTemperatureOffset));
                    }
                });
            }
        };

        cylinderTemperatureOffsetGetter.get();
    }

    /**
     * Reads the three interval fields, requires a total of at least five seconds, and restarts the
     * app's screensaver timer with them.
     */
    private void resetScreensaver()
    {
        try {
            long hh = Long.parseLong(_hhEdit.getText());
            long mm = Long.parseLong(_mmEdit.getText());
            long ss = Long.parseLong(_ssEdit.getText());
            // Converts to seconds only for the minimum check, for example 0:0:4 gives 4 and is
            // rejected while 0:1:30 gives 90 and starts the timer; the timer itself receives the
            // three parts separately.
            long totalSeconds = hh * 60 * 60 + mm * 60 + ss;

            if (totalSeconds < 5) {
                getApp().alert(MercuryAlert.MercuryAlertType.OK,
                        MercuryAlert.MercuryAlertProperty.INFO,
                        "Screensaver Interval Error",
                        "Screensaver interval cannot be less than 5 seconds.");
                return;
            }

            getApp().startTimer(hh, mm, ss);
        }
        catch (NumberFormatException e) {
            getApp().alert(MercuryAlert.MercuryAlertType.OK,
                    MercuryAlert.MercuryAlertProperty.ERROR,
                    "Number formatting error!",
                    "Please type numbers only!");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds an 800 by 336 absolute layout: the keypad sits at the left, and rows on the right
        // at heights 5, 60, 120 and 180 hold the screensaver switch, the interval editor with its
        // save button, the RheoGuide switch and the cylinder offset controls.
        buttonGroup1 = new ButtonGroup();
        _keypad = new MercuryNumericKeypadPanelSm();
        _description = new JLabel();
        _screensaverCheckBox = new JCheckBox();
        _timePanel = new JPanel();
        _hhEdit = new JTextField();
        colon1 = new JLabel();
        _mmEdit = new JTextField();
        colon2 = new JLabel();
        _ssEdit = new JTextField();
        _saveButton = new JButton();
        _description1 = new JLabel();
        _dcrModeChangeLabel = new JLabel();
        _switchButton = new JButton();
        _cylinderTempOffsetUnitLabel = new JLabel();
        _cylinderTempOffsetLabel = new JLabel();
        _cylinderTempOffsetEdit = new JTextField();
        _saveCylinderTempOffsetButton = new JButton();

        setMaximumSize(new Dimension(800, 336));
        setMinimumSize(new Dimension(800, 336));
        setLayout(new AbsoluteLayout());

        add(_keypad, new AbsoluteConstraints(10, 5, -1, -1));

        _description.setBackground(new Color(255, 102, 153));
        _description.setFont(new Font("Tahoma", 1, 18));
        _description.setText("Screensaver timer");
        _description.setMaximumSize(new Dimension(210, 35));
        _description.setMinimumSize(new Dimension(210, 35));
        _description.setName("");
        _description.setPreferredSize(new Dimension(210, 35));
        add(_description, new AbsoluteConstraints(260, 60, -1, -1));

        _screensaverCheckBox.setContentAreaFilled(false);
        _screensaverCheckBox.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        _screensaverCheckBox.setIconTextGap(0);
        _screensaverCheckBox.setMaximumSize(new Dimension(90, 35));
        _screensaverCheckBox.setMinimumSize(new Dimension(90, 35));
        _screensaverCheckBox.setPreferredSize(new Dimension(90, 35));
        _screensaverCheckBox.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        _screensaverCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _screensaverCheckBoxActionPerformed(evt);
            }
        });
        add(_screensaverCheckBox, new AbsoluteConstraints(650, 5, -1, -1));

        _timePanel.setBackground(new Color(255, 255, 255));
        _timePanel.setOpaque(false);
        // The three time fields and the two colon labels are laid out in one horizontal box so
        // they read as hh:mm:ss.
        _timePanel.setLayout(new BoxLayout(_timePanel, BoxLayout.LINE_AXIS));

        _hhEdit.setFont(new Font("Tahoma", 0, 18));
        _hhEdit.setMaximumSize(new Dimension(50, 35));
        _hhEdit.setMinimumSize(new Dimension(50, 35));
        _hhEdit.setName("");
        _hhEdit.setPreferredSize(new Dimension(50, 35));
        // Each time field links the keypad both on focus and on mouse press; a press on a field
        // that already has focus fires no focusGained, so the mouse listener re-links it.
        _hhEdit.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _hhEditMousePressed(evt);
            }
        });
        _hhEdit.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                _hhEditFocusGained(evt);
            }
        });
        _timePanel.add(_hhEdit);

        colon1.setBackground(new Color(255, 255, 255));
        colon1.setFont(new Font("Tahoma", 1, 18));
        colon1.setText(":");
        colon1.setMaximumSize(new Dimension(10, 35));
        colon1.setMinimumSize(new Dimension(10, 35));
        colon1.setName("");
        colon1.setPreferredSize(new Dimension(10, 35));
        _timePanel.add(colon1);

        _mmEdit.setFont(new Font("Tahoma", 0, 18));
        _mmEdit.setMaximumSize(new Dimension(50, 35));
        _mmEdit.setMinimumSize(new Dimension(50, 35));
        _mmEdit.setName("");
        _mmEdit.setPreferredSize(new Dimension(50, 35));
        _mmEdit.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _mmEditMousePressed(evt);
            }
        });
        _mmEdit.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                _mmEditFocusGained(evt);
            }
        });
        _timePanel.add(_mmEdit);

        colon2.setBackground(new Color(255, 255, 255));
        colon2.setFont(new Font("Tahoma", 1, 18));
        colon2.setText(":");
        colon2.setMaximumSize(new Dimension(10, 35));
        colon2.setMinimumSize(new Dimension(10, 35));
        colon2.setName("");
        colon2.setPreferredSize(new Dimension(10, 35));
        _timePanel.add(colon2);

        _ssEdit.setFont(new Font("Tahoma", 0, 18));
        _ssEdit.setMaximumSize(new Dimension(50, 35));
        _ssEdit.setMinimumSize(new Dimension(50, 35));
        _ssEdit.setName("");
        _ssEdit.setPreferredSize(new Dimension(50, 35));
        _ssEdit.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _ssEditMousePressed(evt);
            }
        });
        _ssEdit.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                _ssEditFocusGained(evt);
            }
        });
        _timePanel.add(_ssEdit);

        add(_timePanel, new AbsoluteConstraints(450, 60, -1, -1));

        _saveButton.setBackground(new Color(102, 102, 102));
        _saveButton.setFont(new Font("Tahoma", 0, 18));
        _saveButton.setForeground(new Color(255, 255, 255));
        _saveButton.setIcon(new ImageIcon(getClass().getResource("/resources/Apply_normal.png"))); // NOI18N
        _saveButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/Apply_disabled.png"))); // NOI18N
        _saveButton.setMargin(new Insets(0, 0, 0, 0));
        _saveButton.setMaximumSize(new Dimension(90, 35));
        _saveButton.setMinimumSize(new Dimension(90, 35));
        _saveButton.setOpaque(false);
        _saveButton.setPreferredSize(new Dimension(90, 35));
        _saveButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/Apply_pressed.png"))); // NOI18N
        // Press and release handlers swap the icon by hand, and the action listener performs the
        // save.
        _saveButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                _saveButtonMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                _saveButtonMouseReleased(evt);
            }
        });
        _saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveButtonActionPerformed(evt);
            }
        });
        add(_saveButton, new AbsoluteConstraints(650, 60, -1, -1));

        _description1.setBackground(new Color(255, 102, 153));
        _description1.setFont(new Font("Tahoma", 1, 18));
        _description1.setText("Screensaver state");
        _description1.setMaximumSize(new Dimension(210, 35));
        _description1.setMinimumSize(new Dimension(210, 35));
        _description1.setName("");
        _description1.setPreferredSize(new Dimension(210, 35));
        add(_description1, new AbsoluteConstraints(260, 5, -1, -1));

        _dcrModeChangeLabel.setBackground(new Color(255, 102, 153));
        _dcrModeChangeLabel.setFont(new Font("Tahoma", 1, 18));
        _dcrModeChangeLabel.setText("RheoGuide Mode");
        _dcrModeChangeLabel.setMaximumSize(new Dimension(210, 35));
        _dcrModeChangeLabel.setMinimumSize(new Dimension(210, 35));
        _dcrModeChangeLabel.setName("");
        _dcrModeChangeLabel.setPreferredSize(new Dimension(210, 35));
        add(_dcrModeChangeLabel, new AbsoluteConstraints(260, 120, -1, -1));

        _switchButton.setIcon(new ImageIcon(getClass().getResource("/resources/Switch-blue-default.png"))); // NOI18N
        _switchButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/Switch-dark-default.png"))); // NOI18N
        _switchButton.setMaximumSize(new Dimension(90, 35));
        _switchButton.setMinimumSize(new Dimension(90, 35));
        _switchButton.setPreferredSize(new Dimension(90, 35));
        _switchButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/Switch-blue-pressed.png"))); // NOI18N
        _switchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _switchButtonActionPerformed(evt);
            }
        });
        add(_switchButton, new AbsoluteConstraints(650, 120, -1, -1));

        _cylinderTempOffsetUnitLabel.setBackground(new Color(255, 102, 153));
        _cylinderTempOffsetUnitLabel.setFont(new Font("Tahoma", 1, 18));
        _cylinderTempOffsetUnitLabel.setText("C");
        _cylinderTempOffsetUnitLabel.setToolTipText("");
        _cylinderTempOffsetUnitLabel.setMaximumSize(new Dimension(210, 35));
        _cylinderTempOffsetUnitLabel.setMinimumSize(new Dimension(210, 35));
        _cylinderTempOffsetUnitLabel.setName("");
        _cylinderTempOffsetUnitLabel.setPreferredSize(new Dimension(210, 35));
        add(_cylinderTempOffsetUnitLabel, new AbsoluteConstraints(620, 180, 30, -1));

        _cylinderTempOffsetLabel.setBackground(new Color(255, 102, 153));
        _cylinderTempOffsetLabel.setFont(new Font("Tahoma", 1, 18));
        _cylinderTempOffsetLabel.setText("<html>Cylinder Temperature Offset</html>");
        _cylinderTempOffsetLabel.setToolTipText("");
        _cylinderTempOffsetLabel.setMaximumSize(new Dimension(210, 35));
        _cylinderTempOffsetLabel.setMinimumSize(new Dimension(210, 35));
        _cylinderTempOffsetLabel.setName("");
        _cylinderTempOffsetLabel.setPreferredSize(new Dimension(210, 35));
        add(_cylinderTempOffsetLabel, new AbsoluteConstraints(260, 180, 270, -1));

        _cylinderTempOffsetEdit.setFont(new Font("Tahoma", 0, 18));
        _cylinderTempOffsetEdit.setMaximumSize(new Dimension(50, 35));
        _cylinderTempOffsetEdit.setMinimumSize(new Dimension(50, 35));
        _cylinderTempOffsetEdit.setName("");
        _cylinderTempOffsetEdit.setPreferredSize(new Dimension(50, 35));
        // Only focus links the keypad here, with decimal properties instead of time ones.
        _cylinderTempOffsetEdit.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                _cylinderTempOffsetEditFocusGained(evt);
            }
        });
        add(_cylinderTempOffsetEdit, new AbsoluteConstraints(540, 180, 70, -1));

        _saveCylinderTempOffsetButton.setBackground(new Color(102, 102, 102));
        _saveCylinderTempOffsetButton.setFont(new Font("Tahoma", 0, 18));
        _saveCylinderTempOffsetButton.setForeground(new Color(255, 255, 255));
        _saveCylinderTempOffsetButton.setIcon(new ImageIcon(getClass().getResource("/resources/Apply_normal.png"))); // NOI18N
        _saveCylinderTempOffsetButton.setDisabledIcon(new ImageIcon(getClass().getResource("/resources/Apply_disabled.png"))); // NOI18N
        _saveCylinderTempOffsetButton.setMargin(new Insets(0, 0, 0, 0));
        _saveCylinderTempOffsetButton.setMaximumSize(new Dimension(90, 35));
        _saveCylinderTempOffsetButton.setMinimumSize(new Dimension(90, 35));
        _saveCylinderTempOffsetButton.setOpaque(false);
        _saveCylinderTempOffsetButton.setPreferredSize(new Dimension(90, 35));
        _saveCylinderTempOffsetButton.setPressedIcon(new ImageIcon(getClass().getResource("/resources/Apply_pressed.png"))); // NOI18N
        _saveCylinderTempOffsetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _saveCylinderTempOffsetButtonActionPerformed(evt);
            }
        });
        add(_saveCylinderTempOffsetButton, new AbsoluteConstraints(650, 180, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Applies the new switch state to the controls first, then persists the disposition and writes
     * the settings, then restarts the timer from the current field values.
     */
    private void _screensaverCheckBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event__screensaverCheckBoxActionPerformed
    {//GEN-HEADEREND:event__screensaverCheckBoxActionPerformed
        updateTimeEditEnabled();
        boolean state = _screensaverCheckBox.isSelected();
        MercuryGlobalSettings.settings().setScreensaverDisposition(state);
        MercuryGlobalSettings.settings().writeSettings();
        resetScreensaver();
    }//GEN-LAST:event__screensaverCheckBoxActionPerformed

    /**
     * After saving the interval the keypad is returned to the hours field, ready for the next
     * entry.
     */
    private void _saveButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event__saveButtonActionPerformed
    {//GEN-HEADEREND:event__saveButtonActionPerformed
        resetScreensaver();
        linkKeyPadForTimeInput(_hhEdit);
    }//GEN-LAST:event__saveButtonActionPerformed

    private void _hhEditMousePressed(MouseEvent evt)//GEN-FIRST:event__hhEditMousePressed
    {//GEN-HEADEREND:event__hhEditMousePressed
        linkKeyPadForTimeInput(_hhEdit);
    }//GEN-LAST:event__hhEditMousePressed

    private void _hhEditFocusGained(FocusEvent evt)//GEN-FIRST:event__hhEditFocusGained
    {//GEN-HEADEREND:event__hhEditFocusGained
        linkKeyPadForTimeInput(_hhEdit);
    }//GEN-LAST:event__hhEditFocusGained

     private void _mmEditMousePressed(MouseEvent evt)//GEN-FIRST:event__mmEditMousePressed
    {//GEN-HEADEREND:event__mmEditMousePressed
        linkKeyPadForTimeInput(_mmEdit);
    }//GEN-LAST:event__mmEditMousePressed

     private void _mmEditFocusGained(FocusEvent evt)//GEN-FIRST:event__mmEditFocusGained
    {//GEN-HEADEREND:event__mmEditFocusGained
        linkKeyPadForTimeInput(_mmEdit);
    }//GEN-LAST:event__mmEditFocusGained

     private void _ssEditMousePressed(MouseEvent evt)//GEN-FIRST:event__ssEditMousePressed
    {//GEN-HEADEREND:event__ssEditMousePressed
        linkKeyPadForTimeInput(_ssEdit);
    }//GEN-LAST:event__ssEditMousePressed

     private void _ssEditFocusGained(FocusEvent evt)//GEN-FIRST:event__ssEditFocusGained
    {//GEN-HEADEREND:event__ssEditFocusGained
        linkKeyPadForTimeInput(_ssEdit);
    }//GEN-LAST:event__ssEditFocusGained

     /**
      * The icon is changed only while enabled, so a press does not replace the disabled icon set
      * by updateSaveButtonEnabled.
      */
     private void _saveButtonMousePressed(MouseEvent evt)//GEN-FIRST:event__saveButtonMousePressed
    {//GEN-HEADEREND:event__saveButtonMousePressed
        if (_saveButton.isEnabled())
            _saveButton.setIcon(saveImagePressed);
    }//GEN-LAST:event__saveButtonMousePressed

     private void _saveButtonMouseReleased(MouseEvent evt)//GEN-FIRST:event__saveButtonMouseReleased
    {//GEN-HEADEREND:event__saveButtonMouseReleased
        if (_saveButton.isEnabled())
            _saveButton.setIcon(saveImageNormal);
    }//GEN-LAST:event__saveButtonMouseReleased

    /**
     * Leaves the current mode for RheoGuide: with the system property
     * rheoguide.disable-mode-switch-check set to "true" the app jumps straight to the DCR base
     * panel page, otherwise it asks the app to switch mode.
     */
    private void _switchButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event__switchButtonActionPerformed
    {//GEN-HEADEREND:event__switchButtonActionPerformed
        try {
            if (_switchButton.isEnabled() && getApp() != null) {

                String disableModeSwitchCheck = System.getProperty("rheoguide.disable-mode-switch-check", "false");

                // The comparison ignores case, and any value other than "true", including the
                // "false" default, takes the mode-switch path.
                if (disableModeSwitchCheck.equalsIgnoreCase("true")) {
                    getApp().next(MercuryPageRoleEnum.DcrBasePanel);
                }
                else {
                    IMercuryDHRTouchscreenApp app = (IMercuryDHRTouchscreenApp) getApp();

                    if (app != null) {
                        app.switchMode(SwitchModeEnum.rheoguide);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Any exception from navigation or the switch is logged at SEVERE and not rethrown, so
            // the button handler never propagates it to Swing.
            logger().log(Level.SEVERE, "Exception caught while switching from HRx to DCR mode : {0}", ex);
        }
    }//GEN-LAST:event__switchButtonActionPerformed

    private void _cylinderTempOffsetEditFocusGained(FocusEvent evt)//GEN-FIRST:event__cylinderTempOffsetEditFocusGained
    {//GEN-HEADEREND:event__cylinderTempOffsetEditFocusGained
        linkKeyPadForDecimalInput(_cylinderTempOffsetEdit);
    }//GEN-LAST:event__cylinderTempOffsetEditFocusGained

    /**
     * Parses the field on the event thread, then on a worker thread sends the new offset and reads
     * it back, so the field ends up showing the value the instrument reports.
     */
    private void _saveCylinderTempOffsetButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event__saveCylinderTempOffsetButtonActionPerformed
    {//GEN-HEADEREND:event__saveCylinderTempOffsetButtonActionPerformed
        final float offset = (float)_app.localizedStringToDouble(_cylinderTempOffsetEdit.getText());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The set must come before the get; reversed, the field would show the old value.
                setCylinderTemperatureOffset(offset);
                updateCylinderTempOffsetEditWithInstrumentValue();
            }
        }).start();
    }//GEN-LAST:event__saveCylinderTempOffsetButtonActionPerformed

    /**
     * All three document events re-run the same check, so typing, deleting and the text set from
     * an instrument reply all update the save button; it is registered only while the page is
     * open.
     */
    private final DocumentListener _cylinderTempOffsetEditListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent documentEvent) {
            tweakSaveCylinderTempOffsetButtonEnabled();
        }

        @Override
        public void removeUpdate(DocumentEvent documentEvent) {
            tweakSaveCylinderTempOffsetButtonEnabled();
        }

        @Override
        public void changedUpdate(DocumentEvent documentEvent) {
            tweakSaveCylinderTempOffsetButtonEnabled();
        }
    };


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private JLabel _cylinderTempOffsetLabel;
    private JLabel _cylinderTempOffsetUnitLabel;
    private JTextField _cylinderTempOffsetEdit;
    private JLabel colon1;
    private JLabel colon2;
    private JLabel _dcrModeChangeLabel;
    private JLabel _description;
    private JLabel _description1;
    private JTextField _hhEdit;
    /**
     * The single keypad shared by the three time fields and the offset field; setFields decides
     * which one it feeds at any moment.
     */
    private MercuryNumericKeypadPanelSm _keypad;
    private JButton _saveButton;
    private JButton _saveCylinderTempOffsetButton;
    private JCheckBox _screensaverCheckBox;
    private JTextField _mmEdit;
    private JButton _switchButton;
    /**
     * The seconds part of the interval; with the hours and minutes fields it must hold whole
     * numbers for resetScreensaver to accept it.
     */
    private JTextField _ssEdit;
    private JPanel _timePanel;
    // End of variables declaration//GEN-END:variables
}
