/*
 * Three Swing tests build real UI on the event thread through the TestBedTest helpers, drive it
 * with clicks and dispatched events, and use waitFor until the screen or the InstrumentStandIn
 * reaches the expected state. Each test disposes every open window in a finally block. The first
 * test also sets JVM-wide system properties and shares the instrument object between the app and
 * the PcMaster. The testBed helper finds the test bed window by scanning the global window list.
 */
package TelneRel;

import static TelneRel.TestBedTest.click;
import static TelneRel.TestBedTest.edt;
import static TelneRel.TestBedTest.onEdt;
import static TelneRel.TestBedTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Dcr.UserInterface.Forms.WaitingForConnection.WaitingForConnectionForm;

import FendaDex.MercuryPageRoleEnum;

import TelmeVia.MercuryDHRTouchscreenApp;

import TelneRel.Tabs.GuaranteedDelivery.GuaranteedDeliveryChannelLoopbackPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.InstrumentStandIn;
import standin.pcmaster.PcMaster;
import standin.pcmaster.PcMasterStandIn;

/**
 * Opens the test bed as a user does: the DHR app on a DCR instrument stand-in, its RheoGuide app,
 * and a right double click on "Waiting For TRIOS Connection"; then a mailbox send reaches the
 * stand-in's mailbox, and once the PC-master stand-in is on the mailboxes a guaranteed-delivery
 * ping comes back Ok.
 */
@Timeout(120)
class TestBedFromDcrAppTest {

    @Test
    void commsTestingToolOpensTheTestBedOverTheInstrumentMailboxes() throws Exception {  // COMMS-03, -04, -06
        // Created with port 0. The port actually used is read back through port() for the cii.port
        // property.
        InstrumentStandIn instrument = new InstrumentStandIn("BcmDCR", 0);
        // Stays null until attach succeeds, so the finally block closes the master only if it was
        // attached.
        PcMaster master = null;
        try {
            // Set before the app is constructed. These properties are process-wide, and the
            // finally block does not clear them.
            System.setProperty("instrument.ip", "127.0.0.1");
            System.setProperty("cii.port", Integer.toString(instrument.port()));
            // A one-element array lets the lambdas assign and reuse the app, because captured
            // locals must be effectively final.
            MercuryDHRTouchscreenApp[] app = new MercuryDHRTouchscreenApp[1];
            edt(() -> {
                app[0] = new MercuryDHRTouchscreenApp();
                app[0].show(app[0].pageFactory().pageFor(MercuryPageRoleEnum.MainPage));
                app[0].init();
            });
            edt(() -> app[0].initRheoGuideApp(app[0].mainFrame()));

            JLabel waiting = TestBedTest.find(WaitingForConnectionForm.class, "messageLabel");
            // The arguments give modifiers 0, position (5,5), clickCount 2 and BUTTON3: a right
            // double click posted straight to the label.
            edt(() -> waiting.dispatchEvent(new MouseEvent(waiting, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON3)));
            // testBed() returns null until a TelneRel_2 window is showing.
            waitFor(() -> testBed() != null);
            TelneRel_2 testBed = testBed();
            JComboBox<?> tests = TestBedTest.field(testBed, "integrationTestsComboBox");
            // Ten entries are expected; index 4 below selects the fifth.
            assertEquals(10, tests.getItemCount());

            // Mailbox Protocol, the first item: typed text to mailbox 3.
            JTextComponent text = TestBedTest.find(testBed, "sendMessageTextArea");
            edt(() -> {
                text.setText("typed into mailbox 3");
                TestBedTest.<JTextComponent>find(testBed, "sendMailboxIndexTextField").setText("3");
            });
            click(TestBedTest.find(testBed, "sendButton"));
            // Compares the UTF-8 bytes of the typed text with the raw contents of mailbox 3.
            waitFor(() -> Arrays.equals("typed into mailbox 3".getBytes(StandardCharsets.UTF_8), instrument.readMailbox(3)));

            // Guaranteed Delivery Channel Integration: the outgoing channel pings the PC master.
            master = PcMasterStandIn.attach(instrument, Paths.get(PcMasterStandIn.DEFAULT_DATA_FILE));
            // The outgoing channel panel is looked up only after this selection.
            edt(() -> tests.setSelectedItem(tests.getItemAt(4)));
            Component outgoing = TestBedTest.find(testBed, "channel2Panel");
            // The ping is sent only after the label reads exactly "Connected: TRUE".
            waitFor(() -> TestBedTest.<JLabel>find((Container) outgoing, "isConnectedLabel").getText().equals("Connected: TRUE"));
            click(TestBedTest.find((Container) outgoing, "sendPingButton"));
            waitFor(() -> TestBedTest.<JLabel>find((Container) outgoing, "responseStatusCode").getText().equals("Ok"));
        } finally {
            // Disposal is queued on the event thread and is not awaited, so the closes below can
            // run first.
            EventQueue.invokeLater(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
            if (master != null) {
                master.close();
            }
            instrument.close();
        }
    }

    @Test
    void cardFrameIsLaidOutWhenItShows() throws Exception {                              // built as the DCRSimulator start builds it
        // A one-element array carries the size out of the event-thread task.
        Dimension[] shown = new Dimension[1];
        MainFrame frame = onEdt(() -> {
            MainFrame made = new MainFrame();
            // The size is read in the same task that built the frame, so 800x400 holds only if
            // layout ran during construction.
            shown[0] = made.getCalculatePanel().getSize();
            return made;
        });
        try {
            assertEquals(new Dimension(800, 400), shown[0]);
        } finally {
            edt(frame::dispose);
        }
    }

    @Test
    void channelLoopbackReportsAFailedInstrumentSideSend() throws Exception {            // built as the test bed's item builds it
        GuaranteedDeliveryChannelLoopbackPanel panel = onEdt(GuaranteedDeliveryChannelLoopbackPanel::new);
        try {
            // A non-numeric timeout; the test then expects a showing JDialog titled "Error".
            edt(() -> TestBedTest.<JTextComponent>field(panel, "instrumentSendButtonTimeoutTextField").setText("abc"));
            click(TestBedTest.field(panel, "touchSendButton"));
            waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog && "Error".equals(((JDialog) w).getTitle())));
        } finally {
            EventQueue.invokeLater(() -> {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            });
        }
    }

    /**
     * Returns the first showing TelneRel_2 in Window.getWindows order, or null if none is showing.
     */
    static TelneRel_2 testBed() {
        for (Window w : Window.getWindows()) {
            if (w instanceof TelneRel_2 && w.isShowing()) {
                return (TelneRel_2) w;
            }
        }
        return null;
    }
}
