/*
 * Builds a fixed-layout page with a shared keypad, two set-value controls and an idle button, and
 * sends each entered value to the instrument as a little-endian float command. What the page shows
 * comes from the inst and dhrApp fields of its base class. aboutToShow refreshes everything once,
 * and update() refreshes only the part named by each event, on the Swing event thread.
 * setPageEnabled disables the inputs while the instrument is not idle, and the idle button is
 * further limited to times when temperature control is active.
 */
package TelmeVia;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryNumericKeypadPanelSm;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercurySetValuePanelSm;
import FendaDex.MercuryUtils;

import TelmeVia.DHRCommands.DHRRequestId;
import TelmeVia.DHRStatus.TemperatureSystem;
import TelmeVia.DHRStatus.TemperatureSystemStatus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Observable;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Temperature page behind the Temperature button: sets the temperature set point (within the
 * limits the master reports), the humidity set point (humidity chamber only), and puts the
 * temperature system to idle. It shows the fitted temperature system and whether it is
 * controlling.
 */
public class MercuryDHRTemperaturePage extends MercuryDHRControlBasePage {

    /**
     * Holds the last value given to setPageEnabled and is false until the first call.
     * onTempSysChanged reads it so that a status change cannot enable the idle button while the
     * inputs are disabled.
     */
    private boolean pageEnabled;

