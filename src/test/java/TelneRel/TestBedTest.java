/*
 * Exercises the test bed's panels in isolation, pressing their buttons and typing into their
 * fields as a user would, and reaches their private Swing fields by reflection. Most tests pair
 * two in-memory mock mailbox protocols, each set as the other's remote, so a send on one side
 * arrives as a receive on the other. The automated-runner test puts a PC-master on one of those
 * mocks. Every UI touch goes through the event thread: edt and click block with invokeAndWait,
 * onEdt returns a value or rethrows the maker's exception, and waitFor polls its condition there
 * every 100 ms for up to 60 seconds.
 */
package TelneRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dcr.Shared.DcrLogger.DcrNullLogger;
import Dcr.Shared.DcrLogger.Internals.LoggerQueue;
import Dcr.Shared.TimeProvider;

import ElveDor.GuaranteedDeliveryProtocol.IGuaranteedDeliveryProtocolPOC;
import ElveDor.MultiMailboxProtocol.Internals.MultiMailboxChannel;

import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestRunnerFactory;
import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestRunnerPanel;
import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestSuiteRunner;
import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestSuiteSummary;
import TelneRel.Tabs.GuaranteedDelivery.CommsAutomatedTest.TestSuiteSummaryTracker;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelLoopbackPanel;
import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryProtocolLoopbackTestPanel;
import TelneRel.Tabs.MultiMailbox.MockMailboxProtocol;
import TelneRel.Tabs.MultiMailbox.Tabs.IntegrationTestUserControl;
import TelneRel.Tabs.MultiMailbox.Tabs.MultiMailboxLoopbackTab;
import TelneRel.Tabs.MultiMailbox.Tabs.MultiMailboxProtocolFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.pcmaster.PcMaster;

/**
 * The test bed's panels as a user drives them: the loopback panels over the project's in-memory
 * mailbox mocks, the multi-mailbox control and the automated runner with the PC-master stand-in
 * at the far end of the mocks, and the card frame's flow.
 */
@Timeout(120)
class TestBedTest {

    @Test
    void multiMailboxLoopbackCarriesTypedText() throws Exception {                       // COMMS-08
        // Panels are built on the event thread through onEdt, which also rethrows any constructor
        // exception on the test thread.
        MultiMailboxLoopbackTab tab = onEdt(MultiMailboxLoopbackTab::new);
        // The explicit type witness fixes the generic return type, so setText resolves. Without
        // it, T would be inferred as Object.
        edt(() -> TestBedTest.<JTextComponent>field(tab, "triosSendMessageTextArea").setText("typed on the TRIOS side"));
        click(field(tab, "triosSendButton"));
        JTextArea received = field(tab, "instrumentReceivedMessageTextArea");
        // The received text arrives asynchronously, so the test polls for an exact match instead
        // of asserting once.
        waitFor(() -> received.getText().equals("typed on the TRIOS side"));
    }

    @Test
    void guaranteedDeliveryChannelLoopbackSendsAndPings() throws Exception {             // COMMS-06, COMMS-08
        GuaranteedDeliveryChannelLoopbackPanel panel = onEdt(GuaranteedDeliveryChannelLoopbackPanel::new);
        // The send area keeps the text the panel starts with. The check below only needs the
        // received text to be non-empty and equal to it.
        JTextComponent sent = field(panel, "triosSendMessageTextArea");
        click(field(panel, "triosSendButton"));
        JTextArea received = field(panel, "instrumentReceivedMessageTextArea");
        // The non-empty check stops two empty areas from counting as a match before anything was
        // sent.
        waitFor(() -> !received.getText().isEmpty() && received.getText().equals(sent.getText()));

        JCheckBox respond = field(panel, "touchRespondToPingCheckBox");
        // Clicking toggles the box, so it is clicked only when unselected, which always leaves it
        // selected.
        if (!respond.isSelected()) {
            click(respond);
        }
        click(field(panel, "triosPingButton"));
        JLabel status = field(panel, "instrumentResponseStatusCode");
        waitFor(() -> status.getText().equals("Ok"));
    }

