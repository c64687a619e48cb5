package NorvoRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import FendaDex.AnyAppRun;
import FendaDex.IMercuryApp;
import FendaDex.MercuryInfoMenuPage;
import FendaDex.MercuryPageRoleEnum;
import FendaDex.MercuryTabbedAboutPage;
import FendaDex.MercuryTabbedSignalsPage;
import MelreBex.LocalNatsServer;
import MelreBex.MelreBexCiiAdapter;
import SelleVia.SelleViaSignalResource;
import SelleVia.SelleViaTouchscreenApp;
import standin.InstrumentStandIn;

import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * NATS-… jobs: the viewer started as FendaDexApp.main starts it with -Dnats.id/-Dnats.ip, showing a
 * DSC app bridged by MelreBex (instrument stand-in, real nats-server) in the same run.
 */
@Timeout(60)
class NorvoRaViewerTest {

    /** A MAC of this run's own: runs on one machine share the NATS server. */
    static final long PID = ProcessHandle.current().pid();
    /**
     * Only the pid's low two bytes are used; for example, pid 0x1234 gives "02:00:00:00:12:34".
     */
    static final String MAC = String.format("02:00:00:00:%02X:%02X", (PID >> 8) & 0xFF, PID & 0xFF);
    static LocalNatsServer server;
    static InstrumentStandIn standIn;
    static IMercuryApp bridged;
    static NorvoRaApp viewer;
    static Connection nats;

