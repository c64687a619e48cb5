/*
 * Swing panel that subscribes to status messages from an IFirstAres instance and shows the latest
 * one in a read-only text area, optionally narrowed by two combo-box selections. Pressing Start
 * registers a callback through onStatus. A message is reduced only when the selected type matches
 * its StatusType and that StatusType is a key of statusTypeProcessingMap; statusTypeStatusHandler
 * then picks the signal named by the sub-status selection, and formatSignal formats it. The Swing
 * thread writes the selections under lockObject and callback threads read them under the same
 * lock, while displayLockObject makes callbacks update the text area one at a time. Stop only
 * clears isRunning, so later callbacks return without displaying anything.
 */
package JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink;

import TelneRel.TestHelper;

import JaltaRen.IFirstAres;
import JaltaRen.Services.AresLink.ICallback;
import JaltaRen.Services.Instrument.DataModels.RawStatus;
import JaltaRen.Services.Instrument.DataModels.SignalObject;
import JaltaRen.Services.Instrument.DataModels.StatusStatus;

import Shared.ICallableWithParameter;
import Shared.JsonHelper.JsonHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Test panel for AresLink.onStatus functionality
 */
public class AresLinkOnStatusPanel extends javax.swing.JPanel {

    // filter items
    private final ImmutableList<String> statusTypes;
    /**
     * Sub-status choices per status type, keyed by the same strings as statusTypes;
     * handleStatusTypeChange loads the chosen list into the second box. Only "Status" offers names
     * beyond "<any>", and those are compared, ignoring case, against SignalObject names in
     * statusTypeStatusHandler.
     */
    private final ImmutableMap<String, ImmutableList<String>> statusToSubStatusListMap;
    /**
     * Maps a raw status JSON string to the text to display, where "" means skip. Lookup uses the
     * message's StatusType exactly as received, so only a value of exactly "status" reaches the
     * single entry.
     */
    private final ImmutableMap<String, ICallableWithParameter<String, String>> statusTypeProcessingMap;
    /**
     * Left null by the no-argument constructor; the two-argument constructor sets it together with
     * the logger.
     */
    private IFirstAres firstAres;
    /**
     * Used for the button text updates and to log every received status, including ones later
     * discarded.
     */
    private ILogger logger;
    /**
     * Handle returned by onStatus for the current subscription; each Start stores a new one in
     * place of the last.
     */
    private long onMessageListener;

    // initial state
    private boolean isRunning = false;
    /**
     * Written on the Swing thread by handleStatusTypeChange and read by callback threads; null
     * until the first combo-box event, and null or "<any>" means no filtering.
     */
    private volatile String selectedStatusType = null;
    /**
     * Same pattern for the sub-status box, read by statusTypeStatusHandler; it briefly becomes
     * null while handleStatusTypeChange empties that box.
     */
    private volatile String selectedSubStatusType = null;
    // to synchronize callback threads
    private final Object lockObject = new Object();
    // to serialize callback updates of the text area
    private final Object displayLockObject = new Object();