    @Test
    void guaranteedDeliveryProtocolLoopbackDeliversTypedTextAndShowsTheReply() throws Exception {  // COMMS-08
        GuaranteedDeliveryProtocolLoopbackTestPanel panel = onEdt(() -> new GuaranteedDeliveryProtocolLoopbackTestPanel(new DcrNullLogger()));
        // The method reference is called on each poll on the event thread, so sending waits until
        // the protocol reports connected.
        waitFor(TestBedTest.<IGuaranteedDeliveryProtocolPOC>field(panel, "guaranteedDeliveryProtocol")::getIsConnected);
        edt(() -> {
            TestBedTest.<JTextComponent>field(panel, "sendMessageTextArea").setText("typed on the touchscreen");
            // Clearing the prefix box keeps the received text identical to the typed text, which
            // the exact comparison below requires.
            TestBedTest.<JCheckBox>field(panel, "prefixDateTimeCheckBox").setSelected(false);
        });
        click(field(panel, "sendButton"));
        JTextArea received = field(panel, "receivedMessageTextArea");
        waitFor(() -> received.getText().equals("typed on the touchscreen"));
        JTextArea reply = field(panel, "responseStatusMessageTextArea");
        // The 24 is the length of "typed on the touchscreen" (5+1+2+1+3+1+11 bytes in UTF-8), so
        // the reply reports the bytes it received.
        waitFor(() -> reply.getText().equals("Received 24 bytes, Message: Tag, you're it!"));
        // Only the prefix is checked because the elapsed time changes from run to run.
        assertTrue(TestBedTest.<JLabel>field(panel, "responseStatusCode").getText().startsWith("Ok, Elapsed Time: "));
    }

    @Test
    void multiMailboxControlSendsGeneratedAndTypedText() throws Exception {              // COMMS-05
        MockMailboxProtocol touchscreen = new MockMailboxProtocol();
        MockMailboxProtocol master = new MockMailboxProtocol();
        // Each mock is the other's remote, which makes the pair a loopback.
        touchscreen.setRemote(master);
        master.setRemote(touchscreen);
        // Both controls use Channel2, so the sender's protocol and the receiver's protocol talk on
        // the same channel.
        IntegrationTestUserControl sender = onEdt(() -> new IntegrationTestUserControl(
                MultiMailboxProtocolFactory.create(touchscreen, MultiMailboxChannel.Channel2, new DcrNullLogger()), new DcrNullLogger()));
        IntegrationTestUserControl receiver = onEdt(() -> new IntegrationTestUserControl(
                MultiMailboxProtocolFactory.create(master, MultiMailboxChannel.Channel2, new DcrNullLogger()), new DcrNullLogger()));
        JTextArea text = field(sender, "sendMessageTextArea");
        JTextArea received = field(receiver, "receivedMessageTextArea");

        String generated = text.getText();
        // The control fills its send area with 100 characters before anything is typed, and that
        // text is sent unchanged first.
        assertEquals(100, generated.length());
        click(field(sender, "sendButton"));
        waitFor(() -> received.getText().equals(generated));
        JLabel status = field(sender, "responseStatusCodeLabel");
        waitFor(() -> status.getText().equals("Status code: Ok"));

        // A second send with new text checks that the area's current contents go out, not the
        // generated text.
        edt(() -> text.setText("typed"));
        click(field(sender, "sendButton"));
        waitFor(() -> received.getText().equals("typed"));
    }

    @Test
    void automatedTestRunsNRunsThenStopsAndWritesItsSummaries() throws Exception {       // COMMS-09
        MockMailboxProtocol touchscreen = new MockMailboxProtocol();
        MockMailboxProtocol masterSide = new MockMailboxProtocol();
        touchscreen.setRemote(masterSide);
        masterSide.setRemote(touchscreen);
        // The master answers on the far mock, using a JSON data file whose path is relative to the
        // working directory.
        PcMaster master = new PcMaster(masterSide, PcMaster.readData(Paths.get("stubs/java/standin/pcmaster/pcmaster-data.json")));
        LoggerQueue loggerQueue = new LoggerQueue(new TimeProvider(), 10000);
        // The queue is started before the runner panel that logs to it is built.
        loggerQueue.start();
        File logs = new File("/var/vendor_data/dcr_logs");
        logs.mkdirs();
        // Snapshot of files already in the folder, so only files this test creates are counted and
        // later deleted.
        Set<String> before = new HashSet<>(Arrays.asList(logs.list()));
        try {
            TestRunnerPanel panel = onEdt(() -> new TestRunnerPanel(touchscreen, loggerQueue));
            // The run settings are typed only after the panel reports it is connected.
            waitFor(() -> TestBedTest.<JLabel>field(panel, "isConnectedLabel").getText().equals("Is Connected: true"));
            edt(() -> {
                TestBedTest.<JTextComponent>field(panel, "maxBytesTextField").setText("200");
                TestBedTest.<JTextComponent>field(panel, "maxDelayTextField").setText("50");
                // Three runs are requested, and the footer below expects all three to succeed.
                TestBedTest.<JTextComponent>field(panel, "maxRunsTextField").setText("3");
            });
            click(field(panel, "runButton"));
            JLabel footer = field(panel, "statusLabel");
            // startsWith ignores the rest of the footer, whose other counts vary.
            waitFor(() -> footer.getText().startsWith("Runs: 3, Successes: 3"));
            // One finished run must leave one new summary file and one runner log whose text
            // appears in both header and footer.
            waitFor(() -> newSummaries(logs, before) == 1);
            waitFor(() -> closedRunnerLogs(logs, before) == 1);

            // With run forever on, runs continue until stop is pressed. The test waits for the
            // first run, then stops, which must add a second summary and a second closed log.
            click(field(panel, "runForeverCheckBox"));
            click(field(panel, "runButton"));
            waitFor(() -> footer.getText().startsWith("Runs: 1,"));
            click(field(panel, "stopButton"));
            waitFor(() -> newSummaries(logs, before) == 2);
            waitFor(() -> closedRunnerLogs(logs, before) == 2);
        } finally {
            // Deletes only files that are new since the snapshot and carry the summary or
            // runner-log prefix, leaving older logs in place.
            for (String name : logs.list()) {
                if (!before.contains(name) && (name.startsWith("TEST_RUN_") || name.startsWith("test_runner_"))) {
                    Files.delete(new File(logs, name).toPath());
                }
            }
            master.close();
        }
    }