    public MercuryDHRTemperaturePage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SettingsPage);

        // Has to come before the setup below, which uses the controls it creates.
        initComponents();

        this.setTitle(_app.getLocalizedStringForKey("Temperature"));
        this.keypad.setValueProperties(Float.MAX_VALUE, Float.MIN_VALUE, true, 20, false);

        // The app has to be a MercuryDHRTouchscreenApp, or this cast throws. The two values go
        // where the humidity control has 0 and 100, and onLimitsChanged later sets them in the
        // same order.
        float[] range = ((MercuryDHRTouchscreenApp) app).temperatureRange();
        // The temperature is sent as a 4-byte little-endian float; 25.0 becomes 00 00 C8 41.
        this.setTemperatureControl.setFields(_app.getLocalizedStringForKey("Temperature"), 25.0f, "°C", _app, new IMercuryAction<Float>() {
            @Override
            public void action(Float temperature) {
                sendFloat(DHRRequestId.DHRSetTemperatureCommand, temperature);
            }
        }, range[0], range[1], 1);
        // Both set-value controls share this one keypad panel.
        this.setTemperatureControl.setKeypadPanel(this.keypad);
        this.setTemperatureControl.setDescriptionSize(new Dimension(185, 35));

        // Humidity is bounded to 0 through 100 % and starts at 0.
        this.setHumidityControl.setFields(_app.getLocalizedStringForKey("Humidity"), 0.0f, "%", _app, new IMercuryAction<Float>() {
            @Override
            public void action(Float humidity) {
                sendFloat(DHRRequestId.DHRSetHumidityCommand, humidity);
            }
        }, 0.0f, 100.0f, 1);
        this.setHumidityControl.setKeypadPanel(this.keypad);
        this.setHumidityControl.setDescriptionSize(new Dimension(185, 35));

        // Idle turns the temperature control off; it carries no payload.
        this.idleControl.setAction(new MercuryGenericAction(_app.instrument(), DHRRequestId.DHRSetTempSysIdleCommand.getValue(),
                new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRSetTempSysIdleCommand.getDescription())) {
            // Both overrides call the base handling first and then print the outcome to standard
            // output.
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println("DHRSetTempSysIdle NAK:" + errorCode);
            }

            public void receiveAck() {
                super.receiveAck();
                System.out.println("DHRSetTempSysIdle ACK");
            }
        });
        this.idleControl.setText(_app.getLocalizedStringForKey("Idle"));
        this.idleControl.setButtonIcons("/resources/DHR_temp_idle.png", "/resources/DHR_temp_idle_pressed.png", "/resources/DHR_temp_idle_disabled.png");
    }

    /**
     * Shared by both set-value controls. It builds a one-shot action named by the request's
     * description and sends the value as a 4-byte payload. requestId is final because the
     * anonymous adapter reads it.
     */
    private void sendFloat(final DHRRequestId requestId, float value) {
        MercuryGenericAction action = new MercuryGenericAction(_app.instrument(), requestId.getValue(),
                new MercuryCommandCompletionAdapter(_app, requestId.getDescription())) {
            public void receiveNak(int errorCode) {
                super.receiveNak(errorCode);
                System.out.println(requestId.getDescription() + " NAK:" + errorCode);
            }

            public void receiveAck() {
                super.receiveAck();
                System.out.println(requestId.getDescription() + " ACK");
            }
        };
        // ByteBuffer defaults to big-endian, so the order is set before putFloat. A humidity of
        // 50.0 is 0x42480000 and goes out as 00 00 48 42.
        action.send(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
    }

    @Override
    public void setPageEnabled(boolean instrumentIsIdle) {
        // Stored first so that later onTempSysChanged calls apply the same idle rule.
        pageEnabled = instrumentIsIdle;
        setTemperatureControl.setDisabled(!instrumentIsIdle);
        setHumidityControl.setDisabled(!instrumentIsIdle);
        // Without an instrument, the idle button keeps its current state.
        if (inst != null) {
            idleControl.setEnabled(instrumentIsIdle && inst.getTempSysStatus() == TemperatureSystemStatus.CtrlActive);
        }
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();

        // Outside this method, each of these runs only on a matching event, so calling all four
        // brings the whole page up to date when it appears.
        onLimitsChanged();
        onTempSysChanged();
        onSetTemperatureChanged();
        onSetHumidityChanged();

        setTemperatureControl.setKeyPad(true);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);

        // Observer callbacks may arrive on any thread, so the handling is moved onto the Swing
        // event thread before it touches components.
        if (o instanceof MercuryDHRInstrument && arg instanceof MercuryDHRInstrument.DHRInstEventType) {
            // Copied into a final local so the Runnable can read it after update() returns.
            final MercuryDHRInstrument.DHRInstEventType evtType = (MercuryDHRInstrument.DHRInstEventType) arg;
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    switch (evtType) {
                    case SetTempChanged:
                        onSetTemperatureChanged();
                        break;
                    case SetHumidityChanged:
                        onSetHumidityChanged();
                        break;
                    case TempSysChanged:
                    // Both events fall through to the same refresh, since one method updates the
                    // system name, its status and the controls that depend on them.
                    case TempSysStatusChanged:
                        onTempSysChanged();
                        break;
                    // Other instrument events do not concern this page.
                    default:
                        ;
                    }
                }
            });
        }
        else if (o instanceof MercuryDHRTouchscreenApp && "RealTimeStatusChanged".equals(arg)) {
            // The real-time status carries the temperature limits of the fitted system.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    // The range is read again from the app; nothing is taken from the event
                    // itself.
                    onLimitsChanged();
                }
            });
        }
    }

    private void onLimitsChanged() {
        // Only the limits change here, and the set point already shown is left as it is.
        float[] range = dhrApp.temperatureRange();
        setTemperatureControl.setLimits(range[0], range[1]);
    }

    private void onSetTemperatureChanged() {
        if (inst != null) {
            // Shown with one decimal place, following the "%.1f" pattern.
            setTemperatureControl.setValue(MercuryUtils.valueToString(inst.getSetTemperature(), "%.1f"));
        }
    }

    private void onSetHumidityChanged() {
        if (inst != null) {
            setHumidityControl.setValue(MercuryUtils.valueToString(inst.getSetHumidity(), "%.1f"));
        }
    }

    private void onTempSysChanged() {
        if (inst != null) {
            TemperatureSystem tempSys = inst.getTempSys();
            // Both labels show localized text looked up by the key that each enum value supplies.
            tempSysValue.setText(_app.getLocalizedStringForKey(tempSys.getLocalizedStringKey()));
            tempSysStatusValue.setText(_app.getLocalizedStringForKey(inst.getTempSysStatus().getLocalizedStringKey()));
            // Humidity can be set only with the humidity chamber fitted.
            setHumidityControl.setVisible(tempSys == TemperatureSystem.HUMIDITY_CHAMBER);
            // Applies the same rule as setPageEnabled, using the stored pageEnabled, so either
            // path leaves the button in the same state.
            idleControl.setEnabled(pageEnabled && inst.getTempSysStatus() == TemperatureSystemStatus.CtrlActive);
        }
    }

    /**
     * Creates every component and places it on an 800 by 286 absolute layout. The constructor
     * relies on all of them existing once this returns.
     */
    private void initComponents() {

        keypad = new MercuryNumericKeypadPanelSm();
        setTemperatureControl = new MercurySetValuePanelSm();
        setHumidityControl = new MercurySetValuePanelSm();
        statusPanel = new JPanel();
        tempSysLabel = new JLabel();
        tempSysValue = new JLabel();
        tempSysStatusLabel = new JLabel();
        tempSysStatusValue = new JLabel();
        jPanel2 = new JPanel();
        idleControl = new DHRControlButton();

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(800, 286));
        setMinimumSize(new Dimension(800, 286));
        setPreferredSize(new Dimension(800, 286));
        setLayout(new AbsoluteLayout());

        statusPanel.setOpaque(false);
        // A 2 by 2 grid in which each row is a bold label followed by its plain value.
        statusPanel.setLayout(new GridLayout(2, 2));

        tempSysLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        tempSysLabel.setText(_app.getLocalizedStringForKey("DHRTempSysLabel"));
        statusPanel.add(tempSysLabel);

        tempSysValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        statusPanel.add(tempSysValue);

        tempSysStatusLabel.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        tempSysStatusLabel.setText(_app.getLocalizedStringForKey("DHRTempSysStatusLabel"));
        statusPanel.add(tempSysStatusLabel);

        tempSysStatusValue.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        statusPanel.add(tempSysStatusValue);

        jPanel2.setMaximumSize(new Dimension(155, 300));
        jPanel2.setPreferredSize(new Dimension(155, 113));
        jPanel2.setLayout(new GridLayout(1, 0));
        jPanel2.add(idleControl);

        // In AbsoluteConstraints, a width or height of -1 means the component's preferred size.
        // The two set-value controls get a fixed width of 580.
        add(keypad, new AbsoluteConstraints(10, 5, -1, -1));
        add(setTemperatureControl, new AbsoluteConstraints(220, 0, 580, -1));
        // The humidity control sits 50 pixels below the temperature control, in the space that
        // onTempSysChanged may hide.
        add(setHumidityControl, new AbsoluteConstraints(220, 50, 580, -1));
        add(statusPanel, new AbsoluteConstraints(220, 120, 395, 80));
        add(jPanel2, new AbsoluteConstraints(620, 163, -1, -1));
    }

    private DHRControlButton idleControl;
    private JPanel jPanel2;
    private MercuryNumericKeypadPanelSm keypad;
    private MercurySetValuePanelSm setHumidityControl;
    private MercurySetValuePanelSm setTemperatureControl;
    private JPanel statusPanel;
    private JLabel tempSysLabel;
    private JLabel tempSysStatusLabel;
    private JLabel tempSysStatusValue;
    private JLabel tempSysValue;
}
