/*
 * Shows instrument information: firmware and touchscreen versions, plus the installed keyed
 * options with an expiry month on each option that expires. It also offers a brightness slider
 * and, in DCR mode, a light on/off switch that replaces the option list and the brightness
 * caption. Between aboutToOpen and aboutToRemove the page observes both the app and the
 * instrument, and rebuilds the option list on the event dispatch thread when keyed options change
 * or the instrument's online state changes. Each time the page is shown, the light controls are
 * filled from a sample-lighting get. Each user change is queued on one worker that reads the
 * current lighting back, then sends a set action that combines the changed value with the
 * unchanged one.
 */
package TelmeVia;

import FendaDex.IMercuryApp;
import FendaDex.MercuryBasePageSm;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryInstrument;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryVersion;

import TelmeVia.DHRCommands.DHRInstKeyedOptionsMessage;
import TelmeVia.DHRCommands.DHRInstSetSampleLightingAction;
import TelmeVia.DHRCommands.DHRRequestId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class MercuryDHRUtilityInfoPage extends MercuryBasePageSm {

    MercuryDHRTouchscreenApp app;
    private static Logger logger = Logger.getLogger("DefaultLogger");

    /**
     * Last light status read by a brightness change's response handler, used by the set action
     * that follows on the worker.
     */
    int lightStatus;
    /**
     * Last brightness read by a switch change's response handler; sendLightBrightnessToInstrument
     * declares a local of the same name that hides this field.
     */
    float brightness;
    /**
     * Runs each light read-then-write whole, one at a time, in the order the controls asked for
     * them. The response handlers leave the value read in lightStatus or brightness for it.
     */
    private static final ExecutorService lightExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Creates new form MercuryDHRUtilityInfoPage
     */
    public MercuryDHRUtilityInfoPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.InstrumentHealth);
        initComponents();
        setTitle(app.getLocalizedStringForKey("Info"));
        // The page is used only with the DHR touchscreen app, so the generic app is cast once and
        // kept for its keyed options, font and DCR flag.
        this.app = (MercuryDHRTouchscreenApp)_app;

        // Expiry months are formatted in UTC, so the month shown does not depend on the device's
        // local time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The light switch panel and the brightness caption sit at the same absolute position, so
        // exactly one of them is hidden here. The brightness slider and bulb icon stay visible in
        // both modes.
        if (this.app.IsDcr()) {
            installedOptionLabel.setVisible(false);
            jPanel2.setVisible(false);
            brightnessLabel.setVisible(false);
        } else {
            dcrLightSwitchPanel.setVisible(false);
        }
    }

    
     
    /**
     * Lower bound applied to the brightness read from the instrument before it is placed on the
     * slider. It matches the slider's minimum of 10.
     */
    final float minBrightness = 0.1f;
    SimpleDateFormat dateFormat = new SimpleDateFormat(" (MM/yyyy)");

    
    @Override
    public void aboutToShow() {
        // The lighting get waits for its response, so it runs on a new thread to keep the event
        // dispatch thread free while the page appears.
        new Thread(
            new Runnable() {
                public void run() {
                    updateLightControlsWithInstrumentValue();
                }
            }
        ).start();
     }        
    

    
    @Override
    public void aboutToOpen() {
        MercuryVersion instVersion = instrument().cortex().version();
        // Minor and release numbers form the shown version, with the release padded to two digits:
        // minor 3 and release 7 give "3.07".
        String versionString = String.format("%d.%02d", instVersion.minor(), instVersion.release());
        this.firmwareVersionValue.setText(versionString);
        MercuryVersion tsVersion = instrument().cortex().touchscreenVersion();
        this.touchscreenVersionValue.setText(tsVersion.toString());
        setInstalledOptions();

        // The page observes both sources so that option changes from the app and online-state
        // changes from the instrument reach update. aboutToRemove undoes both registrations.
        if(null != app){
            app.addObserver(this);
            if(null != app.instrument()) { 
                app.instrument().addObserver(this);
            }
        }
    }
    
    @Override
    public void aboutToRemove() {
        if (null != app) {
            app.deleteObserver(this);
            if (null != app.instrument())
                app.instrument().deleteObserver(this);
        }
    }
  
    @Override
    public void update(Observable o, Object arg) {
        // Either source leads to the same full rebuild of the option list. Any other source or
        // argument type is ignored.
        if (o instanceof MercuryDHRTouchscreenApp && arg instanceof String) {
            if((String)arg == "KeyedOptionsChanged")
                setInstalledOptions();            
        } else if (o instanceof MercuryDHRInstrument  && arg instanceof MercuryInstrument.MercuryEventType) {
            if((MercuryInstrument.MercuryEventType)arg == MercuryInstrument.MercuryEventType.IsOnlineChanged)
                setInstalledOptions();            
        }
    }
    
    private void setInstalledOptions() {
        // Observer callbacks may arrive on any thread, so the call re-posts itself to the event
        // dispatch thread and runs its body only there.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {@Override public void run() { setInstalledOptions(); }});
        } else {
            // The panel is cleared first so each rebuild starts from an empty list instead of
            // adding duplicate labels.
            jPanel2.removeAll();
            Map<Long, Date> options = app.getKeyedOptions();
                            
            Map<Long, String> optionToString = new HashMap<>();
            int gridy = 0;
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss zzz");
            Date neverExpire = new Date();

            // If parsing throws, neverExpire keeps the current time, and then only options that
            // have already expired get a month suffix.
            try {
                neverExpire = formatter.parse("01-01-2100 00:00:00 utc");
            } catch (Exception ignored) { }

            // One label per option, in the key-set order of the returned map. The display name
            // comes from the static AllKeyedOptions table.
            for(Long key: options.keySet()) {
                String option = DHRInstKeyedOptionsMessage.AllKeyedOptions.get(key);
                // Options whose expiry is earlier than the cutoff get a " (MM/yyyy)" suffix from
                // dateFormat. Options at or beyond the cutoff are shown without a date.
                if(options.get(key).compareTo(neverExpire)<0) {
                    option += (dateFormat.format(options.get(key)));
                }
        
                JLabel label = new JLabel(option);
                label.setFont(new Font(app.fontRequired(), Font.PLAIN, 18));
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.insets = new Insets(10, 0, 0, 0);
                gridBagConstraints.gridx = 0;
                // Rows fill grid rows 0, 1, 2 and so on in one column, each with a 10-pixel top
                // inset and aligned to the top left.
                gridBagConstraints.gridy = gridy++;
                gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
                jPanel2.add(label, gridBagConstraints);
            }
            repaint();
        }
    }
    
    private void updateLightControlsWithInstrumentValue() {
        // Response data holds a little-endian int light status followed by a float brightness. The
        // values are read on the response thread and then copied into the controls on the event
        // dispatch thread.
        new MercuryGenericGet(instrument(),DHRRequestId.DHRGetSampleLighting.getValue(), 
        new MercuryCommandCompletionAdapter(this._app, DHRRequestId.DHRGetSampleLighting.getDescription())) {
            @Override
            public void receiveResponse(int subcommand, int statusCode, final byte[] data, int startingOffset, int dataLength) {
                super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                final int lightStatus           = bb.getInt();
                final float brightness          =  bb.getFloat();
                EventQueue.invokeLater(new Runnable(){ @Override public void run() {
                    // Only a status of exactly 1 selects the switch; every other value shows it as
                    // off.
                    dcrLightSwitchCheckBox.setSelected(lightStatus == 1);
                    // Brightness is scaled to the slider's 10–100 range after clamping to
                    // minBrightness. For example, 0.73 gives 73 and 0.05 gives 10.
                    brightnessSlider.setValue((int)(100*Math.max(brightness,minBrightness)));
                }});
            }
        }.get();    
    }
    
    private void sendLightBrightnessToInstrument() {
        // Read on the calling thread before the worker runs, so the value sent is the slider
        // position at the time of the event. A slider value of 45 gives 0.45.
        final float brightness = brightnessSlider.getValue() * 1.0f / 100.0f;
        
        // Every click or drag step queues its read-then-write on lightExecutor, so the steps of
        // one drag reach the instrument in the order they were made and the last one stays.
        lightExecutor.execute(new Runnable() {@Override public void run() { 
            // The instrument's current light status is read back so the set action changes only
            // brightness. If the light is on and the slider is at 45, the set sends status 1 with
            // 0.45.
            boolean read = new MercuryGenericGet(instrument(),DHRRequestId.DHRGetSampleLighting.getValue(), 
            new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRGetSampleLighting.getDescription())) {
                @Override
                public void receiveResponse(int subcommand, int statusCode, final byte[] data, int startingOffset, int dataLength) {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                    // Kept before super releases get(), so the worker reads it after get().
                    lightStatus           = bb.getInt();                    

                    super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                }
            }.get();    

            // The set action is sent on the worker after the read rather than from inside the
            // response handler. Failures are logged and never reach the UI.
            if (read) {
                try {
                    new DHRInstSetSampleLightingAction(MercuryDHRUtilityInfoPage.this.instrument(), lightStatus, brightness).sendAction();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "DHRInstSetSampleLightingAction send action throws exception: ", e);
                }           
            }
        }});
    }
   
    private void sendLightStatusToInstrument() {
        // The status is taken from the checkbox on the event thread when the event fires. Checked
        // gives 1 and unchecked gives 0.
        final int status = dcrLightSwitchCheckBox.isSelected() ? 1 : 0;                
        
        // Queued on the same worker as the brightness steps, so neither overwrites the other
        // with a value read before it was sent.
        lightExecutor.execute(new Runnable() {@Override public void run() { 
            // The current brightness is read back so the set action changes only the on/off state.
            // If the instrument reports 0.6 and the box is unchecked, the set sends status 0 with
            // 0.6.
            boolean read = new MercuryGenericGet(instrument(),DHRRequestId.DHRGetSampleLighting.getValue(), 
            new MercuryCommandCompletionAdapter(_app, DHRRequestId.DHRGetSampleLighting.getDescription())) {
                @Override
                public void receiveResponse(int subcommand, int statusCode, final byte[] data, int startingOffset, int dataLength) {
                    ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);
                    // skip the current light status, only the brightness is kept
                    bb.getInt();
                    brightness    =  bb.getFloat();

                    super.receiveResponse(subcommand, statusCode, data, startingOffset, dataLength);
                }
            }.get();    

            // A set action is sent only when get() returns true; otherwise the change is dropped
            // and nothing is logged.
            if (read) {
                try {
                    new DHRInstSetSampleLightingAction(MercuryDHRUtilityInfoPage.this.instrument(), status, brightness).sendAction();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "DHRInstSetSampleLightingAction send action throws exception: ", e);
                }           
            }
        }});
    }
    
    
    private JPanel dcrLightSwitchPanel;
    private JLabel dcrLightSwitchLabel;
    private JPanel jPanel3;
    private JCheckBox dcrLightSwitchCheckBox;
    private JPanel jPanel1;
    private JLabel installedOptionLabel;
    private JLabel firmwareVersionLabel;
    private JLabel firmwareVersionValue;
    private JPanel jPanel2;
    private JLabel touchscreenVersionLabel;
    private JLabel touchscreenVersionValue;

    private JSlider brightnessSlider;
    private JLabel brightnessLabel;
    private JLabel brightnessIcon;


    /**
     * Lays out the page with absolute positions: the switch panel or brightness caption at the
     * top, the slider and bulb icon below them, and the information grid further down.
     */
    private void initComponents() {

        dcrLightSwitchPanel = new JPanel();
        dcrLightSwitchLabel = new JLabel();
        jPanel3 = new JPanel();
        dcrLightSwitchCheckBox = new JCheckBox();
        jPanel1 = new JPanel();
        installedOptionLabel = new JLabel();
        firmwareVersionLabel = new JLabel();
        firmwareVersionValue = new JLabel();
        jPanel2 = new JPanel();
        touchscreenVersionLabel = new JLabel();
        touchscreenVersionValue = new JLabel();
        brightnessSlider = new JSlider();
        brightnessLabel = new JLabel();
        brightnessIcon = new JLabel();

        setLayout(new AbsoluteLayout());

        dcrLightSwitchPanel.setMinimumSize(new Dimension(400, 40));
        dcrLightSwitchPanel.setOpaque(false);
        dcrLightSwitchPanel.setPreferredSize(new Dimension(400, 40));
        dcrLightSwitchPanel.setLayout(new GridBagLayout());
        

        dcrLightSwitchLabel.setFont(new Font("Tahoma", 0, 18));
        dcrLightSwitchLabel.setText("Light");
        dcrLightSwitchLabel.setMaximumSize(new Dimension(200, 40));
        dcrLightSwitchLabel.setMinimumSize(new Dimension(200, 40));
        dcrLightSwitchLabel.setPreferredSize(new Dimension(400, 40));
        dcrLightSwitchPanel.add(dcrLightSwitchLabel, new GridBagConstraints());

        jPanel3.setMinimumSize(new Dimension(200, 45));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(200, 45));
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The on and off images stand in for the check box, and clearing the content area keeps
        // its default box from being painted.
        dcrLightSwitchCheckBox.setContentAreaFilled(false);
        dcrLightSwitchCheckBox.setIcon(new ImageIcon(getClass().getResource("/resources/off_new_sm.png")));
        dcrLightSwitchCheckBox.setIconTextGap(0);
        dcrLightSwitchCheckBox.setMaximumSize(new Dimension(90, 35));
        dcrLightSwitchCheckBox.setMinimumSize(new Dimension(90, 35));
        dcrLightSwitchCheckBox.setPreferredSize(new Dimension(90, 35));
        dcrLightSwitchCheckBox.setSelectedIcon(new ImageIcon(getClass().getResource("/resources/on_new_sm.png")));
        dcrLightSwitchCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dcrLightSwitchCheckBoxActionPerformed(evt);
            }
        });
        jPanel3.add(dcrLightSwitchCheckBox);

        dcrLightSwitchPanel.add(jPanel3, new GridBagConstraints());

        // Spans the same area as brightnessLabel, which is added below; the constructor hides one
        // of the two.
        add(dcrLightSwitchPanel, new AbsoluteConstraints(180, 0, 475, 50));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new GridBagLayout());

        installedOptionLabel.setFont(new Font("Tahoma", 0, 18));
        installedOptionLabel.setText("Installed Options");
        installedOptionLabel.setMaximumSize(new Dimension(200, 40));
        installedOptionLabel.setMinimumSize(new Dimension(200, 40));
        installedOptionLabel.setPreferredSize(new Dimension(200, 40));
        installedOptionLabel.setRequestFocusEnabled(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The information grid has firmware in row 0, touchscreen in row 1, and in row 2 the
        // options caption with the option list panel beside it.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(installedOptionLabel, gridBagConstraints);

        firmwareVersionLabel.setFont(new Font("Tahoma", 0, 18));
        firmwareVersionLabel.setText("Firmware Version");
        firmwareVersionLabel.setMaximumSize(new Dimension(200, 40));
        firmwareVersionLabel.setMinimumSize(new Dimension(200, 40));
        firmwareVersionLabel.setPreferredSize(new Dimension(200, 40));
        firmwareVersionLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(firmwareVersionLabel, gridBagConstraints);

        firmwareVersionValue.setFont(new Font("Tahoma", 0, 18));
        firmwareVersionValue.setText("unknown");
        firmwareVersionValue.setMaximumSize(new Dimension(200, 40));
        firmwareVersionValue.setMinimumSize(new Dimension(200, 40));
        firmwareVersionValue.setPreferredSize(new Dimension(200, 40));
        firmwareVersionValue.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(firmwareVersionValue, gridBagConstraints);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // This panel holds the option labels that setInstalledOptions rebuilds, placed in the
        // value column next to the "Installed Options" caption.
        jPanel1.add(jPanel2, gridBagConstraints);

        touchscreenVersionLabel.setFont(new Font("Tahoma", 0, 18));
        touchscreenVersionLabel.setText("Touchscreen Version");
        touchscreenVersionLabel.setMaximumSize(new Dimension(200, 40));
        touchscreenVersionLabel.setMinimumSize(new Dimension(200, 40));
        touchscreenVersionLabel.setPreferredSize(new Dimension(200, 40));
        touchscreenVersionLabel.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(touchscreenVersionLabel, gridBagConstraints);

        touchscreenVersionValue.setFont(new Font("Tahoma", 0, 18));
        touchscreenVersionValue.setText("unknown");
        touchscreenVersionValue.setMaximumSize(new Dimension(200, 40));
        touchscreenVersionValue.setMinimumSize(new Dimension(200, 40));
        touchscreenVersionValue.setPreferredSize(new Dimension(200, 40));
        touchscreenVersionValue.setRequestFocusEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(touchscreenVersionValue, gridBagConstraints);

        add(jPanel1, new AbsoluteConstraints(180, 90, 475, -1));
        
        // A minimum of 10 matches the 0.1 floor that is used when the slider is filled from the
        // instrument; the maximum stays at the JSlider default of 100.
        brightnessSlider.setMinimum(10);
        brightnessSlider.setMaximumSize(new Dimension(400, 40));
        brightnessSlider.setMinimumSize(new Dimension(400, 40));
        brightnessSlider.setPreferredSize(new Dimension(400, 40));
        // Brightness is sent on mouse clicks and on each drag step. Each event queues its own
        // read-then-write on the light worker.
        brightnessSlider.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                brightnessSliderMouseClicked(mouseEvent);
            }
        });
        brightnessSlider.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
                brightnessSliderMouseDragged(mouseEvent);
            }
        });
        add(brightnessSlider, new AbsoluteConstraints(250, 50, -1, -1));
        
        brightnessLabel.setFont(new Font("Tahoma", 0, 18));
        brightnessLabel.setHorizontalAlignment(SwingConstants.CENTER);
        brightnessLabel.setText("Lighting Brightness");
        brightnessLabel.setMaximumSize(new Dimension(200, 45));
        brightnessLabel.setMinimumSize(new Dimension(200, 45));
        brightnessLabel.setPreferredSize(new Dimension(200, 45));
        add(brightnessLabel, new AbsoluteConstraints(180, 0, 475, -1));
        
        brightnessIcon.setIcon(new ImageIcon(getClass().getResource("/resources/bulb.png")));
        brightnessIcon.setText("jLabel2");
        brightnessIcon.setMaximumSize(new Dimension(40, 40));
        brightnessIcon.setMinimumSize(new Dimension(40, 40));
        brightnessIcon.setPreferredSize(new Dimension(40, 40));
        add(brightnessIcon, new AbsoluteConstraints(180, 50, -1, -1));

    }

    /**
     * Each drag event queues a full read-then-write, so a long drag sends many set actions, one
     * after another.
     */
    private void brightnessSliderMouseDragged(MouseEvent mouseEvent) {
        sendLightBrightnessToInstrument();
    }
    
    private void brightnessSliderMouseClicked(MouseEvent mouseEvent) {
        sendLightBrightnessToInstrument();
    }
    
    /**
     * Fires after the checkbox has toggled, so the status it sends is the new state.
     */
    private void dcrLightSwitchCheckBoxActionPerformed(ActionEvent evt) {
        sendLightStatusToInstrument();
    }

}
