/*
 * Runs a Swing panel that drives randomized send tests over a guaranteed-delivery protocol, which
 * sits on two channels of the mailbox protocol passed in. The constructor builds a logger that
 * writes to the console and to a testing file log, creates the incoming and outgoing channels and
 * the protocol, and mirrors the protocol's connection state into a label. Run reads the form
 * fields, resets the display and submits a TestSuiteWorker to a shared thread pool. The worker
 * creates the TestSuiteRunner and stores it in the panel field that Stop calls, so Stop has a
 * runner only once a worker has got that far. Runner status events update the run label; each
 * ended run adds a line to the text area and refreshes the footer totals, and the finished summary
 * is written as JSON to a timestamped file.
 */
package TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest;

import Dcr.Communication.Shared.DetailedError;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ConsoleLogWriter;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.DcrLoggerFactory;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.IDcrLoggerFactory;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.IEventHandler;
import Dcr.Shared.ITimeProvider;
import Dcr.Shared.ITimeoutHelperFactory;
import Dcr.Shared.JsonHelper.JsonHelper;
import Dcr.Shared.StorageProvider.IStorageProvider;
import Dcr.Shared.StorageProvider.LocalFileStorageProvider;
import Dcr.Shared.TimeProvider;
import Dcr.Shared.TimeoutHelperFactory;
import Dcr.UserInterface.Shared.UiHelper;

import TelneRel.DcrTestHelper;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelFactory;

