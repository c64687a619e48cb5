/*
 * Shows and drives a force coil calibration of the instrument's suspension. On aboutToOpen the
 * page observes the cortex, a realtime signals status and a force coil calibration status.
 * update() then turns each notification into changes to the live force and dimension readouts, the
 * state label, the instruction text and the single button. That button sends a start or a continue
 * request depending on its current label. update() switches the label between "Start" and
 * "Continue" as the reported state changes, so the label records which request to send next, and
 * reported state and message numbers are read as positions in the two nested enums.
 */
package BelbeTec;

import FendaDex.IMercuryAction;
import FendaDex.IMercuryApp;
import FendaDex.IMercuryCortex;
import FendaDex.IMercuryFunc;
import FendaDex.MercuryBasePage;
import FendaDex.MercuryCommandCompletionAdapter;
import FendaDex.MercuryGenericAction;
import FendaDex.MercuryModelType;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryProgressMode;
import FendaDex.MercuryProgressModeEx;
import FendaDex.MercuryRealtimeSignalsStatusEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class BelbeTecSuspensionPage extends MercuryBasePage {

// <editor-fold defaultstate="collapsed" desc="Enum Values">
enum MessageID {
        /**
         * Position is meaning here: update() shows MessageID.values()[n] for message id n, so this
         * entry is index 0, the empty text used for id 0 and for any id without a case. Inserting
         * or reordering constants changes which instruction each id shows.
         */
        kNoUserMessage(""),
        kNumberOfTurns_2CCW("Rotate Counter Clockwise 2 times"),
        kNumberOfTurns_2CW("Rotate Clockwise 2 times"),
        kNumberOfTurns_1CCW("Rotate Counter Clockwise 1 time"),
        kNumberOfTurns_1CW("Rotate Clockwise 1 time"),
        kNumberOfTurns_1_2CCW("Rotate Counter Clockwise 1/2 time"),
        kNumberOfTurns_1_2CW("Rotate Clockwise 1/2 time"),
        kNumberOfTurns_1_4CCW("Rotate Counter Clockwise 1/4 time"),
        kNumberOfTurns_1_4CW("Rotate Clockwise 1/4 time"),
        kNumberOfTurns_1_8CCW("Rotate Counter Clockwise 1/8 time"),
        kNumberOfTurns_1_8CW("Rotate Clockwise 1/8 time"),
        kInsertWeight50g("Insert 50g weight in tray"),
        kAdjustWeight_0g_3000("Adjust the back weights to get the length between 3100 \u03bcm - 3400 \u03bcm"),
        kAdjustWeight_0g_50("Adjust the back weights to get the length between 20 \u03bcm - 40 \u03bcm"),
        /**
         * Id 13 lands on this constant by position, but update() shows its own literal text for
         * 13, so editing this constant's text does not change what the operator sees for that id.
         */
        kAdjustWeight_50g_2540("Adjust the back weights to get the length greater than 2540 \u03bcm"),
        kAdjustWeight_50g_100("Adjust the back weights to get the length less than 100 \u03bcm");
        private final String name;        
        private MessageID (String s) {
            name = s;
        }
        /**
         * Returns the display text rather than the constant name; this is the string the
         * instruction area receives.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

/**
 * Ordinals must line up with MercuryForceCoilCalStatus._state. The status label shows
 * values()[_state], and update() compares _state to ordinals looked up by constant name. A state
 * number outside 0 to 20 makes values()[...] throw ArrayIndexOutOfBoundsException.
 */
enum ForceCoilCalStates {
        kForceCoilCalStateIdle("IDLE"),
        kForceCoilCalStateStart("STARTING"),
        kForceCoilCalStateSetup("SETUP"),
        kForceCoilCalStateZeroWaitStart("ZERO WAIT START"),
        kForceCoilCalStateZeroWait("ZERO WAIT"),
        kForceCoilCalStateUp("STATE UP"),
        kForceCoilCalStateDown("STATE DOWN"),
        kForceCoilCalStateEvaluate("EVALUATE"),
        kForceCoilCalStateUserWait("WAITING"),
        kForceCoilCalStateDownTime("DOWN TIME"),
        kForceCoilCalStateUpTime("UP TIME"),
        kForceCoilCalStateDown2Time("DOWN 2 TIME"),
        kForceCoilCalStateWaitUser50g("WAITING FOR 50G"),
        kForceCoilCalStateStart50g("STARTING 50G"),
        kForceCoilCalState50gUp("50G UP"),
        kForceCoilCalState50gDown("50G DOWN"),
        kForceCoilCalStateComplete("COMPLETED"),
        kForceCoilCalStateError("ERROR!!!"),
        kForceCoilCalStateUserStopped("USER STOPPED"),
        kForceCoilCalAdjustWeightUpperLimit("CHECKING UPPER LIMIT"),
        kForceCoilCalAdjustWeightLowerLimit("CHECKING LOWER LIMIT");
        
        private final String name;        
        private ForceCoilCalStates (String s) {
            name = s;
        }
        @Override
        public String toString() {
            return this.name;
        }
    }
//</editor-fold>

    MercuryRealtimeSignalsStatusEx _rtsstatus;
    /**
     * Created anew in every aboutToOpen; its _state and _messageId drive the label, button and
     * instructions in update().
     */
    MercuryForceCoilCalStatus _forceCoilCalStatus;
    private Object bean;
    /**
     * Holds the last send() result from either calibSuspense or continueForceCoilCal; both write
     * it, so it reflects whichever request finished most recently.
     */
    boolean flag = false;
    private String message;
    /**
     * This field initializer runs after the MercuryBasePage constructor returns and before the
     * constructor body, so it takes the cortex of whatever instrument _app holds at that point.
     * updateButtons and the HEARTBEAT branch read it, while aboutToOpen and aboutToRemove fetch
     * the cortex again through getApp().
     */
    IMercuryCortex cortex = _app.instrument().cortex();
    /**
     * Live readouts: dimensionLBValue gets the dimension change and forceLBValue the force from
     * each realtime signals update. dimensionLBValue1 and dimensionLBValue2 are only the fixed
     * captions set in initComponents.
     */
    private JLabel dimensionLBValue;
    private JLabel dimensionLBValue1;
    private JLabel dimensionLBValue2;
    private JLabel forceLBValue;
    private JTextArea instructionTA;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton startButton;
    private JLabel statusLB;
    private JLabel suspCalLB;

 /**
     * Creates new form BelbeTecSuspensionPage
     * @param app
     */
    public BelbeTecSuspensionPage(IMercuryApp app) {
        super(app, MercuryPageRoleEnum.SuspensionAlignPage);
        // The widgets must exist before anything else touches them, so initComponents runs first.
        // The title uses the same localized key as the installation menu's suspension button.
        initComponents();
        setTitle(getApp().getLocalizedStringForKey("SuspensionAlignment"));
    }
    public void setObject(Object bean) {
        this.bean = bean;
    }  
  /**
   * Update the enabled/disabled state of various UI buttons based on the
   * current state of the analyzer.
   */
  public void updateButtons() {
    // Captured so the anonymous Runnable can reach this page's fields by an explicit name.
    final BelbeTecSuspensionPage This = this;
    // Deferred to the Swing event thread, so the button is changed there whichever thread calls
    // updateButtons.
    java.awt.EventQueue.invokeLater(new Runnable() {

      @Override
      public void run() {
        // Enabled exactly when the heartbeat progress mode has kHBNormalOperation set; any other
        // mode disables the button. A later heartbeat can therefore override the enabled state
        // that update() set from a calibration state.
        This.startButton.setEnabled(This.cortex.heartbeat().progressMode().isSet(MercuryProgressMode.kHBNormalOperation));
      }
    });
  }
  
  @Override
  public void aboutToShow() {
    super.aboutToShow();
    // Refreshes the button from the current heartbeat mode each time the page is shown.
    updateButtons();
  }

  @Override
  public void aboutToOpen() {
    // Order matters: the status objects are built and observed before statusLB is set. As a
    // result, the label starts from the state the new status object already holds instead of
    // staying blank until the first notification.
    getApp().instrument().cortex().addObserver(this);  
    _rtsstatus = new MercuryRealtimeSignalsStatusEx(getApp().instrument());
    _forceCoilCalStatus = new MercuryForceCoilCalStatus(getApp().instrument());
    _rtsstatus.addObserver(this);
    _forceCoilCalStatus.addObserver(this);
    // Uses the same values()[_state] lookup as update(), so an out-of-range state throws here
    // while the page opens.
    statusLB.setText(ForceCoilCalStates.values()[_forceCoilCalStatus._state].toString());
  }  
  @Override
  public void aboutToRemove() {
    // Undoes the cortex and realtime signal registrations made in aboutToOpen.
    getApp().instrument().cortex().deleteObserver(this);
    _rtsstatus.deleteObserver(this);
  }
  
  @Override
  public Boolean hasHelp() {
    return true;
  }
  
  @Override
  public void update(Observable o, Object arg) {
    // Cortex notifications carry a String, and anything other than "HEARTBEAT" is ignored. A
    // non-String arg would make the cast throw ClassCastException.
    if(o instanceof IMercuryCortex) {
      String notification = (String)arg;
      if("HEARTBEAT".equals(notification)) {
        MercuryProgressModeEx mode = cortex.heartbeat().progressMode();
        updateButtons();
      }
    }
    if(o instanceof MercuryRealtimeSignalsStatusEx) {
       MercuryRealtimeSignalsStatusEx rtss = (MercuryRealtimeSignalsStatusEx)o;
       MercuryModelType mmt = this.instrument().cortex().modelType();
       int forceSignal;
       int dimensionChangeSignal;
       // Signal indexes depend on the instrument model: BcmTMARH reads force at 12 and dimension
       // change at 80, and every other model reads them at 37 and 173.
       switch(mmt) {
           case BcmTMARH: forceSignal = 12; dimensionChangeSignal = 80;  break;
           default: forceSignal = 37; dimensionChangeSignal = 173;
       }
       
       // Example: a force signal of 0.123456 shows as "0.1235 N", and a dimension reading of
       // 12.3456 shows as "12.346 μm". %f needs a floating point element, so an integer value here
       // would throw IllegalFormatConversionException.
       forceLBValue.setText(String.format("%.4f N",rtss.signals()[forceSignal]));
       dimensionLBValue.setText(String.format("%.3f \u03bcm",rtss.signals()[dimensionChangeSignal]));
    }
    if(o instanceof MercuryForceCoilCalStatus) {
        MercuryForceCoilCalStatus calStatus = (MercuryForceCoilCalStatus)o;
        // The state label is set first, then the branch below sets the button and instructions;
        // the message id is echoed to standard output for tracing.
        statusLB.setText(ForceCoilCalStates.values()[calStatus._state].toString());
        System.out.println("MessageID: " + calStatus._messageId);
        // Each branch maps a constant name to its ordinal through valueOf. Renaming a constant
        // without updating the string throws IllegalArgumentException at runtime rather than
        // failing compilation.
        if(calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateIdle").ordinal()) {
            startButton.setEnabled(true);
            startButton.setText("Start");
        } else if(calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateStart").ordinal())  {
            startButton.setText("Continue");
            startButton.setEnabled(false);
            instructionTA.setText("Calibration in progress.");
        } else if(calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateUserWait").ordinal()) {
            startButton.setEnabled(true);
            startButton.setText("Continue");
            // Example: _messageId 5 selects MessageID.values()[5], kNumberOfTurns_1_2CCW, and
            // shows "Rotate Counter Clockwise 1/2 time". Id 0, and any id outside 1 to 15, show
            // the empty kNoUserMessage text.
            switch(calStatus._messageId) {
                case 0: {instructionTA.setText(""); break;}
                case 1: {instructionTA.setText(MessageID.values()[1].toString()); break;}
                case 2: {instructionTA.setText(MessageID.values()[2].toString()); break;}
                case 3: {instructionTA.setText(MessageID.values()[3].toString()); break;}
                case 4: {instructionTA.setText(MessageID.values()[4].toString()); break;}
                case 5: {instructionTA.setText(MessageID.values()[5].toString()); break;}
                case 6: {instructionTA.setText(MessageID.values()[6].toString()); break;}
                case 7: {instructionTA.setText(MessageID.values()[7].toString()); break;}
                case 8: {instructionTA.setText(MessageID.values()[8].toString()); break;}
                case 9: {instructionTA.setText(MessageID.values()[9].toString()); break;}
                case 10: {instructionTA.setText(MessageID.values()[10].toString()); break;}
                case 11: {instructionTA.setText(MessageID.values()[11].toString()); break;}
                case 12: {instructionTA.setText(MessageID.values()[12].toString()); break;}
                case 13: {instructionTA.setText("Adjust the back weights to get the length between 0 +/- 10 um"); break;}
                case 14: {instructionTA.setText(MessageID.values()[14].toString()); break;}
                case 15: {instructionTA.setText(MessageID.values()[15].toString()); break;}
                default: {instructionTA.setText(MessageID.values()[0].toString()); break;}
        }
                
        } else if (calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateError").ordinal()){
            // Error, user stop and completion all put the label back to Start, so the next press
            // sends StartForceCoilCal and begins a new run.
            startButton.setText("Start");
            startButton.setEnabled(true);
            instructionTA.setText("Calibration failed! Press START to restart the calibration.");
        } else if (calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateUserStopped").ordinal()) {
            startButton.setText("Start");
            startButton.setEnabled(true);
            instructionTA.setText("User has pressed STOP button. Press START to restart calibration");
        } else if (calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateWaitUser50g").ordinal()) {
            // Like the user wait, but with a fixed instruction instead of one picked from
            // _messageId.
            startButton.setText("Continue");
            startButton.setEnabled(true);
            instructionTA.setText("Place 50g on tray. Press Continue to proceed.");
        } else if (calStatus._state == ForceCoilCalStates.valueOf("kForceCoilCalStateComplete").ordinal()) {
            startButton.setText("Start");
            startButton.setEnabled(true);
            instructionTA.setText("Suspension calibration completed  successfully.");
            
        } else {
            // Every other state, including setup, zero wait, up, down, evaluate, the timing steps,
            // the 50g steps and the weight limit checks, is treated as busy: red text and a
            // disabled button.
            instructionTA.setForeground(Color.RED);
            instructionTA.setText("Calibration in progress.");
            startButton.setEnabled(false);
        }
    }
  }
    /*
    * StartForceCoilCal Start the automation of force coil calibration
    */
    public void calibSuspense(){
        // Sends the start request inside the func passed to the base page's run; the
        // IMercuryAction callback only logs the Boolean it receives.
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericAction action = new MercuryGenericAction(instrument(),BelbeTecRequestId.StartForceCoilCal, new MercuryCommandCompletionAdapter());
                flag = action.send();
                if (flag) {
                    System.out.println("Start Force Coil Calibration command executed:  " + action);
                    // Disables the button as soon as the send succeeds, before any state update
                    // arrives. A failed send leaves it enabled, so the operator can press Start
                    // again.
                    startButton.setEnabled(false);
                } 
                else {
                    System.out.println("Start Force Coil Calibration command failed:  " + action);
                }
                return flag;
            }
        }, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean t) {
                System.out.println("GOT " + t.toString());
            }
        });
    } 
    /*
    * Continue to the next step of force coil calibration
    */
    public void continueForceCoilCal(){
        // Same pattern as calibSuspense, but with ContinueForceCoilCal. The button is left as it
        // is, so its next state comes from update().
        run(new IMercuryFunc<Boolean>() {
            @Override
            public Boolean func() {
                MercuryGenericAction action = new MercuryGenericAction(instrument(),BelbeTecRequestId.ContinueForceCoilCal, new MercuryCommandCompletionAdapter());
                flag = action.send();
                if (flag) {
                    System.out.println("Continue Force Coil command executed:  " + action);
                } 
                else {
                    System.out.println("Continue Force Coil command failed:  " + action);
                }
                return flag;
            }
        }, new IMercuryAction<Boolean>() {
            @Override
            public void action(Boolean t) {
                System.out.println("GOT " + t.toString());
            }
        });
    } 
     
    
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new JPanel();
        suspCalLB = new JLabel();
        statusLB = new JLabel();
        jScrollPane1 = new JScrollPane();
        instructionTA = new JTextArea();
        startButton = new JButton();
        forceLBValue = new JLabel();
        dimensionLBValue = new JLabel();
        dimensionLBValue1 = new JLabel();
        dimensionLBValue2 = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));

        suspCalLB.setFont(new Font("Tahoma", 0, 42)); // NOI18N
        suspCalLB.setHorizontalAlignment(SwingConstants.CENTER);
        suspCalLB.setText("Suspension Calibration");

        statusLB.setDisplayedMnemonic('S');
        statusLB.setFont(new Font("Tahoma", 2, 36)); // NOI18N
        statusLB.setHorizontalAlignment(SwingConstants.CENTER);

        instructionTA.setEditable(false);
        instructionTA.setColumns(20);
        instructionTA.setFont(new Font("Monospaced", 0, 24)); // NOI18N
        instructionTA.setLineWrap(true);
        instructionTA.setRows(5);
        // This instruction stays until a calibration state other than idle replaces it.
        instructionTA.setText("Press START button to start suspension calibration.");
        instructionTA.setAutoscrolls(false);
        jScrollPane1.setViewportView(instructionTA);
        instructionTA.setWrapStyleWord(true);

        startButton.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        // The initial label Start means the first press sends StartForceCoilCal, because
        // startButtonActionPerformed chooses the request from this text.
        startButton.setText("Start");
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });

        forceLBValue.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        forceLBValue.setHorizontalAlignment(SwingConstants.LEFT);

        dimensionLBValue.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        dimensionLBValue.setHorizontalAlignment(SwingConstants.LEFT);

        dimensionLBValue1.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        dimensionLBValue1.setHorizontalAlignment(SwingConstants.LEFT);
        dimensionLBValue1.setText("Dimension Change:");

        dimensionLBValue2.setFont(new Font("Tahoma", 0, 36)); // NOI18N
        dimensionLBValue2.setHorizontalAlignment(SwingConstants.RIGHT);
        dimensionLBValue2.setText("Force:");

        // The left column holds the title above the instruction area. The right column holds the
        // state label, the force and dimension rows and the button.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(92, 92, 92)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(suspCalLB, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(32, 32, 32)
                        .addComponent(statusLB, GroupLayout.PREFERRED_SIZE, 497, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(43, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(dimensionLBValue1))
                                    .addComponent(dimensionLBValue2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(forceLBValue, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                                    .addComponent(dimensionLBValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(startButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(87, 87, 87)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(suspCalLB, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .addComponent(statusLB, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(31, 31, 31)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 268, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(forceLBValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dimensionLBValue2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addGap(61, 61, 61)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(dimensionLBValue, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dimensionLBValue1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(startButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                        .addGap(3, 3, 3)))
                .addContainerGap(60, Short.MAX_VALUE))
        );

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>                        


    private void startButtonActionPerformed(ActionEvent evt) {                                            
        // Case-insensitive match on the label: "Start" sends a start request, and anything else
        // sends a continue. The only other label this class sets is "Continue".
        if(startButton.getText().equalsIgnoreCase("START"))
        calibSuspense();
        else
        continueForceCoilCal();
    }                                           
}