    @Test
    void automatedTestStoppedRightAfterItsStartEnds() throws Exception {                  // COMMS-09
        GuaranteedDeliveryProtocolLoopbackTestPanel panel = onEdt(() -> new GuaranteedDeliveryProtocolLoopbackTestPanel(new DcrNullLogger()));
        TimeProvider time = new TimeProvider();
        // A fixed Random seed of 1 makes the runner's random draws repeat from one test run to the
        // next.
        TestSuiteRunner runner = new TestSuiteRunner(new TestRunnerFactory(field(panel, "guaranteedDeliveryProtocol"), time),
                time, new TestSuiteSummaryTracker(), new Random(1));
        // Stop is requested right after start. The future must still complete with a summary
        // within 20 seconds instead of hanging.
        Future<TestSuiteSummary> suite = runner.startTestingAsync(10, 20, 0, 0, true, 0, 5000);
        runner.stopTestingAsync();
        assertNotNull(suite.get(20, TimeUnit.SECONDS));
    }

    @Test
    void cardFrameGoesCalculateSendResponseLogAndRestarts() throws Exception {          // COMMS-10
        MainFrame frame = onEdt(MainFrame::new);
        try {
            // 25 bytes: the guaranteed delivery header (23) and the message, in one mailbox.
            String checksum = calculateAndSend(frame, "12", "1", "25");
            // Pressing log on the response page must bring up the log page.
            click(field(frame.getResponsePanel(), "logButton"));
            waitFor(() -> frame.getLogPanel().isVisible());
            // The restart button is found by its text anywhere under the content pane, and the
            // test dispatches a raw mouse press to it instead of calling doClick.
            AbstractButton restart = first(frame.getContentPane(), "Restart Test");
            edt(() -> restart.dispatchEvent(new MouseEvent(restart, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
            waitFor(() -> frame.getCalculatePanel().isVisible());
            // A 1000-character message plus the 23-byte header gives 1023 bytes in 2 mailboxes,
            // and its error-detection value must differ from the first message's.
            assertNotEquals(checksum, calculateAndSend(frame, "x".repeat(1000), "2", "1023"));
        } finally {
            edt(frame::dispose);
        }
    }

    /** Calculates and sends the message; returns the checksum that both pages show. */
    static String calculateAndSend(MainFrame frame, String message, String mailboxes, String bytes) throws Exception {
        edt(() -> TestBedTest.<JTextComponent>field(frame.getCalculatePanel(), "messageTA").setText(message));
        click(field(frame.getCalculatePanel(), "calculateBT"));
        JLabel expectedBytes = field(frame.getSendPanel(), "expectedTotalByteCountLB");
        // Both conditions are required, so a byte total left over from an earlier message does not
        // satisfy the wait.
        waitFor(() -> frame.getSendPanel().isVisible() && expectedBytes.getText().equals(bytes));
        String[] expected = texts(frame.getSendPanel(), "expectedMessageLB", "expectedMailBoxCountLB", "expectedStatusCodeLB", "expectedErrorDetectionLB");
        // Only the first three labels are asserted. The fourth, the error-detection value, depends
        // on the message and is compared later on the response page.
        assertEquals(Arrays.asList(message, mailboxes, "0x00"), Arrays.asList(expected).subList(0, 3));

        click(field(frame.getSendPanel(), "sendButton"));
        JLabel returned = field(frame.getResponsePanel(), "expectedMessageLB");
        waitFor(() -> frame.getResponsePanel().isVisible() && returned.getText().equals(message));
        // The response page must echo status 0x00, an empty error text, the same mailbox and byte
        // counts, and the same error-detection value as the send page.
        assertEquals(Arrays.asList("0x00", "", mailboxes, bytes, expected[3]), Arrays.asList(texts(frame.getResponsePanel(),
                "expectedStatusCodeLB", "errorMsgContentLB", "expectedMailBoxCountLB", "expectedTotalByteCountLB", "expectedErrorDetectionLB")));
        return expected[3];
    }

    static String[] texts(Object owner, String... labels) throws Exception {
        // Reads the labels on the event thread and returns their texts in the order they were
        // named.
        return onEdt(() -> Arrays.stream(labels).map(name -> TestBedTest.<JLabel>field(owner, name).getText()).toArray(String[]::new));
    }

    /** The named field of the first component under root (root included) whose class declares it. */
    @SuppressWarnings("unchecked")
    static <T> T find(Container root, String name) {
        // The root's own class chain is checked first, so a declaring root takes priority over its
        // children.
        for (Class<?> c = root.getClass(); c != null; c = c.getSuperclass()) {
            if (Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
                return field(root, name);
            }
        }
        // Descends depth-first into the children. The first non-null result wins, so a declared
        // field that holds null counts as not found.
        for (Component child : root.getComponents()) {
            if (child instanceof Container) {
                T found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The named field of the first showing component of that type in any window. */
    static <T> T find(Class<?> type, String name) throws Exception {
        Object[] found = new Object[1];
        // Polls for up to 60 seconds until some window holds a showing component of this type,
        // then reads its field.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                Component c = first(w, type);
                if (c != null && c.isShowing()) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        });
        return field(found[0], name);
    }

    /**
     * Depth-first, with the root itself tested before its children.
     */
    static Component first(Container root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (Component c : root.getComponents()) {
            if (c instanceof Container) {
                Component found = first((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts summary files created since the snapshot, matching only on the name prefix.
     */
    static int newSummaries(File folder, Set<String> before) {
        int count = 0;
        for (String name : folder.list()) {
            if (!before.contains(name) && name.startsWith("TEST_RUN_")) {
                count++;
            }
        }
        return count;
    }

    /** New file logs of the runner that its run opened and closed (the run's text in header and footer). */
    static int closedRunnerLogs(File folder, Set<String> before) {
        int count = 0;
        for (String name : folder.list()) {
            if (!before.contains(name) && name.startsWith("test_runner_")) {
                try {
                    String text = new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
                    // split with limit -1 keeps trailing empty pieces, so exactly two occurrences
                    // of the run text always give 3 parts. A log that has both header and footer
                    // counts 1, while one with only a header splits into 2 and counts 0.
                    count += text.split("Comms test run", -1).length == 3 ? 1 : 0;
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
            }
        }
        return count;
    }

    /**
     * Like Supplier, but allowed to throw checked exceptions, so constructors that throw can be
     * passed to onEdt.
     */
    interface Maker<T> {
        T make() throws Exception;
    }

    static <T> T onEdt(Maker<T> maker) throws Exception {
        Object[] made = new Object[1];
        // A Runnable cannot throw checked exceptions, so they are captured inside the task and
        // rethrown unchanged on the caller's thread.
        Exception[] failed = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                made[0] = maker.make();
            } catch (Exception ex) {
                failed[0] = ex;
            }
        });
        if (failed[0] != null) {
            throw failed[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) made[0];
        return t;
    }

    static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /**
     * doClick runs on the event thread and fires the button's action listeners before
     * invokeAndWait returns.
     */
    static void click(AbstractButton button) throws Exception {
        EventQueue.invokeAndWait(button::doClick);
    }

    /**
     * Searches only the children, not the root, depth-first in component order, and needs an exact
     * text match. Returns null when no button matches.
     */
    static AbstractButton first(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = first((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // The deadline is 60 seconds, twice that of DhrHarness.waitFor, with 100 ms between polls.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            boolean[] met = new boolean[1];
            // The condition runs on the event thread, so it reads Swing state in order with the
            // listeners that change it.
            EventQueue.invokeAndWait(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            Thread.sleep(100);
        }
        // Fails the test once the deadline passes without the condition holding.
        assertTrue(false, "condition not met in time");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // Only the runtime class's own declared fields are searched, unlike DhrHarness.field,
            // which walks up the superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