    /**
     * Creates new form AresLinkOnStatusPanel
     */
    public AresLinkOnStatusPanel() {

        // Must run first, because it creates the combo boxes that the rest of the constructor
        // attaches listeners to and fills.
        initComponents();

        // This order is the order shown in the status type box, and index 0, "<any>", becomes the
        // initial selection.
        this.statusTypes = ImmutableList.copyOf(new String[] {
            "<any>",            // whole status message
            "Messages",         // onMessage string
            "Instrument",       // onMessage instrument object
            "Status",           // status (motor status, gap, etc)
            "RealTime",           // onMessage realtime properties and values
            "Popup",            // popupR1 message data
            "Temperature",       // Thermal control data
            "ToolGap",
            "AxialForce",
            "Geometry",
            "TestSteps",        // Test steps log
            "Health",           // diagnostics
            "Test"              // test data
        });

        // Every name in statusTypes gets an entry, so any selection from the box finds its list;
        // build() rejects a duplicate key.
        final ImmutableMap.Builder<String, ImmutableList<String>> builder = ImmutableMap.builder();

        builder.put("<any>", ImmutableList.copyOf(new String[]{
            "<any>"
        }));

        builder.put("Messages", ImmutableList.copyOf(new String[]{
            "<any>"
        }));

        builder.put("Instrument", ImmutableList.copyOf(new String[]{
            "<any>"
        }));

        // The names after "<any>" are matched against signal names inside a "status" message,
        // ignoring case.
        builder.put("Status", ImmutableList.copyOf(new String[]{
                "<any>",
                "TempData",
                "StaticTensionZData",
                "GapMeasured",
                "ConnectedState",
                "StatRTDspTorque",
                "MotorRate",
                "RunState",
                "GapOp",
                "GapStatus",
                "TempLn2Status",
                "MotorState"
        }));

        builder.put("RealTime", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("Popup", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("Temperature", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("ToolGap", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("AxialForce", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("Geometry", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("TestSteps", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("Health", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        builder.put("Test", ImmutableList.copyOf(new String[]{
                "<any>"
        }));

        this.statusToSubStatusListMap = builder.build();

        // Keys are compared with the message's StatusType, not with the box selection, so the
        // lowercase spelling of this key decides which messages are processed.
        final ImmutableMap.Builder<String, ICallableWithParameter<String, String>> statusProcessingBuilder = ImmutableMap.builder();
        statusProcessingBuilder.put("status", new ICallableWithParameter<String, String>() {
            @Override
            public String call(String parameter) {
                // Delegates so the handler can read the current sub-status selection under
                // lockObject.
                return statusTypeStatusHandler(parameter);
            }
        });

        this.statusTypeProcessingMap = statusProcessingBuilder.build();

        // Listeners are attached before the items are loaded, so loading the box below fires
        // handleStatusTypeChange, which fills the sub-status box and records both selections.
        statusTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleStatusTypeChange();
            }
        });

        subStatusTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleSubStatusTypeChange();
            }
        });

        // Clears the items set by initComponents so only statusTypes entries remain.
        statusTypeComboBox.removeAllItems();
        for (String item : this.statusTypes) {
            statusTypeComboBox.addItem(item);
        }
        // Makes "<any>" the starting selection, so display begins unfiltered.
        statusTypeComboBox.setSelectedIndex(0);
    }

    /**
     * this() builds the UI and the lookup tables first; the dependencies are stored afterwards and
     * are first used when Start is pressed.
     */
    public AresLinkOnStatusPanel(IFirstAres firstAres, ILogger logger)
    {
        this();
        this.firstAres = firstAres;
        this.logger = logger;
    }

    /**
     * Records the selected status type, then swaps in that type's sub-status list and selects its
     * first entry, "<any>", so a new type always starts with no sub-status filter.
     */
    private void handleStatusTypeChange() {

        final String statusType = (String)statusTypeComboBox.getSelectedItem();

        // use a lock object to synchronize any threads that may be concurrently accessing this variable
        // in this case, the only other thread would be the callback thread
        // updating this selection and timing is unimportant
        synchronized (this.lockObject)
        {
            this.selectedStatusType = statusType;
        }

        // A null selection, seen while the box is being emptied, or an unknown name stops here
        // after the recorded type is updated, leaving the sub-status box unchanged.
        if (!this.statusToSubStatusListMap.containsKey(statusType)) {
            return;
        }
        // Emptying and refilling fires handleSubStatusTypeChange, so selectedSubStatusType passes
        // through null before settling on the new selection.
        subStatusTypeComboBox.removeAllItems();
        for (String item : this.statusToSubStatusListMap.get(statusType)) {
            subStatusTypeComboBox.addItem(item);
        }
        subStatusTypeComboBox.setSelectedIndex(0);
    }

    /**
     * Mirrors the sub-status box into selectedSubStatusType for statusTypeStatusHandler to read.
     */
    private void handleSubStatusTypeChange() {
        final String subStatusType = (String)subStatusTypeComboBox.getSelectedItem();
        synchronized (this.lockObject) {
            this.selectedSubStatusType = subStatusType;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        onStatusTextArea = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        startStopButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        statusTypeComboBox = new javax.swing.JComboBox<>();
        subStatusTypeComboBox = new javax.swing.JComboBox<>();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setLayout(new java.awt.BorderLayout());

        onStatusTextArea.setEditable(false);
        onStatusTextArea.setColumns(20);
        onStatusTextArea.setRows(5);
        jScrollPane1.setViewportView(onStatusTextArea);

        // The message area takes the centre; the control row is added at the top below.
        add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(392, 75));

        jLabel1.setText("onStatus Messages:");
        jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 4, 0));

        startStopButton.setText("Start");
        startStopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startStopButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Status Type:");

        jLabel3.setText("Sub-Status Type:");

        // The constructor empties this model and loads statusTypes; the sub-status box is likewise
        // refilled whenever a status type is chosen.
        statusTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        subStatusTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 392, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(statusTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 158, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(30, 30, 30)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(subStatusTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 149, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 147, Short.MAX_VALUE)
                                .addComponent(startStopButton))
                            .addComponent(jLabel3))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(startStopButton)
                    .addComponent(statusTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(subStatusTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addComponent(jLabel1))
        );