import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocolSendResponse;
import ElveDor.GuaranteedDeliveryProtocol.GuaranteedDeliveryProtocol;
import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.GuaranteedDeliveryProtocol.Internals.IGuaranteedDeliveryChannel;
import ElveDor.MailboxProtocol.IMailboxProtocol;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class TestRunnerPanel extends javax.swing.JPanel {

    /**
     * Static, so every panel instance shares this pool. A cached pool creates threads as they are
     * needed, and each Run submits one worker to it.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    // Logging configuration
    private static final String windowsLogFolder = "C:\\ProgramData\\Example Vendor\\DCR Logs";
    /**
     * The file log writer factory receives both folders and picks one itself; updateSummary also
     * uses them directly, choosing by storageProvider.isWindows(), to place the TEST_RUN summary
     * files.
     */
    private static final String linuxLogFolder = "/var/vendor_data/dcr_logs";
    private static final String logFileBase = "test_runner";
    private static final String logFileExtension = "log";
    /**
     * Supplied by the caller and handed to DcrFullLogger, which writes through it to both log
     * writers.
     */
    private final ILoggerQueue loggerQueue;
    private final ITimeProvider timeProvider;
    private final IStorageProvider storageProvider;
    private final IFileLogWriterFactory fileLogWriterFactory;
    private final ILogWriter consoleLogWriter;
    /**
     * The worker starts this writer before a suite and stops it in a finally block, so its file
     * output covers one run of the suite at a time.
     */
    private final ITestingLogWriter testingLogWriter;
    /**
     * Console writer first, then the testing writer; every message from dcrLogger goes to both.
     */
    private final ImmutableList<ILogWriter> logWriters;
    private final IDcrLogger dcrLogger;
    private final ITimeoutHelperFactory timeoutHelperFactory;
    private final IDcrLoggerFactory dcrLoggerFactory;

    // Mailbox Protocol
    private final IMailboxProtocol mailboxProtocol;

    // Guaranteed Delivery Channel
    private final IGuaranteedDeliveryChannel incomingChannel;
    private final IGuaranteedDeliveryChannel outgoingChannel;

    // Guaranteed Delivery Protocol
    private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;

    // Test summary
    private ITestSuiteSummaryTracker testSuiteSummaryTracker;

    /**
     * Holds the worker's future, not the runner's. Run checks it to refuse a second suite while
     * the first has not finished.
     */
    private Future testSuiteFuture;
    /**
     * Volatile because the worker thread assigns it and the UI thread reads it when Stop is
     * pressed.
     */
    private volatile ITestSuiteRunner testSuiteRunner;

    public TestRunnerPanel(IMailboxProtocol mailboxProtocol, ILoggerQueue loggerQueue) {
        // Must run before anything touches the components; setIsConnected below needs
        // isConnectedLabel to exist already.
        this.initComponents();

        // Throws at once on a null argument, before any channel or logger is built.
        this.mailboxProtocol = ArgumentHelper.throwIfNull(mailboxProtocol, "mailboxProtocol");
        this.loggerQueue = ArgumentHelper.throwIfNull(loggerQueue, "loggerQueue");

        // Setup Logger and Factory
        this.timeProvider = new TimeProvider();
        this.storageProvider = new LocalFileStorageProvider();
        // The time provider lets the factory stamp file names, and the storage provider does the
        // writing.
        this.fileLogWriterFactory = new FileLogWriterFactory(windowsLogFolder, linuxLogFolder, logFileBase, logFileExtension, this.storageProvider, this.timeProvider);
        this.consoleLogWriter = new ConsoleLogWriter();
        this.testingLogWriter = new TestingLogWriter(this.fileLogWriterFactory);
        this.logWriters = ImmutableList.of(this.consoleLogWriter, this.testingLogWriter);
        this.dcrLogger = new DcrFullLogger(loggerQueue, this.logWriters);
        this.timeoutHelperFactory = new TimeoutHelperFactory(this.timeProvider);
        this.dcrLoggerFactory = new DcrLoggerFactory(ImmutableMap.of(), this.dcrLogger);

        // Create channels
        this.incomingChannel = GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel1, mailboxProtocol, this.dcrLogger);
        this.outgoingChannel = GuaranteedDeliveryChannelFactory.create(MultiMailboxChannel.Channel2, mailboxProtocol, this.dcrLogger);

        // The constructor takes the outgoing channel first and the incoming second, so the
        // argument order decides which channel carries sends.
        this.guaranteedDeliveryProtocol = new GuaranteedDeliveryProtocol(this.outgoingChannel, this.incomingChannel, this.timeProvider, this.timeoutHelperFactory, this.dcrLogger);

        // Subscribe to Connection Changed Event
        setIsConnected(this.isConnectedLabel, this.guaranteedDeliveryProtocol.getIsConnected(), this.dcrLogger);
        this.guaranteedDeliveryProtocol.getIsConnectedChanged().addEventHandler(new IEventHandler<IGuaranteedDeliveryProtocolPOC, Boolean>() {
            @Override
            public void handleEvent(IGuaranteedDeliveryProtocolPOC source, Boolean isConnected) {
                // Each change event goes through the same static helper as the initial call, so
                // both paths produce the same text.
                setIsConnected(TestRunnerPanel.this.isConnectedLabel, isConnected, TestRunnerPanel.this.dcrLogger);
            }
        });
    }

    /**
     * Formats the boolean with %b, e.g. true gives "Is Connected: true", and passes the logger to
     * the UI helper.
     */
    public static void setIsConnected(JLabel label, boolean isConnected, IDcrLogger dcrLogger) {
        UiHelper.setLabelTextSafely(label, String.format("Is Connected: %b", isConnected), dcrLogger);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        headerPanel = new javax.swing.JPanel();
        runButton = new javax.swing.JButton();
        stopButton = new javax.swing.JButton();
        isConnectedLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        minBytesTextField = new javax.swing.JTextField();
        maxBytesTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        minDelayTextField = new javax.swing.JTextField();
        maxDelayTextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        runForeverCheckBox = new javax.swing.JCheckBox();
        maxRunsTextField = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        timeoutMSTextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        runStatusLabel = new javax.swing.JLabel();
        resultsPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        statusTextArea = new javax.swing.JTextArea();
        footerPanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(800, 480));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setPreferredSize(new java.awt.Dimension(800, 480));
        setLayout(new java.awt.BorderLayout());

        headerPanel.setBackground(new java.awt.Color(153, 153, 255));
        headerPanel.setMaximumSize(new java.awt.Dimension(800, 120));
        headerPanel.setMinimumSize(new java.awt.Dimension(800, 120));
        headerPanel.setPreferredSize(new java.awt.Dimension(800, 120));
        // AbsoluteLayout places each header control at fixed pixel coordinates given in its
        // constraints.
        headerPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        runButton.setText("Run");
        runButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runButtonActionPerformed(evt);
            }
        });
        headerPanel.add(runButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 40, -1, -1));

        stopButton.setText("Stop");
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        headerPanel.add(stopButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(510, 40, -1, -1));

        isConnectedLabel.setText("Is Connected: false");
        headerPanel.add(isConnectedLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(666, 14, -1, -1));

        jLabel1.setText("Bytes To Send Range:");
        headerPanel.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 18, -1, -1));

        minBytesTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The default byte range is 1 to 10000.
        minBytesTextField.setText("1");
        headerPanel.add(minBytesTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 14, 69, -1));

        maxBytesTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maxBytesTextField.setText("10000");
        headerPanel.add(maxBytesTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(268, 14, 69, -1));

        jLabel2.setText("to");
        headerPanel.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 18, -1, -1));

        jLabel3.setText("bytes");
        headerPanel.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 18, -1, -1));

        jLabel4.setText("Delay Between Sends Range:");
        headerPanel.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 44, -1, -1));

        minDelayTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The default delay range between sends is 1 to 10000 milliseconds.
        minDelayTextField.setText("1");
        headerPanel.add(minDelayTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, 69, -1));

        maxDelayTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        maxDelayTextField.setText("10000");
        headerPanel.add(maxDelayTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(268, 40, 69, -1));

        jLabel6.setText("milliseconds");
        headerPanel.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 44, -1, -1));

        jLabel7.setText("Number of Runs:");
        headerPanel.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 70, -1, -1));

        // When ticked, Run passes runForever as true to the runner.
        runForeverCheckBox.setLabel("Infinite");
        runForeverCheckBox.setOpaque(false);
        headerPanel.add(runForeverCheckBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 66, -1, -1));

        maxRunsTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The default number of runs is 10; Run parses this field even when Infinite is ticked.
        maxRunsTextField.setText("10");
        headerPanel.add(maxRunsTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(268, 66, 69, -1));

        jLabel15.setText("Message timeout (milliseconds):");
        headerPanel.add(jLabel15, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 96, -1, -1));

        timeoutMSTextField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // The default per-message timeout is 30000 milliseconds.
        timeoutMSTextField.setText("30000");
        headerPanel.add(timeoutMSTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 92, 69, -1));

        jLabel5.setText("to");
        headerPanel.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 44, -1, -1));

        runStatusLabel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), javax.swing.BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        runStatusLabel.setOpaque(true);
        // Fixed at 340 by 20 pixels; a JLabel truncates longer status messages with an ellipsis.
        headerPanel.add(runStatusLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 80, 340, 20));

        add(headerPanel, java.awt.BorderLayout.PAGE_START);

        resultsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        resultsPanel.setLayout(new java.awt.BorderLayout());

        // Read-only for the user; only the worker writes to it, adding the newest run result at
        // the top.
        statusTextArea.setEditable(false);
        statusTextArea.setBackground(new java.awt.Color(240, 240, 240));
        statusTextArea.setColumns(20);
        statusTextArea.setRows(5);
        jScrollPane1.setViewportView(statusTextArea);

        resultsPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(resultsPanel, java.awt.BorderLayout.CENTER);

        footerPanel.setBackground(new java.awt.Color(102, 102, 102));
        footerPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 4, 2, 4));
        footerPanel.setMaximumSize(new java.awt.Dimension(800, 50));
        footerPanel.setMinimumSize(new java.awt.Dimension(800, 50));
        footerPanel.setPreferredSize(new java.awt.Dimension(800, 25));
        footerPanel.setLayout(new java.awt.BorderLayout());

        statusLabel.setForeground(new java.awt.Color(255, 255, 255));
        // The same text Run resets it to before each suite.
        statusLabel.setText("Runs: 0");
        footerPanel.add(statusLabel, java.awt.BorderLayout.CENTER);

        add(footerPanel, java.awt.BorderLayout.PAGE_END);
    }//</editor-fold>//GEN-END:initComponents

    private void runButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runButtonActionPerformed
        try {
            // A finished or absent future allows a new suite; otherwise the exception goes to the
            // catch block and is shown as an error.
            if (this.testSuiteFuture != null && !this.testSuiteFuture.isDone()) {
                throw new IllegalStateException("A test suite is already running.");
            }

            // Grab test suite parameters
            final int minBytes = Integer.parseInt(this.minBytesTextField.getText());
            final int maxBytes = Integer.parseInt(this.maxBytesTextField.getText());
            final int minDelay = Integer.parseInt(this.minDelayTextField.getText());
            final int maxDelay = Integer.parseInt(this.maxDelayTextField.getText());
            final boolean runForever = this.runForeverCheckBox.getModel().isSelected();
            // Parsed regardless of the Infinite box, so this field must hold an integer even for
            // an infinite suite.
            final int numnberOfRuns = Integer.parseInt(this.maxRunsTextField.getText());
            final int timeoutMS = Integer.parseInt(this.timeoutMSTextField.getText());

            // Create the Test Suite Tracker
            this.testSuiteSummaryTracker = new TestSuiteSummaryTracker();

            // Reset Status
            this.statusTextArea.setText("");
            this.statusLabel.setText("Runs: 0");
            this.runStatusLabel.setText("");

            // Create the Test Suite Worker
            final TestSuiteWorker testSuiteWorker = new TestSuiteWorker(this.guaranteedDeliveryProtocol, minBytes, maxBytes, minDelay, maxDelay, runForever, numnberOfRuns, this.timeProvider, this.runStatusLabel, this.statusLabel, this.statusTextArea, this.testSuiteSummaryTracker, timeoutMS);

            // Start the Test Suite Worker
            this.testSuiteFuture = executorService.submit(testSuiteWorker);
        } catch (Exception ex) {
            DcrTestHelper.showError(this, ex);
        }
    }//GEN-LAST:event_runButtonActionPerformed

    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Uses the runner set by the most recent worker; before any worker has assigned it the
            // field is null, and the resulting exception is shown through showError like any
            // other.
            this.testSuiteRunner.stopTestingAsync();
        } catch (Exception ex) {
            DcrTestHelper.showError(this, ex);
        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JPanel footerPanel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JLabel isConnectedLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField maxBytesTextField;
    private javax.swing.JTextField maxDelayTextField;
    private javax.swing.JTextField maxRunsTextField;
    private javax.swing.JTextField minBytesTextField;
    private javax.swing.JTextField minDelayTextField;
    private javax.swing.JPanel resultsPanel;
    private javax.swing.JButton runButton;
    private javax.swing.JCheckBox runForeverCheckBox;
    private javax.swing.JLabel runStatusLabel;
    private javax.swing.JLabel statusLabel;
    private javax.swing.JTextArea statusTextArea;
    private javax.swing.JButton stopButton;
    private javax.swing.JTextField timeoutMSTextField;
    // End of variables declaration                   

    public static ImmutableList<Byte> getTestData(int byteCount) {
        // Generates a text message of byteCount through DcrTestHelper, then converts that text to
        // an immutable list of bytes.
        String testMessage = DcrTestHelper.generateTestData(byteCount);
        return DcrTestHelper.textToBytes(testMessage);
    }

    /**
     * An inner, non-static class, so it can read and write the panel's fields: it assigns
     * testSuiteRunner and uses testingLogWriter, dcrLogger, storageProvider and the log folders.
     */
    public class TestSuiteWorker implements Runnable {

        /**
         * Binary units: a kilobyte is 1024, a megabyte 1,048,576 and a gigabyte 1,073,741,824
         * bytes; formatTotalBytes uses them as thresholds.
         */
        public static final long BYTES_PER_KILOBYTE = 1024L;
        public static final long BYTES_PER_MEGABYTE = BYTES_PER_KILOBYTE * BYTES_PER_KILOBYTE;
        public static final long BYTES_PER_GIGABYTE = BYTES_PER_MEGABYTE * BYTES_PER_KILOBYTE;

        private final IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol;
        private final int minBytesToSend;
        private final int maxBytesToSend;
        private final int minDelayBetweenSendMS;
        private final int maxDelayBetweenSendMS;
        private final boolean runForever;
        private final int maxNumberOfRuns;
        private final int timeoutMS;

        private final JLabel runStatusLabel;
        private final JLabel summaryStatusLabel;
        private final JTextArea summaryTextArea;

        private final ITestSuiteSummaryTracker testSuiteSummaryTracker;
        private final ITimeProvider timeProvider;

        /**
         * Each worker creates its own SimpleDateFormat instances, since that class keeps internal
         * state while formatting.
         */
        private final SimpleDateFormat timeFormat;
        private final SimpleDateFormat shortTimeFormat;
        private final DecimalFormat integerFormat;
        private final DecimalFormat elapsedTimeFormat;

        public TestSuiteWorker(IGuaranteedDeliveryProtocolPOC guaranteedDeliveryProtocol, int minBytesToSend, int maxBytesToSend, int minDelayBetweenSendMS, int maxDelayBetweenSendMS, boolean runForever, int maxNumberOfRuns, ITimeProvider timeProvider, JLabel runStatusLabel, JLabel summaryStatusLabel, JTextArea summaryTextArea, ITestSuiteSummaryTracker testSuiteSummaryTracker, int timeoutMS) {
            this.guaranteedDeliveryProtocol = ArgumentHelper.throwIfNull(guaranteedDeliveryProtocol, "guaranteedDeliveryProtocol");
            this.minBytesToSend = minBytesToSend;
            this.maxBytesToSend = maxBytesToSend;
            this.minDelayBetweenSendMS = minDelayBetweenSendMS;
            this.maxDelayBetweenSendMS = maxDelayBetweenSendMS;
            this.runForever = runForever;
            this.maxNumberOfRuns = maxNumberOfRuns;
            this.timeProvider = ArgumentHelper.throwIfNull(timeProvider, "timeProvider");
            this.runStatusLabel = ArgumentHelper.throwIfNull(runStatusLabel, "runStatusLabel");
            this.summaryStatusLabel = ArgumentHelper.throwIfNull(summaryStatusLabel, "summaryStatusLabel");
            this.summaryTextArea = ArgumentHelper.throwIfNull(summaryTextArea, "summaryTextArea");
            this.testSuiteSummaryTracker = ArgumentHelper.throwIfNull(testSuiteSummaryTracker, "testSuiteSummaryTracker");
            this.timeoutMS = timeoutMS;

            this.timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
            this.shortTimeFormat = new SimpleDateFormat("HH:mm:ss.S");
            // integerFormat groups thousands, e.g. 12345 becomes "12,345"; elapsedTimeFormat keeps
            // one decimal, e.g. 3.14159 becomes "3.1".
            this.integerFormat = new DecimalFormat("#,##0");
            this.elapsedTimeFormat = new DecimalFormat("#,##0.0");
        }

        @Override
        public void run() {
            try {

                // Setup Test Suite
                Random random = new Random(this.timeProvider.now().getTime());
                ITestRunnerFactory testRunnerFactory = new TestRunnerFactory(this.guaranteedDeliveryProtocol, this.timeProvider);
                // Assigning the panel field here is what lets Stop reach this runner; until then
                // Stop has nothing to call.
                testSuiteRunner = new TestSuiteRunner(testRunnerFactory, this.timeProvider, this.testSuiteSummaryTracker, random);

                // Hook up status updates
                testSuiteRunner.getStatusUpdated().addEventHandler(new IEventHandler<ITestSuiteRunner, ITestSuiteStatus>() {
                    @Override
                    public void handleEvent(ITestSuiteRunner source, ITestSuiteStatus status) {
                        // Called on whichever thread the runner raises the event; updateStatus
                        // writes to components only through UiHelper.
                        updateStatus(status);
                    }
                });

                // Run the test suite, with its file log open for the run
                testingLogWriter.startLogging("Comms test run");
                Future testSuiteFuture = testSuiteRunner.startTestingAsync(this.minBytesToSend, this.maxBytesToSend, this.minDelayBetweenSendMS, this.maxDelayBetweenSendMS, this.runForever, this.maxNumberOfRuns, this.timeoutMS);
                // get blocks this pool thread until the suite finishes; the cast expects the
                // runner's future to yield a TestSuiteSummary.
                TestSuiteSummary testSuiteSummary = (TestSuiteSummary) testSuiteFuture.get();

                // Only reached when the suite completes normally; an exception skips the summary
                // file.
                this.updateSummary(testSuiteSummary);

            } catch (Exception ex) {
                // Any failure, including an ExecutionException wrapping the runner's error,
                // appears in the run status label as "Test suite error: " followed by the
                // exception's toString.
                UiHelper.setLabelTextSafely(this.runStatusLabel, String.format("Test suite error: %s", ex), dcrLogger);
            } finally {
                testingLogWriter.stopLogging("Comms test run");
            }
        }

        private void updateStatus(ITestSuiteStatus testSuiteStatus) {

            // Create status message
            String message;
            // Each case casts the status to the subclass that matches its type before reading
            // run-specific data.
            switch (testSuiteStatus.getStatusType()) {
                case RunStarted:
                    final TestSuiteRunStartedStatus runStartedStatus = (TestSuiteRunStartedStatus) testSuiteStatus;
                    message = String.format("Run %d started at %s",
                            runStartedStatus.getRunNumber(),
                            this.timeFormat.format(runStartedStatus.getStartDateTime())
                    );
                    break;
                case RunEnded:
                    final TestSuiteRunEndedStatus runEndedStatus = (TestSuiteRunEndedStatus) testSuiteStatus;
                    // getEndTimeMS is a number; SimpleDateFormat.format(Object) accepts a Number
                    // and treats it as epoch milliseconds.
                    message = String.format("Run %d ended at %s with status: %s",
                            runEndedStatus.getRunNumber(),
                            this.timeFormat.format(runEndedStatus.getTestRunResult().getEndTimeMS()),
                            runEndedStatus.getTestRunResult().getResponse().getOk() ? "Success" : "FAILURE"
                    );
                    break;
                case RunDelay:
                    final TestSuiteRunDelayStatus runDelayStatus = (TestSuiteRunDelayStatus) testSuiteStatus;
                    // The delay is shown with thousands grouping, e.g. 2500 becomes "2,500".
                    message = String.format("Run %d will start in %s milliseconds.",
                            runDelayStatus.getRunNumber(),
                            this.integerFormat.format(runDelayStatus.getDelayMS())
                    );
                    break;
                default:
                    // The default case reads only the type, so no cast is made for a status it
                    // does not recognise.
                    message = String.format("Unknown status type: %s", testSuiteStatus.getStatusType());
            }

            // Update status label
            UiHelper.setLabelTextSafely(runStatusLabel, message, dcrLogger);

            // Only ended runs add a result line and refresh the footer totals.
            if (testSuiteStatus.getStatusType() == TestSuiteStatusType.RunEnded) {
                updateRunResults((TestSuiteRunEndedStatus) testSuiteStatus, this.testSuiteSummaryTracker, this.summaryStatusLabel, this.summaryTextArea, dcrLogger);
            }
        }

        /**
         * The parameters have the same names as fields of this class and the panel; updateStatus
         * passes those very fields.
         */
        private void updateRunResults(TestSuiteRunEndedStatus runEndStatus, ITestSuiteSummaryTracker testSuiteSummaryTracker, JLabel summaryStatusLabel, JTextArea summaryTextArea, IDcrLogger dcrLogger) {

            final String runResults = formatRunResults(runEndStatus);
            // The tracker recalculates its summary after every ended run, so the footer shows
            // running totals.
            final String testSuiteSummary = formatSuiteSummary(testSuiteSummaryTracker);

            // The footer label receives the whole suite summary line.
            UiHelper.setLabelTextSafely(summaryStatusLabel, testSuiteSummary, dcrLogger);

            // Update the results text area
            UiHelper.setSafely(new Runnable() {
                @Override
                public void run() {
                    summaryTextArea.setText(String.format("%s\n%s", runResults, summaryTextArea.getText()));
                    summaryTextArea.setCaretPosition(0);
                }
            }, dcrLogger);
        }

        private void updateSummary(TestSuiteSummary testSuiteSummary) {
            // Dots replace colons in the time part, since colons are not allowed in Windows file
            // names.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS");
            // Builds a file name like TEST_RUN_<timestamp>.log with the backslash separator on
            // Windows and a forward slash otherwise.
            final String fileName = storageProvider.isWindows()
                    ? String.format("%s\\TEST_RUN_%s.log", windowsLogFolder, dateFormat.format(timeProvider.now()))
                    : String.format("%s/TEST_RUN_%s.log", linuxLogFolder, dateFormat.format(timeProvider.now()));

            // The whole TestSuiteSummary is serialized to one JSON string and appended to that
            // file.
            final String json = JsonHelper.serializeToString(testSuiteSummary);
            storageProvider.appendTextAsync(fileName, json, 20000L);
        }

        private String formatRunResults(TestSuiteRunEndedStatus runEndedStatus) {

            // Get raw data
            final TestRunResult runResult = runEndedStatus.getTestRunResult();
            final GuaranteedDeliveryProtocolSendResponse sendResponse = runResult.getResponse();

            // Calculate Stats
            final double elapsedTimeS = runResult.getElapsedTimeMS() / 1000.0;
            final double throughput = runResult.getTotalByteCount() / elapsedTimeS;
            final String summaryMessage = String.format("Run: %d, Status: %s, Bytes: %s, Elapsed Time: %ss, Throughput: %s bytes/s",
                    runEndedStatus.getRunNumber(),
                    sendResponse.getOk() ? "Success" : "Failure",
                    this.integerFormat.format(runResult.getTotalByteCount()),
                    this.elapsedTimeFormat.format(elapsedTimeS),
                    this.elapsedTimeFormat.format(throughput)
            );

            // Format Error Message
            String errorMessage;
            // On failure the error is cast to DetailedError to read its code and detail; on
            // success nothing is appended.
            if (!sendResponse.getOk()) {
                errorMessage = String.format(", Error Code: %s, Error Message: %s",
                        ((DetailedError) sendResponse.getError()).getCode(),
                        ((DetailedError) sendResponse.getError()).getDetail()
                );
            } else {
                errorMessage = "";
            }

            // Return results
            return String.format("%s%s", summaryMessage, errorMessage);

        }

        private String formatSuiteSummary(ITestSuiteSummaryTracker testSuiteSummaryTracker) {

            // Recalculated on each call from the tracker this worker was given.
            final TestSuiteSummary summary = testSuiteSummaryTracker.calculateSummary();

            // Returns result stats
            return String.format("Runs: %s, Successes: %s (%s%%), Failures: %s (%s%%), Elapsed Time: %s, Total Bytes: %s, Avg Throughput: %s bytes/s",
                    this.integerFormat.format(summary.getRunCountActual()),
                    this.integerFormat.format(summary.getSuccessCount()),
                    this.elapsedTimeFormat.format(summary.getSuccessPercent()),
                    this.integerFormat.format(summary.getFailureCount()),
                    this.elapsedTimeFormat.format(summary.getFailurePercent()),
                    formatElapsedTime(summary.getElapsedTimeTotalMS()),
                    formatTotalBytes(summary.getBytesTransmittedTotal()),
                    this.integerFormat.format(summary.getThroughputAverageBytePerS())
            );
        }

        /**
         * Picks the largest unit the value reaches: 500 gives "500 B", 1536 gives 1.5 KB, printed
         * by slidingFormat as "1.500 KB", and 5,242,880 gives "5.000 MB".
         */
        private String formatTotalBytes(long totalBytes) {
            if (totalBytes < BYTES_PER_KILOBYTE) {
                return String.format("%s B", this.integerFormat.format(totalBytes));
            }

            if (totalBytes < BYTES_PER_MEGABYTE) {
                double value = totalBytes / (double) BYTES_PER_KILOBYTE;
                return String.format("%s KB", slidingFormat(value));
            }

            if (totalBytes < BYTES_PER_GIGABYTE) {
                double value = totalBytes / (double) BYTES_PER_MEGABYTE;
                return String.format("%s MB", slidingFormat(value));
            }

            double value = totalBytes / (double) BYTES_PER_GIGABYTE;
            return String.format("%s GB", slidingFormat(value));
        }

        /**
         * Fewer decimals as the value grows: 3.14159 gives "3.142", 42.0 gives "42.00" and 512.345
         * gives "512.3". The "#" pattern prints no leading zero, but values from formatTotalBytes
         * are at least 1 here.
         */
        private String slidingFormat(double value) {
            DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
            DecimalFormat twoDecimalFormat = new DecimalFormat("#.00");
            DecimalFormat threeDecimalFormat = new DecimalFormat("#.000");

            if (value < 10.0) {
                return threeDecimalFormat.format(value);
            }

            if (value < 100.0) {
                return twoDecimalFormat.format(value);
            }

            return oneDecimalFormat.format(value);
        }

        /**
         * Splits milliseconds into h:mm:ss.mmm, e.g. 3,723,004 ms gives 1 h, 2 min, 3 s and 4 ms,
         * printed as "1:02:03.004". Hours are not padded and are not capped at 24.
         */
        private String formatElapsedTime(long elapsedTimeMS) {
            try {
                DecimalFormat twoDigitFormat = new DecimalFormat("00");
                DecimalFormat threeDigitFormat = new DecimalFormat("000");
                StringBuilder stringBuilder = new StringBuilder();

                // Hours
                long timeRemaingMS = elapsedTimeMS;
                // Each step divides by the unit, then keeps only the remainder for the next
                // smaller unit.
                long hours = timeRemaingMS / 3600000L;
                timeRemaingMS = timeRemaingMS % 3600000L;
                stringBuilder.append(String.format("%d:", hours));

                // Minutes
                long minutes = timeRemaingMS / 60000L;
                timeRemaingMS = timeRemaingMS % 60000L;
                stringBuilder.append(String.format("%s:", twoDigitFormat.format(minutes)));

                // Seconds
                long seconds = timeRemaingMS / 1000L;
                timeRemaingMS = timeRemaingMS % 1000L;
                stringBuilder.append(String.format("%s.", twoDigitFormat.format(seconds)));

                // Milliseconds
                stringBuilder.append(String.format("%s", threeDigitFormat.format(timeRemaingMS)));

                return stringBuilder.toString();
            } catch (Exception ex) {
                // If any formatting step throws, the fallback is zero time rather than an
                // exception in the summary.
                return "0:00:00.000";
            }
        }
    }
}