    @BeforeAll
    static void start() throws Exception {
        AnyAppRun.keepFilesIn(Files.createTempDirectory("viewer"));
        server = LocalNatsServer.start();
        standIn = new InstrumentStandIn("BcmDSC25", 0);
        // The last two bytes of this value are the same two pid bytes that end MAC.
        standIn.put(0x5, ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN).putInt(0)
                .put(new byte[] {127, 0, 0, 1, (byte) 255, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, (byte) (PID >> 8), (byte) PID}).array());
        int temperature = SelleViaSignalResource.SignalId.IdTemperature.ordinal();
        // The frame holds 591 little-endian floats (2364 bytes), all zero except the temperature
        // at byte 4 × ordinal; if the ordinal were 3, 42.5 would sit at bytes 12–15.
        standIn.setSignalsSupplier(() -> ByteBuffer.allocate(4 * 591).order(ByteOrder.LITTLE_ENDIAN)
                .putFloat(4 * temperature, 42.5f).array());
        System.setProperty("instrument.ip", "127.0.0.1");
        System.setProperty("cii.port", Integer.toString(standIn.port()));
        System.setProperty("nats.ip", "127.0.0.1");
        // invokeAndWait returns only after the block has run, so bridged is assigned before the
        // next line uses it; the adapter's init runs before the app's own init.
        EventQueue.invokeAndWait(() -> {
            bridged = new SelleViaTouchscreenApp();
            new MelreBexCiiAdapter(bridged).init();
            bridged.init();
        });
        // The bridge's location is set once here; the info test expects "Lab 9" from the bridge
        // even after the viewer saves a different value.
        bridged.instrument().setInstrumentLocation("Lab 9");
        EventQueue.invokeAndWait(() -> {
            viewer = new NorvoRaApp(MAC, "127.0.0.1");
            viewer.init();
        });
        // The test's own client on port 4222, the NATS default; ask uses it for request and reply
        // on MAC subjects.
        nats = Nats.connect("nats://127.0.0.1:4222");
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks let teardown get past a start that failed before these were assigned.
        if (nats != null) {
            nats.close();
        }
        EventQueue.invokeAndWait(() -> {
            if (viewer != null) {
                viewer.mainFrame().dispose();
            }
            if (bridged != null) {
                bridged.mainFrame().dispose();
            }
        });
        if (bridged != null) {
            bridged.instrument().disconnect();
        }
        standIn.close();
        server.stop();
    }

    /**
     * Evaluates the condition on the calling thread every 50 ms and throws AssertionError after 15
     * s, so a wait that never succeeds fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            Thread.sleep(50);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(Object o, String name) throws Exception {
        AtomicReference<String> t = new AtomicReference<>();
        Object c = field(o, name);
        // The text is read on the event thread; any component that is not a JLabel is cast to
        // JTextField.
        EventQueue.invokeAndWait(() -> t.set(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText()));
        return t.get();
    }

    /**
     * Wraps checked exceptions so the check can be used inside a BooleanSupplier passed to
     * waitFor.
     */
    static boolean shows(Object o, String name, String expected) {
        try {
            return expected.equals(text(o, name));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks the showing button with this text on the event thread. */
    static void press(Container in, String label) throws Exception {
        EventQueue.invokeAndWait(() -> click(in, label));
    }

    /**
     * Searches depth-first and clicks the first showing button whose text matches exactly, then
     * stops; press ignores the false returned when nothing matched.
     */
    static boolean click(Component c, String label) {
        if (c instanceof AbstractButton && c.isShowing() && label.equals(((AbstractButton) c).getText())) {
            ((AbstractButton) c).doClick();
            return true;
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                if (click(k, label)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void pressBar(String button) throws Exception {
        // The bar's button is taken from its private field and clicked on the event thread without
        // checking whether it is enabled.
        AbstractButton b = (AbstractButton) field(viewer.bottomPanel(), button);
        EventQueue.invokeAndWait(b::doClick);
    }

    static String ask(String subject, String body) throws Exception {
        // Waits up to 5000 ms for a reply; a null reply or null data both become "", so a
        // comparison fails on content rather than throwing.
        Message m = nats.request(subject, body.getBytes(), 5000L);
        return m == null || m.getData() == null ? "" : new String(m.getData());
    }

    // NATS-01: main page -> System Info -> About; back and home on the bar
    @Test
    void mainMenuInfoAndAbout() throws Exception {
        // Starts from the main page because the shared viewer may be left anywhere by an earlier
        // test.
        EventQueue.invokeAndWait(() -> viewer.home());
        assertTrue(viewer.currentPage() instanceof NatsMainPage);
        press(viewer.mainFrame(), "System Info");
        waitFor(() -> viewer.currentPage() instanceof MercuryInfoMenuPage);
        // About is opened by role rather than by a button; back must then return to the info menu,
        // and home to the main page.
        EventQueue.invokeAndWait(() -> viewer.next(MercuryPageRoleEnum.AboutPage));
        waitFor(() -> viewer.currentPage() instanceof MercuryTabbedAboutPage);
        pressBar("_backButton");
        waitFor(() -> viewer.currentPage() instanceof MercuryInfoMenuPage);
        pressBar("_homeButton");
        waitFor(() -> viewer.currentPage() instanceof NatsMainPage);
    }

    // NATS-01/02: the bar's Start and Stop run the bridged instrument; the top panel shows its temperature and run state
    @Test
    void topPanelShowsTemperatureAndRunState() throws Exception {
        NatsTopPanel top = (NatsTopPanel) viewer.topPanel();
        // Two calls must return the same panel, so the panel read below is the one the viewer
        // keeps updating.
        assertSame(top, viewer.topPanel());
        waitFor(() -> shows(top, "_temperature", String.format("%.2f \u00B0C", 42.5f)));
        pressBar("_startButton");
        waitFor(() -> shows(top, "_runningStatus", "TEST"));
        pressBar("_stopButton");
        waitFor(() -> shows(top, "_runningStatus", "IDLE"));
    }

    // NATS-03: the info page shows name, location and serial from the bridge; Save changes only the viewer's copy
    @Test
    void infoPageShowsTheInstrument() throws Exception {
        EventQueue.invokeAndWait(() -> viewer.next(MercuryPageRoleEnum.InfoPage));
        waitFor(() -> viewer.currentPage() instanceof NatsInfoPage);
        Object page = viewer.currentPage();
        assertEquals("DSC 25", text(page, "_name"));
        assertEquals("Lab 9", text(page, "_location"));
        assertEquals(bridged.instrument().instrumentSerialNumber(), text(page, "_serialNumber"));

        JTextField location = (JTextField) field(page, "_location");
        EventQueue.invokeAndWait(() -> location.setText("Lab 10"));
        press(viewer.mainFrame(), "Save");
        // Save changes only the viewer's copy; the bridge, asked over NATS, still reports "Lab 9".
        assertEquals("Lab 10", viewer.instrument().instrumentLocation());
        assertEquals("Lab 9", ask(MAC + ".get", "location"));
        // Leaves the viewer on the main page for the next test.
        EventQueue.invokeAndWait(() -> viewer.home());
    }

    // NATS-04: Signals opens the tabbed signals page and the top panel keeps updating under it;
    // Settings (no page in the factory) leaves the main page up
    @Test
    void signalsPageAndPagesWithoutAFactoryCase() throws Exception {
        EventQueue.invokeAndWait(() -> viewer.home());
        press(viewer.mainFrame(), "Settings");
        // Checked at once, without waiting, because press returns only after the click has run on
        // the event thread.
        assertTrue(viewer.currentPage() instanceof NatsMainPage);
        press(viewer.mainFrame(), "Signals");
        waitFor(() -> viewer.currentPage() instanceof MercuryTabbedSignalsPage);
        NatsTopPanel top = (NatsTopPanel) viewer.topPanel();
        // Start and stop are sent straight to the action subject; the reply must be "SUCCESS" and
        // the top panel must follow while the signals page is showing.
        assertEquals("SUCCESS", ask(MAC + ".action", "start"));
        waitFor(() -> shows(top, "_runningStatus", "TEST"));
        assertEquals("SUCCESS", ask(MAC + ".action", "stop"));
        waitFor(() -> shows(top, "_runningStatus", "IDLE"));
        pressBar("_homeButton");
        waitFor(() -> viewer.currentPage() instanceof NatsMainPage);
    }
}