        add(jPanel1, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Toggles between subscribed display and idle. Start sets isRunning before registering so
     * early callbacks are not dropped; Stop clears isRunning and resets the button text, while the
     * registered callback stays in place and returns early.
     */
    private void startStopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startStopButtonActionPerformed

        try {

            if (isRunning) {

                isRunning = false;
                UiHelper.setButtonTextSafely(startStopButton, "Start", logger);
            }
            else {

                isRunning = true;
                UiHelper.setButtonTextSafely(startStopButton, "Stop", logger);

                // * Yield so change can be seen by polling thread
                Thread.yield();

                // Any exception from registering, for example when firstAres was never set, is
                // reported by the catch below.
                this.onMessageListener = this.firstAres.onStatus(new ICallback() {
                    @Override
                    public void callback(final String status) {

                        // Every received message is logged, even ones discarded right after.
                        logger.info("ONSTATUS: %s", status);

                        // Messages arriving after Stop are dropped here, before any parsing.
                        if (!isRunning) {

                            // * Yield so change can be seen by polling thread
                            Thread.yield();
                            return;
                        }

                        // Starts as the whole message and stays so unless a processor replaces it,
                        // so a type selection with no matching processor still displays the full
                        // message.
                        String displayText = status;

                        final String statusType;
                        synchronized (lockObject) {
                            statusType = selectedStatusType;
                        }

                        // "<any>" or no selection skips parsing and shows the message as is.
                        if (statusType != null && !statusType.equalsIgnoreCase("<any>")) {

                            // this callback handler will check if the status type is valid, it'll only handle the expected kind
                            // of status info at each invocation, the UI forces only 1 type of status info per invocation
                            final RawStatus rawStatus = JsonHelper.deserialize(status, RawStatus.class);

                            // Example: selection "Status" and a message whose StatusType is
                            // "status" pass every check and go to statusTypeStatusHandler; a
                            // message with StatusType "Health", or a null result from
                            // deserializing, is shown unchanged.
                            if (rawStatus != null && statusType.equalsIgnoreCase(rawStatus.StatusType) &&
                                    statusTypeProcessingMap.containsKey(rawStatus.StatusType)) {

                                displayText = statusTypeProcessingMap.get(rawStatus.StatusType).call(status);
                            }
                        }

                        // Null or empty means the processor found nothing to show, such as no
                        // signal matching the sub-status, so the text area keeps its previous
                        // contents.
                        if (displayText == null || displayText.equals("")) {
                            // ignore this status object
                            return;
                        }

                        // Final copy so the anonymous Runnable can capture it.
                        final String textToShow = displayText;

                        // Holding displayLockObject while waiting on the UI update makes concurrent
                        // callbacks write the text area one after another, in the order they take
                        // the lock.
                        synchronized (displayLockObject) {
                            UiHelper.setSafelyAndWait(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        // setText replaces rather than appends, so the area only
                                        // ever shows the most recent accepted message.
                                        onStatusTextArea.setText(textToShow);

                                        // * Yield so change can be seen by polling thread
                                        Thread.yield();
                                    } catch (final Exception ex) {
                                        // Errors from the update are shown against this panel
                                        // instead of propagating back into the callback.
                                        TestHelper.showError(AresLinkOnStatusPanel.this, ex);
                                    }
                                }});

                            // launch one at a time
                            Thread.yield();
                        }
                    }
                });
            }
        }
        catch (final Exception ex) {
            // Reports failures from toggling or subscribing in the UI instead of letting them
            // escape the button listener.
            TestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_startStopButtonActionPerformed

    /**
     * This callback handler will check if the status type is valid, it'll only handle the expected kind
     * of status info at each invocation, the UI will only force 1 type of status info per invocation
     */
    private String statusTypeStatusHandler(String json) {

        // Read once so the whole method works with one value even if the box changes meanwhile.
        final String subStatusType;
        synchronized (this.lockObject) {
            subStatusType = this.selectedSubStatusType;
        }

        // No sub-status filter, so the full message is shown.
        if (subStatusType == null || subStatusType.equalsIgnoreCase("<any>")) {
            return json;
        }

        // TODO: consider adding additional root JSON tag to ensure this is valid status json

        final StatusStatus statusStatus = JsonHelper.deserialize(json, StatusStatus.class);
        // A message that does not deserialize as StatusStatus is shown whole rather than dropped.
        if (statusStatus == null) {
            return json;
        }

        final Iterable<SignalObject> iter =  statusStatus.getStatus();
        // Returns on the first signal whose name matches, ignoring case; for sub-status
        // "MotorRate" and signals named GapMeasured then motorrate, the block for motorrate is
        // returned.
        for (SignalObject signal : iter) {
            if (subStatusType.equalsIgnoreCase(signal.getName())) {
                return formatSignal(signal);
            }
        }

        // No match: "" tells the callback to skip this message, so the text area keeps showing the
        // last match.
        return "";
    }

    /**
     * Renders one signal as a brace-delimited block with Name, Value and Units each on its own
     * indented line, every value quoted and every field line ending in a comma. For name
     * "GapMeasured", value 1.5 and units "mm" it yields {, "Name":"GapMeasured", "Value":"1.5",
     * "Units":"mm", } on separate lines. Static, so it needs no panel instance.
     */
    public static String formatSignal(SignalObject signal) {

        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("{").append("\n");
        stringBuilder.append(String.format("    \"Name\":\"%s\",", signal.getName())).append("\n");
        stringBuilder.append(String.format("    \"Value\":\"%s\",", signal.getValue())).append("\n");
        stringBuilder.append(String.format("    \"Units\":\"%s\",", signal.getUnits())).append("\n");
        stringBuilder.append("}").append("\n");

        return stringBuilder.toString();
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea onStatusTextArea;
    private javax.swing.JButton startStopButton;
    /**
     * Raw JComboBox; the handlers cast selections to String, which holds because only String items
     * are ever added.
     */
    private javax.swing.JComboBox statusTypeComboBox;
    private javax.swing.JComboBox subStatusTypeComboBox;
    // End of variables declaration//GEN-END:variables
}
