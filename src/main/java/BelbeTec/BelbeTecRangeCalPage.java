/*
 * Drives an instrument's LVDT range calibration from a Swing page: Start sends a calibration
 * request carrying a per-page UUID, a time tick and a scale factor, and Continue moves the
 * instrument past its user-wait step. When the page opens it asks the instrument for the probe
 * type and labels it. It also subscribes to the cortex heartbeat, realtime signals and
 * range-calibration status, and aboutToRemove must later unsubscribe the same three. Status
 * notifications map an integer state onto RangeCalStates to set the status label, the instruction
 * text and the button's label and enabled state, and the button's text in turn picks which request
 * it sends.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryGenericGet;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryProgressModeEx;
import FendaDex.MercuryRealtimeSignalsStatusEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Observable;
import java.util.UUID;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class BelbeTecRangeCalPage extends MercuryBasePage {

    /**
     * Realtime signal source created in aboutToOpen; update reads the force and dimension readouts
     * from it.
     */
    MercuryRealtimeSignalsStatusEx _rtsstatus;
    /**
     * Calibration status source created in aboutToOpen; its _state, _messageId and scale factor
     * fields drive update.
     */
    MercuryLVDTRangeCalStatus _rangeCalStatus;
    private Object bean;
    /**
     * Holds the result of the most recent send from calibRange or continueRangeCal.
     */
    boolean flag = false;
    /**
     * Sent as the last 8 bytes of the range-calibration request; it is 0.0 unless something
     * assigns it.
     */
    double scaleFactor = 0.0;
    double _scaleFactor = 0.0;
    /**
     * Chosen once per page instance, so every calibration request from this page carries the same
     * identifier in its first 16 bytes.
     */
    UUID uuid = UUID.randomUUID();
    /**
     * Field initializers run after super(app, ...) returns, so this depends on the base
     * constructor having already set _app.
     */
    IMercuryCortex cortex = _app.instrument().cortex();

    /**
     * Declaration order is the mapping from the instrument's integer state: that integer is used
     * both as an index into values() and compared against ordinal(), so inserting or reordering
     * constants shifts every state. A state of 11 or more makes values()[state] throw
     * ArrayIndexOutOfBoundsException.
     */
    enum RangeCalStates {

        kLvdtRangeCalStateIdle("IDLE"),
        kLvdtRangeCalStateStart("STARTING"),
        kLvdtRangeCalStateZeroWaitStart("ZERO WAIT START"),
        kLvdtRangeCalStateZeroWait("ZERO WAIT"),
        kLvdtRangeCalStateCaptureAvg1("CAPTURE AVG1"),
        kLvdtRangeCalStateUserWait("WAITING"),
        kLvdtRangeCalStateStabilize("STABILIZING"),
        kLvdtRangeCalStateCaptureAvg2("CAPTURE AVG2"),
        kLvdtRangeCalStateComplete("COMPLETE"),
        kLvdtRangeCalStateError("ERROR!!!"),
        kLvdtRangeCalStateUserStopped("USER STOPPED");

        private final String name;

        private RangeCalStates(String s) {
            name = s;
        }

        /**
         * Returns the display text, which aboutToOpen and update put into the status label.
         */
        public String toString() {
            return name;
        }
    }

    /**
     * Ordinals 0 to 3 line up with the literal cases in update's message switch and its messageId
     * == 2 test; those checks use plain numbers, so renumbering this enum does not change them.
     */
    enum messageID {

        // Empty = 0
        kLvdtRangeCalMessageId_None,
        // Install gauge block.
        kLvdtRangeCalMessageId_InstallGauge,
        // Calibration Complete.
        kLvdtRangeCalMessageId_Complete,
        // Calibration Failed.
        kLvdtRangeCalMessageId_Failed
    }

    /**
     * Overwritten by the integer read in getProbeType's response handler; aboutToOpen maps it to a
     * label.
     */
    int probe = BelbeTecProbeCalibrationPage.ProbeTypeEnum.None.ordinal();

    /**
     * Creates new form BelbeTecRangeCalPage
     */
    public BelbeTecRangeCalPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.RangeCalibrationPage);

        initComponents();
        setTitle(getApp().getLocalizedStringForKey("Range"));
    }

    public void setObject(Object bean) {
        this.bean = bean;
    }

    public void updateButtons() {
        // Start is enabled only while the heartbeat's progress mode has the normal-operation flag
        // set; the flag is read when the runnable runs, not when it is queued.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // UI updates must be performed on the EDT.
                startButton.setEnabled(
                        cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
            }
        });
    }

    @Override
    public void aboutToShow() {
        super.aboutToShow();
        // Refreshes Start each time the page is shown, not only when a heartbeat arrives.
        updateButtons();
    }

    @Override
    public void aboutToOpen() {
        // Issued before the switch below reads probe, which uses whatever value the response
        // handler has stored by then.
        getProbeType();
        // Subscribes to cortex notifications; update reacts only to the HEARTBEAT string.
        getApp().instrument().cortex().addObserver(this);
        _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
        _rtsstatus.addObserver(this);

        // Codes 0 to 6 and 8 have labels; any other value, 7 included, leaves the label unchanged
        // and prints Unknown.
        switch (probe) {
            case 0:
                probeTypeLB.setText("None");
                break;
            case 1:
                probeTypeLB.setText("Expansion");
                break;
            case 2:
                probeTypeLB.setText("Penetration");
                break;
            case 3:
                probeTypeLB.setText("Macroexpansion");
                break;
            case 4:
                probeTypeLB.setText("Hemispherical");
                break;
            case 5:
                probeTypeLB.setText("Flexural");
                break;
            case 6:
                probeTypeLB.setText("Dilameter");
                break;
            case 8:
                probeTypeLB.setText("Film/Fiber");
                break;
            default:
                System.out.println("Unknown");
                break;
        }

        // Must exist before the status line below reads its _state; aboutToRemove unsubscribes it.
        _rangeCalStatus = new MercuryLVDTRangeCalStatus(getApp().instrument());
        _rangeCalStatus.addObserver(this);

        instructionTA.setText("Clear weigh tray and stage. Ensure expansion probe is installed and selected in software. Press Start to perform Range Calibration.");

        // Shows the current state as soon as the page opens, before any status notification
        // arrives.
        statusLB.setText(RangeCalStates.values()[_rangeCalStatus._state].toString());

    }

    @Override
    public Boolean hasHelp() {
        return true;
    }

    @Override
    public void aboutToRemove() {
        // Unsubscribes the three sources registered in aboutToOpen; without a prior aboutToOpen,
        // _rtsstatus is null and this throws NullPointerException.
        getApp().instrument().cortex().deleteObserver(this);
        _rtsstatus.deleteObserver(this);
        _rangeCalStatus.deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {

        // The three blocks below are separate type checks, not an else-if chain.
        if (o instanceof IMercuryCortex) {
            // With an IMercuryCortex, arg will be an instance of a String...
            String notification = (String) arg;
            // Other cortex strings are ignored.
            if ("HEARTBEAT".equals(notification)) {
                MercuryProgressModeEx pm = cortex.heartbeat().progressMode();
                // Update the state of the buttons on the page accordingly.
                updateButtons();
            }
        }

        if (o instanceof MercuryRealtimeSignalsStatusEx) {
            final MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx) o;
            // Reads fixed indices 37 and 173 of the signals array and prints each with three
            // decimals, labelled newtons and micrometres.
            forceLBValue.setText(String.format("%.3f N", rtss.signals()[37]));
            dimensionLBValue.setText(String.format("%.3f \u03BCm", rtss.signals()[173]));
        }

        if (o instanceof MercuryLVDTRangeCalStatus) {

            MercuryLVDTRangeCalStatus calStatus = (MercuryLVDTRangeCalStatus) o;

            // Same ordinal lookup as aboutToOpen; an out-of-range state throws here before any
            // other field is handled.
            statusLB.setText(RangeCalStates.values()[calStatus._state].toString());
            System.out.println("MessageID: " + calStatus._messageId);

            // Locale.ROOT forces '.' as the decimal separator, so Double.valueOf can parse the
            // formatted text; with a ',' separator the parse would throw NumberFormatException.
            DecimalFormat twoDForm = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));
            // Rounds to at most four decimals in place on the status object, using DecimalFormat's
            // default HALF_EVEN: 2.345678 formats as "2.3457" and parses back to 2.3457, and
            // trailing zeros vanish, so 1.5000 prints as 1.5.
            calStatus._scaleFactor = Double.valueOf(twoDForm.format(calStatus._scaleFactor));
            calStatus._scaleFactorLower = Double.valueOf(twoDForm.format(calStatus._scaleFactorLower));
            calStatus._scaleFactorUpper = Double.valueOf(twoDForm.format(calStatus._scaleFactorUpper));
            System.out.println("Scale Factor: " + calStatus._scaleFactor);

            // valueOf by name throws IllegalArgumentException if a constant is renamed, so these
            // strings must track the enum.
            if (calStatus._state == RangeCalStates.valueOf("kLvdtRangeCalStateIdle").ordinal()) {
                instructionTA.setText("Instrument is idle. Clear weigh tray and stage. Ensure expansion probe is installed and selected in software. Press Start to perform Range Calibration.");
                startButton.setEnabled(true);
                startButton.setText("START");
                
            } else if (calStatus._state == RangeCalStates.valueOf("kLvdtRangeCalStateUserWait").ordinal()) {
                // CONTINUE makes the button handler send continueRangeCal instead of calibRange.
                startButton.setEnabled(true);
                startButton.setText("CONTINUE");

                // Message id 1 asks for the gauge block; 0 and unknown ids clear the text.
                switch (calStatus._messageId) {
                    case 0:
                        instructionTA.setText("");
                        break;
                    case 1:
                        instructionTA.setText("Install 0.1\" gauge block under probe by manually lifting probe via locking lever.");
                        break;
                    case 2:
                        instructionTA.setText("Complete");
                        break;
                    case 3:
                        instructionTA.setText("Error");
                        break;
                    default:
                        instructionTA.setText("");
                        break;
                }
                
            } else if (calStatus._state == RangeCalStates.valueOf("kLvdtRangeCalStateError").ordinal()) {
                
                startButton.setEnabled(true);
                startButton.setText("START");
                instructionTA.setText("Calibration failed! Press START to restart the calibration.");
                
            } else if (calStatus._state == RangeCalStates.valueOf("kLvdtRangeCalStateUserStopped").ordinal()) {
                
                startButton.setEnabled(true);
                startButton.setText("START");
                instructionTA.setText("User has pressed STOP button. Press START to restart calibration");
                
            } else if (calStatus._state == RangeCalStates.valueOf("kLvdtRangeCalStateComplete").ordinal()) {
                
                startButton.setEnabled(true);
                startButton.setText("START");

                // Scale factor and spec range are shown only with message id 2; any other id
                // leaves the previous instruction text in place.
                if (calStatus._messageId == 2) {
                    instructionTA.setText("LVDT ADC Scale Factor: " + calStatus._scaleFactor + " mV.\n");
                    instructionTA.append("Spec: " + calStatus._scaleFactorLower + " - " + calStatus._scaleFactorUpper);
                }
            } else {
                // Reached for the working states (starting, zero waits, both averages,
                // stabilizing); Start stays disabled until a state handled above arrives. No
                // branch here resets this red foreground.
                instructionTA.setForeground(Color.RED);
                instructionTA.setText("Calibration in progress.");
                startButton.setEnabled(false);
            }

        }
    }

    /**
     * Starts a calibration by sending UUID high and low longs, the app's current time tick, then
     * scaleFactor, each 8 bytes big-endian as ByteBuffer defaults. A successful send disables
     * Start; the result goes to flag and is then handed to the second callback, which prints it.
     */
    public void calibRange() {

        run(
                new IMercuryFunc<Boolean>() {
                    @Override
                    public Boolean func() {

                        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                                BelbeTecRequestId.RangeCalibration,
                                new MercuryCommandCompletionAdapter());

                        // Four 8-byte values fill the 32-byte buffer exactly, so array() returns
                        // the whole payload with no spare bytes.
                        ByteBuffer bb = ByteBuffer.allocate(32).putLong(uuid.getMostSignificantBits())
                                .putLong(uuid.getLeastSignificantBits())
                                .putLong(getApp().getCurrentTimeTicks())
                                .putDouble(scaleFactor);

                        flag = action.send(bb.array());
                        if (flag) {
                            System.out.println("Start Range Calibration command executed:  " + action);
                            startButton.setEnabled(false);
                        } else {
                            System.out.println("Start Range Calibration command failed:  " + action);
                        }
                        return flag;
                    }
                },
                new IMercuryAction<Boolean>() {
                    @Override
                    public void action(Boolean t) {
                        System.out.println("GOT " + t.toString());
                    }
                }
        );

    }

    /**
     * Sends the continue request with no payload; unlike calibRange it leaves Start enabled, and
     * the next status notification in a working state disables it.
     */
    public void continueRangeCal() {

        run(
                new IMercuryFunc<Boolean>() {
                    @Override
                    public Boolean func() {

                        MercuryGenericAction action = new MercuryGenericAction(instrument(),
                                BelbeTecRequestId.ContinueRangeCal,
                                new MercuryCommandCompletionAdapter());

                        flag = action.send();
                        if (flag) {
                            System.out.println("Continue Range  command executed:  " + action);
                        } else {
                            System.out.println("Continue Range command failed:  " + action);
                        }

                        return flag;
                    }
                },
                new IMercuryAction<Boolean>() {
                    @Override
                    public void action(Boolean t) {
                        System.out.println("GOT " + t.toString());
                    }
                }
        );

    }

    /**
     * The response handler reads the first four bytes of the reply as a little-endian int into
     * probe, unlike the big-endian payload calibRange sends; a reply shorter than four bytes makes
     * getInt throw BufferUnderflowException.
     */
    private void getProbeType() {
        MercuryGenericGet get = new MercuryGenericGet(instrument(),
                BelbeTecRequestId.GetProbeType,
                new MercuryCommandCompletionAdapter() {
                    @Override
                    public void receiveResponse(int subcommand, int statusCode, byte[] data, int startingOffset, int dataLength) {

                        ByteBuffer bb = ByteBuffer.wrap(data, startingOffset, dataLength).order(ByteOrder.LITTLE_ENDIAN);

                        probe = bb.getInt();
                        System.out.println(" Probe: " + probe);
                    }

                }
        );
        // probe changes only inside receiveResponse, not in this call's return.
        get.get();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

    // All components are created first so the layout groups below can refer to them.
    buttonGroup1 = new ButtonGroup();
    buttonGroup2 = new ButtonGroup();
    popupMenu1 = new PopupMenu();
    popupMenu2 = new PopupMenu();
    popupMenu3 = new PopupMenu();
    jPanel1 = new JPanel();
    rangeCalLB = new JLabel();
    statusLB = new JLabel();
    jScrollPane1 = new JScrollPane();
    instructionTA = new JTextArea();
    startButton = new JButton();
    probeLB = new JLabel();
    probeTypeLB = new JLabel();
    dimensionLBValue2 = new JLabel();
    forceLBValue = new JLabel();
    dimensionLBValue = new JLabel();
    dimensionLBValue1 = new JLabel();

    popupMenu1.setLabel("popupMenu1");

    popupMenu2.setLabel("popupMenu2");

    popupMenu3.setLabel("popupMenu3");

    setLayout(new BorderLayout());

    jPanel1.setBackground(new Color(255, 255, 255));

    rangeCalLB.setFont(new Font("Tahoma", 0, 40)); // NOI18N
    rangeCalLB.setHorizontalAlignment(SwingConstants.CENTER);
    rangeCalLB.setText("Range Calibration");

    statusLB.setFont(new Font("Tahoma", Font.ITALIC, 36)); // NOI18N
    statusLB.setHorizontalAlignment(SwingConstants.CENTER);

    // Read-only, word-wrapping area for the instruction messages set by aboutToOpen and update.
    instructionTA.setEditable(false);
    instructionTA.setColumns(20);
    instructionTA.setFont(new Font("Monospaced", Font.PLAIN, 24)); // NOI18N
    instructionTA.setLineWrap(true);
    instructionTA.setRows(5);
    instructionTA.setWrapStyleWord(true);

    jScrollPane1.setViewportView(instructionTA);
    instructionTA.setWrapStyleWord(true);

    startButton.setFont(new Font("Tahoma", 0, 36)); // NOI18N
    startButton.setText("Start");
    // The button's only action goes through startButtonActionPerformed, which picks the request by
    // the button's text.
    startButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        startButtonActionPerformed(evt);
      }
    });

    probeLB.setFont(new Font("Tahoma", 0, 30)); // NOI18N
    probeLB.setHorizontalAlignment(SwingConstants.LEFT);
    probeLB.setText("Probe Type:");

    probeTypeLB.setFont(new Font("Tahoma", 0, 30)); // NOI18N
    probeTypeLB.setHorizontalAlignment(SwingConstants.LEFT);

    dimensionLBValue2.setFont(new Font("Tahoma", 0, 36)); // NOI18N
    dimensionLBValue2.setHorizontalAlignment(SwingConstants.RIGHT);
    dimensionLBValue2.setText("Force:");

    forceLBValue.setFont(new Font("Tahoma", 0, 36)); // NOI18N
    forceLBValue.setHorizontalAlignment(SwingConstants.LEFT);

    dimensionLBValue.setFont(new Font("Tahoma", 0, 36)); // NOI18N
    dimensionLBValue.setHorizontalAlignment(SwingConstants.LEFT);

    dimensionLBValue1.setFont(new Font("Tahoma", 0, 36)); // NOI18N
    dimensionLBValue1.setHorizontalAlignment(SwingConstants.LEFT);
    dimensionLBValue1.setText("Dimension Change:");

    // Horizontally there are two columns: title, instructions and probe row on the left; status,
    // force and dimension readouts and the button on the right, with 117 and 111 pixel outer
    // margins and 18-pixel gaps.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(117, 117, 117)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(rangeCalLB, GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE)
          .addComponent(jScrollPane1)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(probeLB)
            .addGap(18, 18, 18)
            .addComponent(probeTypeLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        .addGap(18, 18, 18)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(statusLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(startButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(dimensionLBValue2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(dimensionLBValue1)))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(forceLBValue, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
              .addComponent(dimensionLBValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addGap(111, 111, 111))
    );
    // Vertically, title and status share an 88-pixel top row after a 74-pixel gap, the
    // instructions sit beside the force and dimension rows, and the button shares the bottom row
    // with the probe labels above a 58-pixel margin.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(74, 74, 74)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(rangeCalLB, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
          .addComponent(statusLB, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
        .addGap(24, 24, 24)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(forceLBValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
              .addComponent(dimensionLBValue2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addComponent(dimensionLBValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
              .addComponent(dimensionLBValue1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
            .addGap(25, 25, 25)))
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(startButton, GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(probeLB, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
              .addComponent(probeTypeLB, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))))
        .addGap(58, 58, 58))
    );

    // The panel fills the page's BorderLayout center.
    add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Case is ignored, so the initial "Start" and the "START" set by update both start a
   * calibration; any other text, such as CONTINUE, sends the continue request.
   */
  private void startButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed

      if (startButton.getText().equalsIgnoreCase("START")) {
          calibRange();
      } else {
          continueRangeCal();
      }

  }//GEN-LAST:event_startButtonActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JLabel dimensionLBValue;
    private JLabel dimensionLBValue1;
    private JLabel dimensionLBValue2;
    private JLabel forceLBValue;
    /**
     * Instruction text; update switches its colour to red while calibration runs.
     */
    private JTextArea instructionTA;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private PopupMenu popupMenu1;
    private PopupMenu popupMenu2;
    private PopupMenu popupMenu3;
    private JLabel probeLB;
    private JLabel probeTypeLB;
    private JLabel rangeCalLB;
    /**
     * Its text doubles as the mode selector read by startButtonActionPerformed.
     */
    private JButton startButton;
    /**
     * Shows RangeCalStates display text.
     */
    private JLabel statusLB;
    // End of variables declaration//GEN-END:variables
}
